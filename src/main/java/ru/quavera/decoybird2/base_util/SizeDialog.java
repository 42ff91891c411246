/*
 * Sizes a DialogFragment's window: the width comes from the chosen WidthDialogType, either a
 * layout constant or a fraction of the display width in pixels, and the height always wraps its
 * content. If the fragment has no dialog yet, nothing changes.
 */
package ru.quavera.decoybird2.base_util;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public class SizeDialog {
   public enum WidthDialogType{
        WrapContent,
        MatchContent,
        HalfContent,
        TwoThirdsContent,
        FourFifthsContent
    }

   public static void preset(DialogFragment dialogFragment, WidthDialogType width){
       Dialog dialog = dialogFragment.getDialog();

       if( dialog != null ) {
           DisplayMetrics displayMetrics  = dialogFragment.getActivity().getApplicationContext().getResources().getDisplayMetrics();
           int  dialogWidth ;
           switch (width){
               case WrapContent:
                   dialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
                   break;
               case MatchContent:
                   dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT ;
                   break;
               case HalfContent:
                   dialogWidth = displayMetrics.widthPixels / 2;
                   break;
               case TwoThirdsContent:
                   // Integer division happens before multiplication, so 1000 px gives 1000 / 3 =
                   // 333 and then 666, not 667; the four-fifths case is computed the same way.
                   dialogWidth = displayMetrics.widthPixels / 3 * 2;
                   break;
               case FourFifthsContent:
                   dialogWidth = displayMetrics.widthPixels / 5 * 4;
                   break;
               default:
                   dialogWidth = displayMetrics.widthPixels / 10;
                   break;
           }
            dialog.getWindow().setLayout( dialogWidth ,  ViewGroup.LayoutParams.WRAP_CONTENT);
       }
   }
}
