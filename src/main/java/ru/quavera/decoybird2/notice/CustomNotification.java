/*
 * Builds and posts the one ongoing notification for a PlayData playback of one or more entries,
 * with a collapsed view and, for one to four entries, an expanded view. applySettings must run
 * before show: it stores the context, registers a low-importance channel on Android 8+, inflates a
 * fresh small layout and four big layouts, and wires each layout's button to broadcast
 * "ACTION_STOP_PLAY_DECOY". show checks the stored context, calls applySettings again for fresh
 * views, and fills the small view. It then fills the big view whose layout matches the entry count
 * and posts under a fixed id. CancelNotification removes that notification by the same id.
 */
package ru.quavera.decoybird2.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Objects;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.info.InfoScrollingActivity;
import ru.quavera.decoybird2.play.PlayData;
import ru.quavera.decoybird2.play.PlayInfo;

public class CustomNotification {
    /**
     * Eager singleton, so every caller shares the context, builder and views held in the fields
     * below.
     */
    private static final CustomNotification ourInstance = new CustomNotification();
    /**
     * Same value as in CustomNotificationExpert and CustomNotificationExpertPlus, so a
     * notification posted by any of the three replaces the others' notification, and any of their
     * CancelNotification methods removes whichever one is showing.
     */
    private static final int NOTIFY_ID = 101105;
    /**
     * Differs from the expert classes' channel ids, so each class registers and posts to its own
     * channel.
     */
    private String CHANNEL_ID = "decoy_channel_01";
    private NotificationCompat.Builder builder;
    /**
     * One collapsed layout, plus one expanded layout for each entry count from 1 to 4; all five
     * are recreated on every applySettings call.
     */
    private RemoteViews viewSmall, viewBig, viewBig2, viewBig3, viewBig4;
    private NotificationManager notificationManager;
    /**
     * Stays null until applySettings runs; show reads it through isContextNull and fails if
     * applySettings was never called.
     */
    private Context context = null;
    /**
     * Current time in milliseconds cast to int, which keeps only the low 32 bits and can be
     * negative; it is used only as the "id" extra of the stop broadcast.
     */
    private int notification_id;

    private CustomNotification() {
    }

    public static CustomNotification getInstance() {
        return ourInstance;
    }

    /**
     * Static and independent of applySettings, so it works even when the singleton has no context;
     * it cancels the shared id.
     */
    public static void CancelNotification(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(NOTIFY_ID);
    }

    private void isContextNull() {
        // Throws NullPointerException with this message rather than letting a later context call
        // fail with no message.
        Objects.requireNonNull(context, "Context is null");
    }

    /**
     * Overwrites the stored context on each call; show passes the stored context back in, so the
     * context only changes when a caller calls this directly.
     */
    public void applySettings(Context _context) {
        context = _context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //ANDROID 8+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.txt_channel_name_main);
            // Low importance posts the notification without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Creating a channel whose id already exists does not add a duplicate, so repeating
            // this on every show is allowed.
            notificationManager.createNotificationChannel(mChannel);
        }

        //Маленькое сообщение
        viewSmall = new RemoteViews(context.getPackageName(), R.layout.notification_smal);
        viewBig = new RemoteViews(context.getPackageName(), R.layout.notification_big);
        viewBig2 = new RemoteViews(context.getPackageName(), R.layout.notification_big_2);
        viewBig3 = new RemoteViews(context.getPackageName(), R.layout.notification_big_3);
        viewBig4 = new RemoteViews(context.getPackageName(), R.layout.notification_big_4);
        notification_id = (int) System.currentTimeMillis();

        //Кнопка
        Intent intent_btn_stop = new Intent("ACTION_STOP_PLAY_DECOY");
        intent_btn_stop.putExtra("id", notification_id);
        // With request code 0 and FLAG_UPDATE_CURRENT, each call reuses the matching PendingIntent
        // and replaces its extras, so the button carries the newest "id".
        PendingIntent pIntentStop = PendingIntent.getBroadcast(context, 0, intent_btn_stop, PendingIntent.FLAG_UPDATE_CURRENT);

        // The same stop intent goes on R.id.button in every layout, so the button works whether
        // the notification is collapsed or expanded.
        viewSmall.setOnClickPendingIntent(R.id.button, pIntentStop);
        viewBig.setOnClickPendingIntent(R.id.button, pIntentStop);
        viewBig2.setOnClickPendingIntent(R.id.button, pIntentStop);
        viewBig3.setOnClickPendingIntent(R.id.button, pIntentStop);
        viewBig4.setOnClickPendingIntent(R.id.button, pIntentStop);
    }

    public void show(PlayData playData) {
        isContextNull();
        // An empty PlayData returns here without posting, so any notification already showing is
        // left as it was.
        if (playData.Count() == 0) return;

        // RemoteViews keep every action set on them, so each show starts from fresh views instead
        // of piling this call's actions onto the last ones.
        applySettings(context);

        //КЛИК
        Intent clickIntent = new Intent(context, InfoScrollingActivity.class);
        // A tap opens the info screen for the first entry only, whatever the number of entries.
        clickIntent.putExtra("PREY_TITLE_INT_ID", playData.getPlayers().get(0).getPreyTitleId());
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //Маленькое сообщение
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_state_action)
                .setCustomContentView(viewSmall)
                .setContentIntent(contentIntent);

        //настройка смалл
        boolean same_obj = true;
        // Compares each entry's image id with the next one, so same_obj ends true only if all
        // entries share one image. With ids A, A, B: i=0 matches and i=1 differs, so the result is
        // false. With one entry the loop does not run and the value stays true.
        for (int i = 0; i < playData.Count() - 1; i++) {
            if (playData.getPlayers().get(i).getPreyImageId() != playData.getPlayers().get(i + 1).getPreyImageId()) same_obj = false;
        }

        if (playData.Count() == 1) {//ОДИН
            viewSmall.setImageViewResource(R.id.notif_icon, DataPrey.GetIdBigImage(context, playData.getPlayers().get(0).getPreyTitleId()));
            viewSmall.setTextViewText(R.id.notif_title, DataPrey.GetMainTitle(context, playData.getPlayers().get(0).getPreyTitleId()));
            viewSmall.setTextViewText(R.id.notif_text, playData.getPlayers().get(0).getTrekTitle());
        } else {//больше одного
            // These are defaults for mixed entries; the same_obj branch below overwrites both with
            // the shared entry's icon and title.
            viewSmall.setImageViewResource(R.id.notif_icon, R.mipmap.ic_banner);
            viewSmall.setTextViewText(R.id.notif_title, context.getString(R.string.orfo_cacophony));
            String tracksText = "";

            if (same_obj) {//если объекты одинаковые
                int idIconPrey = DataPrey.GetIdBigImage(context, playData.getPlayers().get(0).getPreyTitleId());
                String preyTitle = DataPrey.GetMainTitle(context, playData.getPlayers().get(0).getPreyTitleId());

                viewSmall.setImageViewResource(R.id.notif_icon, idIconPrey);
                viewSmall.setTextViewText(R.id.notif_title, preyTitle);

                for (int i = 0; i < playData.Count(); i++) {
                    // Each track title is followed by "; ", so tracks X and Y give "X; Y; ".
                    tracksText += playData.getPlayers().get(i).getTrekTitle() + "; ";
                }

            } else {
                for (int i = 0; i < playData.Count(); i++) {
                    // One "title : track" line per entry, each followed by a newline and a space.
                    tracksText += DataPrey.GetMainTitle(context, playData.getPlayers().get(i).getPreyTitleId()) + " : " + playData.getPlayers().get(i).getTrekTitle() + "\n ";
                }
            }
            viewSmall.setTextViewText(R.id.notif_text, tracksText);
        }

        //настройка big
        switch (playData.Count()) {
            case 1:
                builder.setCustomBigContentView(viewBig);

                viewBig.setTextViewText(R.id.button_text, context.getString(R.string.txt_stop));
                // The expanded views take the icon from getPreyImageId, while the collapsed view
                // looks it up with DataPrey.GetIdBigImage.
                viewBig.setImageViewResource(R.id.notif_icon_1, playData.getPlayers().get(0).getPreyImageId());
                viewBig.setTextViewText(R.id.notif_title, DataPrey.GetMainTitle(context, playData.getPlayers().get(0).getPreyTitleId()));
                viewBig.setTextViewText(R.id.notif_text_1, playData.getPlayers().get(0).getTrekTitle());
                break;
            case 2:
                builder.setCustomBigContentView(viewBig2);

                viewBig2.setTextViewText(R.id.button_text, context.getString(R.string.txt_stop));
                // The title names the shared entry only when all entries share one image id.
                // Otherwise it uses the same cacophony string as the collapsed view.
                if (same_obj) {//если объекты одинаковые
                    viewBig2.setTextViewText(R.id.notif_title, DataPrey.GetMainTitle(context, playData.getPlayers().get(0).getPreyTitleId()));
                } else {
                    viewBig2.setTextViewText(R.id.notif_title, context.getString(R.string.orfo_cacophony));
                }

                viewBig2.setImageViewResource(R.id.notif_icon_1, playData.getPlayers().get(0).getPreyImageId());
                viewBig2.setTextViewText(R.id.notif_text_1, DataPrey.GetMainTitle(context, playData.getPlayers().get(0).getPreyTitleId()) + " - " + playData.getPlayers().get(0).getTrekTitle());

                viewBig2.setImageViewResource(R.id.notif_icon_2, playData.getPlayers().get(1).getPreyImageId());
                viewBig2.setTextViewText(R.id.notif_text_2, DataPrey.GetMainTitle(context, playData.getPlayers().get(1).getPreyTitleId()) + " - " + playData.getPlayers().get(1).getTrekTitle());
                break;
            case 3:
                builder.setCustomBigContentView(viewBig3);

                viewBig3.setTextViewText(R.id.button_text, context.getString(R.string.txt_stop));
                if (same_obj) {//если объекты одинаковые
                    viewBig3.setTextViewText(R.id.notif_title, DataPrey.GetMainTitle (context, playData.getPlayers().get(0).getPreyTitleId()));
                } else {
                    viewBig3.setTextViewText(R.id.notif_title, context.getString(R.string.orfo_cacophony));
                }

                viewBig3.setImageViewResource(R.id.notif_icon_1, playData.getPlayers().get(0).getPreyImageId());
                viewBig3.setTextViewText(R.id.notif_text_1, DataPrey.GetMainTitle(context, playData.getPlayers().get(0).getPreyTitleId()) + " - " + playData.getPlayers().get(0).getTrekTitle());

                viewBig3.setImageViewResource(R.id.notif_icon_2, playData.getPlayers().get(1).getPreyImageId());
                viewBig3.setTextViewText(R.id.notif_text_2, DataPrey.GetMainTitle(context, playData.getPlayers().get(1).getPreyTitleId()) + " - " + playData.getPlayers().get(1).getTrekTitle());

                viewBig3.setImageViewResource(R.id.notif_icon_3, playData.getPlayers().get(2).getPreyImageId());
                viewBig3.setTextViewText(R.id.notif_text_3, DataPrey.GetMainTitle(context, playData.getPlayers().get(2).getPreyTitleId()) + " - " + playData.getPlayers().get(2).getTrekTitle());
                break;
            case 4:
                builder.setCustomBigContentView(viewBig4);

                viewBig4.setTextViewText(R.id.button_text, context.getString(R.string.txt_stop));
                if (same_obj) {//если объекты одинаковые
                    viewBig4.setTextViewText(R.id.notif_title, DataPrey.GetMainTitle(context, playData.getPlayers().get(0).getPreyTitleId()));
                } else {
                    viewBig4.setTextViewText(R.id.notif_title, context.getString(R.string.orfo_cacophony));
                }

                viewBig4.setImageViewResource(R.id.notif_icon_1, playData.getPlayers().get(0).getPreyImageId());
                viewBig4.setTextViewText(R.id.notif_text_1, DataPrey.GetMainTitle(context, playData.getPlayers().get(0).getPreyTitleId()) + " - " + playData.getPlayers().get(0).getTrekTitle());

                viewBig4.setImageViewResource(R.id.notif_icon_2, playData.getPlayers().get(1).getPreyImageId());
                viewBig4.setTextViewText(R.id.notif_text_2, DataPrey.GetMainTitle(context, playData.getPlayers().get(1).getPreyTitleId()) + " - " + playData.getPlayers().get(1).getTrekTitle());

                viewBig4.setImageViewResource(R.id.notif_icon_3, playData.getPlayers().get(2).getPreyImageId());
                viewBig4.setTextViewText(R.id.notif_text_3, DataPrey.GetMainTitle(context, playData.getPlayers().get(2).getPreyTitleId()) + " - " + playData.getPlayers().get(2).getTrekTitle());

                viewBig4.setImageViewResource(R.id.notif_icon_4, playData.getPlayers().get(3).getPreyImageId());
                viewBig4.setTextViewText(R.id.notif_text_4, DataPrey.GetMainTitle(context, playData.getPlayers().get(3).getPreyTitleId()) + " - " + playData.getPlayers().get(3).getTrekTitle());
                break;
        }
        // The builder already got CHANNEL_ID in its constructor; setting it again leaves it
        // unchanged.
        builder.setChannelId(CHANNEL_ID);

        //показать уведомление
        Notification notification = builder.build();
        // The ongoing flag is added to the built notification so the user cannot swipe it away
        // while playback runs.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Posting under the fixed id replaces the previous notification instead of stacking a new
        // one.
        notificationManager.notify(NOTIFY_ID, notification);
    }
}
