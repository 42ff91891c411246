/*
 * Decides whether the banner with id adView is shown, using flags in the private "global_settings"
 * preferences: a global do-not-show flag and a day flag that expires at a stored time. When ads
 * are allowed, start hands the view to AdsEuropeanUsers, which obtains consent and makes the
 * banner visible once an ad loads. When ads are not allowed, the banner is hidden and the
 * dependent view's extra bottom padding is removed. pause, resume and destroy forward the
 * activity's lifecycle to the AdView, and the static helpers read and write the same three keys.
 */
package ru.quavera.decoybird2.base_util.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.Date;

import ru.quavera.decoybird2.R;

public class AdViewClass {
    private Activity activity;
    private AdView adView;
    private static final String CONST_GLOBAL_SETTINGS = "global_settings";
    private static final String CONST_TIME_DONT_SHOW_AD = "time_dont_show_ad";
    private static final String CONST_DONT_SHOW_AD = "dont_show_ad";
    private static final String CONST_DONT_SHOW_AD_GLOBAL = "dont_show_ad_global";

    private AdsEuropeanUsers adsEuropeanUsers;

    public AdViewClass(Activity activity){
        this.activity = activity;
    }

    public void destroy(){
        if (adView != null){
            adView.destroy();
        }
    }

    //depenView - view который зависит от расположения AdView
    public void start(View depenView){
        SharedPreferences save_settings = activity.getSharedPreferences(CONST_GLOBAL_SETTINGS, Context.MODE_PRIVATE);
        //проверяем прошло ли сохраненное время, если да то записываем возможность показа рекламы
        long time = save_settings.getLong(CONST_TIME_DONT_SHOW_AD, 0);

        // The stored time is in epoch milliseconds, and the day flag is cleared once that time is
        // earlier than now. A missing key reads as 0, so the day flag survives this check only
        // while SaveTimeOfAdPreferences holds a time in the future.
        long cTime = new Date().getTime();
        if (time < cTime){
            SharedPreferences.Editor edit = save_settings.edit();
            edit.putBoolean(CONST_DONT_SHOW_AD, false);
            edit.apply();
        }

        boolean dontShowAd = save_settings.getBoolean(CONST_DONT_SHOW_AD, false);
        boolean dontShowGlobalAd = save_settings.getBoolean(CONST_DONT_SHOW_AD_GLOBAL, false);

        if (dontShowAd == true || dontShowGlobalAd == true){
            // adView is set only by an earlier start call that allowed ads, so when this branch
            // runs first there is nothing to hide. Setting the bottom padding equal to the top
            // padding undoes the banner height that AdLoaded added.
            if (adView != null) {
                adView.setVisibility(View.GONE);
                if (depenView != null)
                    depenView.setPadding(depenView.getPaddingLeft(),  depenView.getPaddingTop(), depenView.getPaddingRight(), depenView.getPaddingTop());
            }

        }else {
            if (adView == null){
                adView = (AdView)activity.findViewById(R.id.adView);
            }

            // An ad is requested only while the view is GONE, so a banner that AdLoaded already
            // made visible is not reloaded on later calls. If the layout has no adView,
            // findViewById returns null and ads are skipped.
            if (adView != null && adView.getVisibility() == View.GONE) {
                adsEuropeanUsers = new AdsEuropeanUsers(activity, null,adView, depenView);
                adsEuropeanUsers.checkForConsent();
            }
    }}

    public void resume(){
        if (adView != null){
            adView.resume();
        }
    }

    public void pause(){
        if (adView != null){
            adView.pause();
        }
    }

    public static boolean IsOfAdGlobalPreferences(Context context){
        SharedPreferences save_settings = context.getSharedPreferences(CONST_GLOBAL_SETTINGS, Context.MODE_PRIVATE);
        boolean dontShow = save_settings.getBoolean(CONST_DONT_SHOW_AD_GLOBAL, false);
        return dontShow;
    }

    public static boolean IsOfAdOnDayPreferences(Context context){
        SharedPreferences save_settings = context.getSharedPreferences(CONST_GLOBAL_SETTINGS, Context.MODE_PRIVATE);
        boolean dontShow = save_settings.getBoolean(CONST_DONT_SHOW_AD, false);
        return dontShow;
    }

    /**
     * Returns the saved epoch-millisecond expiry of the day flag, or 0 if none is saved.
     */
    public static long TimeOfAdPreferences(Context context){
        SharedPreferences save_settings = context.getSharedPreferences(CONST_GLOBAL_SETTINGS, Context.MODE_PRIVATE);
        long val = save_settings.getLong(CONST_TIME_DONT_SHOW_AD, 0);

        return val;
    }

    public static void SaveOfAdGlobalPreferences(Context context, boolean value){
        SharedPreferences save_settings = context.getSharedPreferences(CONST_GLOBAL_SETTINGS, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = save_settings.edit();
        edit.putBoolean(CONST_DONT_SHOW_AD_GLOBAL, value);
        edit.apply();
    }

    public static void SaveOfAdOnDayPreferences(Context context, boolean value){
        SharedPreferences save_settings = context.getSharedPreferences(CONST_GLOBAL_SETTINGS, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = save_settings.edit();
        edit.putBoolean(CONST_DONT_SHOW_AD, value);
        edit.apply();
    }


    /**
     * The value is compared with the current epoch-millisecond time in start, so it must use the
     * same unit.
     */
    public static void SaveTimeOfAdPreferences(Context context, long value){
        SharedPreferences save_settings = context.getSharedPreferences(CONST_GLOBAL_SETTINGS, Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = save_settings.edit();
        edit.putLong(CONST_TIME_DONT_SHOW_AD, value);
        edit.apply();

    }
}
