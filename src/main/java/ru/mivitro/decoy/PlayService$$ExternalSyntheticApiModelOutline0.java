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
public final class PlayService$$ExternalSyntheticApiModelOutline0 {
    /**
     * The three-argument registerReceiver needs API 26, and the int is its flags word. It returns
     * the current sticky intent matching the filter, or null.
     */
    public static Intent m(ExpertListActivity expertListActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return expertListActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(ExpertPlusActivity expertPlusActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return expertPlusActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(InfoScrollingActivity infoScrollingActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return infoScrollingActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(MainActivity mainActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return mainActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static Intent m(PlayService playService, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return playService.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static void m() {
    }

    /**
     * LocaleList needs API 24.
     */
    public static LocaleList m(Locale[] localeArr) {
        return new LocaleList(localeArr);
    }

    /**
     * NotificationChannel needs API 26, and the int is the channel importance.
     */
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }
}
