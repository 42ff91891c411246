package ru.mivitro.decoy;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.LocaleList;

import java.util.Locale;

import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.expert.ExpertListActivity;
import ru.quavera.decoybird2.expert.plus.ExpertPlusActivity;
import ru.quavera.decoybird2.info.InfoScrollingActivity;
import ru.quavera.decoybird2.main.MainActivity;

/**
 * Each method wraps one platform call that older Android releases lack, so callers must check the
 * SDK level first; on an older device the call fails instead of falling back.
 */
public final class NewerApiCalls {
    /**
     * The three-argument registerReceiver needs API 26. It returns the current sticky intent
     * matching the filter, or null.
     */
    public static Intent registerReceiver(ExpertListActivity expertListActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return expertListActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(ExpertPlusActivity expertPlusActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return expertPlusActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(InfoScrollingActivity infoScrollingActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return infoScrollingActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(MainActivity mainActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return mainActivity.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static Intent registerReceiver(PlayService playService, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flags) {
        return playService.registerReceiver(broadcastReceiver, intentFilter, flags);
    }

    public static void noOp() {
    }

    /**
     * LocaleList needs API 24.
     */
    public static LocaleList newLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    /**
     * NotificationChannel needs API 26.
     */
    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
