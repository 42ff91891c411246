/*
 * Posts the ongoing notification for one PlayExpert session, using a single collapsed layout. As
 * in CustomNotification, applySettings stores the context, registers this class's own channel and
 * inflates the view with its stop button, and show must come after it. show returns at once for an
 * inactive session. Otherwise it rebuilds the view, fills icon, title and current track from
 * PlayExpert, and posts under the id shared with the other notification classes. The nested
 * receiver stops PlayService when it gets a broadcast.
 */
package ru.quavera.decoybird2.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Objects;

import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.expert.ExpertListActivity;
import ru.quavera.decoybird2.play.PlayExpert;

public class CustomNotificationExpert {
    private static final CustomNotificationExpert ourInstance = new CustomNotificationExpert();
    /**
     * Shared with CustomNotification and CustomNotificationExpertPlus, so posting here replaces
     * their notification.
     */
    private static final int NOTIFY_ID = 101105;
    private String CHANNEL_ID = "decoy_channel_01e";
    private NotificationCompat.Builder builder;
    private RemoteViews viewSmall;
    private NotificationManager notificationManager;
    /**
     * Null until applySettings runs; show fails through isContextNull otherwise.
     */
    private Context context = null;


    private CustomNotificationExpert() {
    }

    public static CustomNotificationExpert getInstance() {
        return ourInstance;
    }

    public static void CancelNotification(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(NOTIFY_ID);
    }

    private void isContextNull() {
        Objects.requireNonNull(context, "Context is null");
    }

    public void applySettings(Context _context) {
        context = _context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //ANDROID 8+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.txt_channel_name_expert);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }

        //Маленькое сообщение
        viewSmall = new RemoteViews(context.getPackageName(), R.layout.notification_smal);

        //Кнопка
        Intent intent_btn_stop = new Intent("ACTION_STOP_PLAY_DECOY");
        // The action and request code match the stop intent in CustomNotification.
        // FLAG_UPDATE_CURRENT therefore reuses that PendingIntent and replaces its extras with
        // this intent's, which carry no "id".
        PendingIntent pIntentStop = PendingIntent.getBroadcast(context, 0, intent_btn_stop, PendingIntent.FLAG_UPDATE_CURRENT);
        viewSmall.setOnClickPendingIntent(R.id.button, pIntentStop);
    }

    public void show(PlayExpert playData) {
        isContextNull();
        // An inactive session returns before anything is built, so any notification already
        // showing stays as it was.
        if (!playData.isActive()) return;

        // RemoteViews keep every action set on them, so each show starts from fresh views instead
        // of piling this call's actions onto the last ones.
        applySettings(context);

        //КЛИК
        Intent clickIntent = new Intent(context, ExpertListActivity.class);
        // A tap opens the expert list with the session title's id and text, both read from
        // getExTitle.
        clickIntent.putExtra("ID_TITLE_EXPERT",playData.getExTitle().getID()); 
        clickIntent.putExtra("TITLE_EXPERT",playData.getExTitle().getTitle());
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Маленькое сообщение
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_state_action)
                .setCustomContentView(viewSmall)
                .setContentIntent(contentIntent);

        //настройка
        viewSmall.setImageViewResource(R.id.notif_icon, playData.getCurrentPreyImgId());
        viewSmall.setTextViewText(R.id.notif_title, playData.getExTitle().getTitle());
        viewSmall.setTextViewText(R.id.notif_text, playData.getCurrentTrackTitle());
        builder.setChannelId(CHANNEL_ID);

        //показать уведомление
        Notification notification = builder.build();
        // Flagged ongoing after build so the user cannot dismiss it while playback runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * Ignores the intent's contents, so any broadcast delivered to it stops the service.
     */
    public static class SwitchButtonListener extends BroadcastReceiver {//ловим нажатие на кнопку СТОП
        @Override
        public void onReceive(Context context, Intent intent) {
            context.stopService(new Intent(context, PlayService.class));
        }
    }
}
