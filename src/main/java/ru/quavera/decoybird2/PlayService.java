package ru.quavera.decoybird2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import ru.quavera.decoybird2.notice.CustomNotification;
import ru.quavera.decoybird2.notice.CustomNotificationExpert;
import ru.quavera.decoybird2.notice.CustomNotificationExpertPlus;
import ru.quavera.decoybird2.play.PlayData;
import ru.quavera.decoybird2.play.PlayExpert;
import ru.quavera.decoybird2.play.PlayInfo;

/**
 * Plays the calls in one of three modes: standard (PlayData, several tracks at once), expert (one
 * PlayExpert) and expert plus (two PlayExpert, one per stereo channel). Starting one mode ends the
 * other. A tick once a second counts repeats and pauses and refreshes the notification, and status
 * broadcasts keep the screens' play icons and buttons in step.
 */
public class PlayService extends Service {
    private static final String ACTION_STATUS = "ACTION_PLAY_SERVICE_DECOY";
    public static final int STATUS_TRACK_STARTED = 100;
    public static final int STATUS_STATE = 200;
    public static final int STATUS_TRACK_STOPPED = 250;
    public static final int STATUS_STOPPED_ALL = 300;

    private enum Mode { NONE, STANDARD, EXPERT, EXPERT_PLUS }

    private Mode mode = Mode.NONE;
    private PlayData playData;
    // expert mode uses only the left one
    private PlayExpert playExpertLeft, playExpertRight;
    private boolean paused = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                if (!checkPlayers()) {
                    stopSelf();
                    return;
                }
                showNotification();
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final BroadcastReceiver brPause = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setPaused(intent.getBooleanExtra("PAUSE_CURRENT_PLAY", false));
            sendState();
        }
    };
    private final BroadcastReceiver brStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendState();
        }
    };
    private final BroadcastReceiver brRepeat = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean repeat = intent.getBooleanExtra("EXPERT_REPEAT", false);
            if (playExpertLeft != null) playExpertLeft.setLoop(repeat);
            if (playExpertRight != null) playExpertRight.setLoop(repeat);
        }
    };
    private final BroadcastReceiver brStopButton = new CustomNotificationExpert.SwitchButtonListener();

    @Override
    public void onCreate() {
        super.onCreate();
        CustomNotification.getInstance().applySettings(this);
        CustomNotificationExpert.getInstance().applySettings(this);
        CustomNotificationExpertPlus.getInstance().applySettings(this);

        registerReceiver(brPause, new IntentFilter("BROADCAST_PAUSE_PLAY_SOUND"));
        IntentFilter statusFilter = new IntentFilter("BROADCAST_GET_STATUS_SERVICE");
        statusFilter.addAction("REQUEST_SERVICE_DECOY_STATUS");
        registerReceiver(brStatus, statusFilter);
        registerReceiver(brRepeat, new IntentFilter("ru.quavera.decoybird.CHANGE_REPEAT"));
        registerReceiver(brStopButton, new IntentFilter("ACTION_STOP_PLAY_DECOY"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return START_NOT_STICKY;

        if (intent.hasExtra("EXPERT_PLUS_TITLE_ID")) {
            switchMode(Mode.EXPERT_PLUS);
            String title = intent.getStringExtra("EXPERT_PLUS_TITLE_NAME");
            boolean repeat = intent.getBooleanExtra("EXPERT_REPEAT", false);
            playExpertLeft = newExpert(PlayInfo.TypePlayInfo.Left, intent.getLongExtra("EXPERT_PLUS_LEFT", -1), title, repeat);
            playExpertRight = newExpert(PlayInfo.TypePlayInfo.Right, intent.getLongExtra("EXPERT_PLUS_RIGHT", -1), title, repeat);
            sendState();
        } else if (intent.hasExtra("ID_TITLE_EXPERT")) {
            switchMode(Mode.EXPERT);
            playExpertLeft = newExpert(PlayInfo.TypePlayInfo.Standard, intent.getLongExtra("ID_TITLE_EXPERT", 0),
                    intent.getStringExtra("TITLE_EXPERT"), intent.getBooleanExtra("EXPERT_REPEAT", false));
            sendState();
        } else if (intent.hasExtra("TRACK_INT_ID")) {
            switchMode(Mode.STANDARD);
            // a tapped row means play: a paused set goes on with it, and the screens hear of it
            boolean resumed = paused;
            if (resumed) setPaused(false);
            playData.setLoop(intent.getBooleanExtra("REPEAT_TREK", false));
            playData.setIntervalPlay(intent.getIntExtra("DELAY_BETWEEN_REPEAT_TIME", 0));
            playData.setMaxCountPlayTrek(intent.getIntExtra("MAX_COUNT_PLAY_TREK", 1));
            int trackId = intent.getIntExtra("TRACK_INT_ID", 0);
            playData.NewAction(intent.getIntExtra("PREY_IMAGE_INT_ID", 0), intent.getIntExtra("PREY_TITLE_INT_ID", 0),
                    intent.getStringExtra("TRACK_TITLE_STRING"), trackId);
            if (playData.Count() == 0) {
                // the only playing track was ordered again, so nothing is left to play
                stopSelf();
                return START_NOT_STICKY;
            }
            if (resumed) sendState();
            for (int id : playData.GetIdTreks()) {
                if (id == trackId) {
                    sendBroadcast(statusIntent(STATUS_TRACK_STARTED).putExtra("ID_TRACK", trackId));
                }
            }
        }

        showNotification();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        return START_NOT_STICKY;
    }

    private PlayExpert newExpert(PlayInfo.TypePlayInfo channel, long idTitle, String title, boolean repeat) {
        PlayExpert playExpert = new PlayExpert(this, channel);
        playExpert.setLoop(repeat);
        playExpert.NewListPlay(idTitle, title);
        return playExpert;
    }

    /**
     * Ends what another mode plays and readies the players of the given one.
     */
    private void switchMode(Mode newMode) {
        if (mode == newMode && newMode == Mode.STANDARD) return;
        releasePlayers();
        paused = false;
        mode = newMode;
        if (newMode == Mode.STANDARD) playData = new PlayData(this);
    }

    private void releasePlayers() {
        if (playData != null) playData.Destroy();
        if (playExpertLeft != null) playExpertLeft.Destroy();
        if (playExpertRight != null) playExpertRight.Destroy();
        playData = null;
        playExpertLeft = null;
        playExpertRight = null;
    }

    /**
     * One tick of repeats, delays and pauses. False when everything has finished.
     */
    private boolean checkPlayers() {
        switch (mode) {
            case STANDARD:
                playData.CheckAutoPlayOrRelays();
                return !playData.isFinishAll();
            case EXPERT:
                playExpertLeft.CheckPlayNextOrFinish();
                return !playExpertLeft.isFinishAll();
            case EXPERT_PLUS:
                playExpertLeft.CheckPlayNextOrFinish();
                playExpertRight.CheckPlayNextOrFinish();
                return !(playExpertLeft.isFinishAll() && playExpertRight.isFinishAll());
            default:
                return false;
        }
    }

    private void showNotification() {
        switch (mode) {
            case STANDARD:
                CustomNotification.getInstance().show(playData);
                break;
            case EXPERT:
                CustomNotificationExpert.getInstance().show(playExpertLeft);
                break;
            case EXPERT_PLUS:
                CustomNotificationExpertPlus.getInstance().show(playExpertLeft, playExpertRight);
                break;
        }
    }

    private void setPaused(boolean pause) {
        paused = pause;
        if (playData != null) {
            if (pause) playData.PauseAll(); else playData.StartAll();
        }
        for (PlayExpert playExpert : new PlayExpert[]{playExpertLeft, playExpertRight}) {
            if (playExpert == null || playExpert.isFinishAll()) continue;
            if (pause) playExpert.PauseAll(); else playExpert.StartAll();
        }
    }

    private Intent statusIntent(int status) {
        return new Intent(ACTION_STATUS).putExtra("PARAM_STATUS", status).putExtra("PAUSE_CURRENT_PLAY", paused);
    }

    /**
     * Status 200: the tracks playing now (none in the expert modes) and whether play is paused.
     */
    private void sendState() {
        int[] tracks = playData != null ? playData.GetIdTreks() : new int[0];
        sendBroadcast(statusIntent(STATUS_STATE).putExtra("ID_TRACK", tracks));
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        unregisterReceiver(brPause);
        unregisterReceiver(brStatus);
        unregisterReceiver(brRepeat);
        unregisterReceiver(brStopButton);
        releasePlayers();
        CustomNotification.CancelNotification(this);
        sendBroadcast(statusIntent(STATUS_STOPPED_ALL));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
