package ru.quavera.decoybird2.expert.plus;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Timer;
import java.util.TimerTask;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.SizeDialog;

/**
 * Plays one raw sound resource once with a progress bar. It closes on the stop button or when
 * playback reaches the end. Show it through CallOutside.
 */
public class FragmentPlayDialog extends DialogFragment {

    private Context context;
    private String title;
    private int idResource;
    private MediaPlayer Player = null;

    /**
     * Cancelled in onDestroyView. A cancelled Timer cannot be scheduled again, so each instance
     * drives a single showing.
     */
    private Timer timer = new Timer();
    private ProgressBar progressBar = null;

    // the fragment manager recreates the dialog through this after a rotation or a restore
    public FragmentPlayDialog() {
    }

    private FragmentPlayDialog(Context context, String title, int idResource) {
        this.context = context;
        this.title = title;
        this.idResource = idResource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
            title = getArguments().getString("title");
            idResource = getArguments().getInt("idResource");
        }
    }

    /**
     * The size preset is applied here, once the dialog's window exists.
     */
    public void onStart() {
        super.onStart();
        SizeDialog.preset(this, SizeDialog.WidthDialogType.FourFifthsContent);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Используйте Builder класс для удобного построения диалогового окна

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View dialogView = inflater.inflate(R.layout.dialog_play_expert, null);

        // задаём заголовок
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        // MediaPlayer.create returns null when the resource cannot be prepared. The dialog is then
        // shown without progress and closes only through the stop button.
        Player = MediaPlayer.create(context, idResource);
        if (Player != null) {
            Log.d("myLogs", "Player.start();  = ");
            try {
                Player.start();
            } catch (Exception e) {
                Log.d("myLogs", "Exception  = " + e.toString());
            }
        }

        progressBar = dialogView.findViewById(R.id.pbTreack);
        if (Player != null) {
            // The max is the duration in milliseconds, so getCurrentPosition values map straight
            // onto the bar.
            progressBar.setMax(Player.getDuration());
        }

        builder.setView(dialogView);

        // кнопка стоп
        TextView btStop = dialogView.findViewById(R.id.btStop);
        btStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Polls every 50 ms from the start. Once the position reaches the max, the dialog
        // dismisses itself.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Player is set to null in onDestroyView, so it is checked on every
                        // tick. The tick runs on the main thread, as onDestroyView does.
                        if (Player != null && progressBar != null) {
                            // задаём индикатор
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Работа с progressBar. setProgress()
                                progressBar.setProgress(Player.getCurrentPosition(), true);
                            } else {
                                progressBar.setProgress(Player.getCurrentPosition());
                            }

                            if (Player.getCurrentPosition() >= progressBar.getMax()) {
                                // the screen may be stopped with its state saved when the sound ends
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                });
            }
        }, 0L, 50L); // через сколько мс задача запустится 0L - сразу, и через сколько повторять дальше 50L

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling first stops further ticks before the player is released.
        timer.cancel();
        if (Player != null) {

            Player.release(); // и таки финишируем плеер
        }
        Player = null;
    }


    // вызвать форму
    public static FragmentPlayDialog CallOutside(FragmentManager fragmentManager,
                                                 Context context, String title, int idResource) {
        // The title and resource travel through the constructor and, for a recreated dialog, the
        // arguments. The dialog is returned so the caller can dismiss it.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("idResource", idResource);
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        FragmentPlayDialog dialogCD = new FragmentPlayDialog(context, title, idResource);
        dialogCD.setArguments(args);
        dialogCD.show(ft, "play");
        return dialogCD;
    }

}
