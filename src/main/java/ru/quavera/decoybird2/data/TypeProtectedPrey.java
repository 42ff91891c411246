/*
 * Treats a prey's protection status as a bit mask of eight one-bit flags, 1 through 128, where 0
 * means not evaluated. GetAllProtectedTypes fills a private static list on first use. It splits
 * the protection mask of every entry from DataPrey.GetData into single flags, then removes
 * repeats, so each status used by any prey appears once, in first-seen order. GetProtectedName
 * maps one status value to a localized string.
 */
package ru.quavera.decoybird2.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.quavera.decoybird2.R;

public class TypeProtectedPrey {

    private static List<Integer> typeClasses = new ArrayList<>();

    /**
     * Each value from T_DataDeficient to T_Extinct is a separate bit. T_ALL (255) sets all eight,
     * and COUNT_TYPES counts T_NotEvaluated plus the eight bits, which bounds the repeat-removal
     * loop.
     */
    static int T_NotEvaluated = 0;
    static int T_DataDeficient = 1;
    static int T_LeastConcern = 2;
    static int T_NearThreatened = 4;
    static int T_Vulnerable = 8;
    static int T_Endangered = 16;
    static int T_CriticallyEndangered = 32;
    static int T_ExtinctWild = 64;
    static int T_Extinct = 128;
    static int T_ALL = 255;
    static int COUNT_TYPES = 9;

    /**
     * Returns the flags set in maskTypes in ascending order, e.g. 10 gives [T_LeastConcern,
     * T_Vulnerable], and 0 gives [T_NotEvaluated]. Bits above 128 are ignored.
     */
    public static List<Integer> GetAllTypes(int maskTypes){
        List<Integer> regList = new ArrayList<>();
        // Only an exact 0 yields T_NotEvaluated, since 0 has no bit to test; any nonzero mask
        // leaves it out.
        if(maskTypes == T_NotEvaluated) regList.add(T_NotEvaluated);
        if((maskTypes & T_DataDeficient) > 0) regList.add(T_DataDeficient);
        if((maskTypes & T_LeastConcern) > 0) regList.add(T_LeastConcern);
        if((maskTypes & T_NearThreatened) > 0) regList.add(T_NearThreatened);
        if((maskTypes & T_Vulnerable) > 0) regList.add(T_Vulnerable);
        if((maskTypes & T_Endangered) > 0) regList.add(T_Endangered);
        if((maskTypes & T_CriticallyEndangered) > 0) regList.add(T_CriticallyEndangered);
        if((maskTypes & T_ExtinctWild) > 0) regList.add(T_ExtinctWild);
        if((maskTypes & T_Extinct) > 0) regList.add(T_Extinct);
        return regList;
    }

    private static void RegisterData(Context context){
        // Взять все данные добычи
        List<DecoyClass> data = DataPrey.GetData(context);
        // Проанализировать возможные вариации их масок
        // занести их в массив
        for(DecoyClass dc : data){
            // A prey with mask 0 contributes T_NotEvaluated, so the value 0 can appear in this
            // list.
            List<Integer> allTypes = GetAllTypes(dc.getMaskProtected());
            for(Integer iType : allTypes) {
                typeClasses.add(iType);
            }
        }
        // Убрать повторения в массиве
        for(int n = -1 ; n < COUNT_TYPES - 1; n++){ // -1 для = T_NotEvaluated
            int newType;
            if(n == -1){
                newType = T_NotEvaluated;
            }else {
                newType = 1 << n; // возведение 2 в степень n
            }
            boolean noFirstFlag = true;
            for (int ne = 0; ne < typeClasses.size(); ) {
                int iValueType = typeClasses.get(ne);
                if( iValueType == newType) {
                    if(noFirstFlag) {
                        noFirstFlag = false;
                        ne++;
                    }else {
                        typeClasses.remove(ne);
                    }
                }else {
                    ne++;
                }
            }
        }
    }

    public static List<Integer> GetAllProtectedTypes(Context context){
        // The shared list itself is returned. When there is no prey data the list stays empty, and
        // every call scans again.
        if( typeClasses.isEmpty() ){
            RegisterData(context);
        }
        return typeClasses;
    }

    public static String GetProtectedName(Context context, int typeProtected){
        // Because 0 has its own text, st_def is left only for values that match no single flag,
        // such as 3 or 255.
        String name = context.getString(R.string.st_def);
        if( typeProtected == T_NotEvaluated ){
            name = context.getString(R.string.st_not_evaluated);
        }else if( typeProtected == T_DataDeficient) {
            name = context.getString(R.string.st_data_deficient);
        }else if( typeProtected == T_LeastConcern) {
            name = context.getString(R.string.st_least_concern);
        }else if( typeProtected == T_NearThreatened) {
            name = context.getString(R.string.st_near_threatened);
        }else if( typeProtected == T_Vulnerable) {
            name = context.getString(R.string.st_vulnerable);
        }else if( typeProtected == T_Endangered) {
            name = context.getString(R.string.st_endangered);
        }else if( typeProtected == T_CriticallyEndangered) {
            name = context.getString(R.string.st_critically_endangered);
        }else if( typeProtected == T_ExtinctWild) {
            name = context.getString(R.string.st_extinct_in_wild);
        }else if( typeProtected == T_Extinct) {
            name = context.getString(R.string.st_extinct);
        }
        return name;
    }
}
