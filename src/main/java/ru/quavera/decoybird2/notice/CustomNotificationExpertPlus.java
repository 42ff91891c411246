/*
 * Posts one ongoing notification that shows two PlayExpert sessions, left and right, side by side
 * in one collapsed layout. applySettings stores the context, registers this class's channel,
 * inflates the two-slot layout and wires its stop button, and it must run before show. show posts
 * while either side is active. Each slot shows that side's icon and track, or the word for pause
 * when the side is paused, finished or inactive. The shared title comes from whichever active side
 * is written last, and the notification goes out under the id shared with the other two classes.
 * The nested receiver stops PlayService.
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
import ru.quavera.decoybird2.main.MainActivity;
import ru.quavera.decoybird2.play.PlayExpert;

public class CustomNotificationExpertPlus {
    private static final CustomNotificationExpertPlus ourInstance = new CustomNotificationExpertPlus();
    /**
     * Same id as the other two notification classes, so posting from this one replaces theirs.
     */
    private static final int NOTIFY_ID = 101105;
    private String CHANNEL_ID = "decoy_channel_01ep";
    private NotificationCompat.Builder builder;
    private RemoteViews viewSmall;
    private NotificationManager notificationManager;
    /**
     * Null until applySettings; show checks it through isContextNull.
     */
    private Context context = null;


    private CustomNotificationExpertPlus() {
    }

    public static CustomNotificationExpertPlus getInstance() {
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
            CharSequence name = context.getString(R.string.txt_channel_name_expert_plus);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }

        //Маленькое сообщение
        viewSmall = new RemoteViews(context.getPackageName(), R.layout.notification_smal_expert_plus);

        //Кнопка
        Intent intent_btn_stop = new Intent("ACTION_STOP_PLAY_DECOY");
        PendingIntent pIntentStop = PendingIntent.getBroadcast(context, 0, intent_btn_stop, PendingIntent.FLAG_UPDATE_CURRENT);
        viewSmall.setOnClickPendingIntent(R.id.button, pIntentStop);
    }

    /**
     * The left side is written before the right, and that order decides the title when both sides
     * are playing.
     */
    public void show(PlayExpert playDataLeft, PlayExpert playDataRight) {
        isContextNull();
        // Returns only when both sides are inactive; one active side is enough to post.
        if (!playDataLeft.isActive() && !playDataRight.isActive()) return;

        // RemoteViews keep every action set on them, so each show starts from fresh views instead
        // of piling this call's actions onto the last ones.
        applySettings(context);

        //КЛИК
        Intent clickIntent = new Intent(context, MainActivity.class);
        // A tap opens MainActivity with no extras, since no single session is the target.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Маленькое сообщение
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_state_action)
                .setCustomContentView(viewSmall)
                .setContentIntent(contentIntent);

        //настройка L
        if (playDataLeft.isActive() && !playDataLeft.isFinishAll()) {
            viewSmall.setTextViewText(R.id.notif_title, playDataLeft.getExTitle().getTitle());
            viewSmall.setImageViewResource(R.id.notif_icon_l, playDataLeft.getCurrentPreyIconId());
            if (playDataLeft.isPauseTrack()) {
                viewSmall.setTextViewText(R.id.notif_text_l, context.getString(R.string.txt_pause));
            } else {
                viewSmall.setTextViewText(R.id.notif_text_l, playDataLeft.getCurrentTrackTitle());
            }
        } else {
            // This branch does not set the title, so the title is the other side's, or empty if
            // neither side is playing.
            viewSmall.setImageViewResource(R.id.notif_icon_l, R.mipmap.ic_launcher);
            viewSmall.setTextViewText(R.id.notif_text_l, context.getString(R.string.txt_pause));
        }

        //настройка R
        if (playDataRight.isActive() && !playDataRight.isFinishAll()) {
            // Runs after the left block, so when both sides are playing the right side's title is
            // the one shown. For example, with left "A" and right "B" the title ends as "B".
            viewSmall.setTextViewText(R.id.notif_title, playDataRight.getExTitle().getTitle());
            viewSmall.setImageViewResource(R.id.notif_icon_r, playDataRight.getCurrentPreyIconId());
            if (playDataRight.isPauseTrack()) {
                viewSmall.setTextViewText(R.id.notif_text_r, context.getString(R.string.txt_pause));
            } else {
                viewSmall.setTextViewText(R.id.notif_text_r, playDataRight.getCurrentTrackTitle());
            }
        } else {
            // An inactive or finished right side shows the launcher icon and the pause text, like
            // the left side.
            viewSmall.setImageViewResource(R.id.notif_icon_r, R.mipmap.ic_launcher);
            viewSmall.setTextViewText(R.id.notif_text_r, context.getString(R.string.txt_pause));
        }
        builder.setChannelId(CHANNEL_ID);

        //показать уведомление
        Notification notification = builder.build();
        // Marked ongoing after build so it cannot be swiped away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * Same behavior as the receiver in CustomNotificationExpert: any broadcast it receives stops
     * the service.
     */
    public static class SwitchButtonListener extends BroadcastReceiver {//ловим нажатие на кнопку СТОП
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stopping PlayService ignores the intent, so both sides stop together.
            context.stopService(new Intent(context, PlayService.class));
        }
    }
}
