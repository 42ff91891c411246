/*
 * Static helpers and shared constants for the app: date formatting, detecting whether PlayService
 * is running, working out how many card columns fit the window, resolving the user's chosen theme
 * style from default preferences, checking connectivity and verifying purchase signatures against
 * the embedded public key. GetUserTheme and GetCountColumn store their last results in static
 * fields, so the theme is read from preferences once per process unless the caller passes reset =
 * true. The other constants are preference keys, the date pattern and item identifier strings.
 */
package ru.quavera.decoybird2.base_util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.List;

import ru.quavera.decoybird2.PlayService;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.pay.Security;

//Класс для хранения статических функций и переменных
public class GlobalFunction {
    public static final String GLOBAL_PREFERENCES_COUNT_START = "CountStartActivity";
    public static final String GLOBAL_PREFERENCES_SHOW_RECALL = "ShowRecall";
    public static final String GLOBAL_PREFERENCES_SHOW_IGNORE_BATTERY_OPTIMIZATIONS = "IGNORE_BATTERY_OPTIMIZATIONS";
    public static final String GLOBAL_PREFERENCES_DIM_ACTIVITY = "DimActivity";

    /**
     * Formats an epoch-millisecond value with FORMAT_DATE in the device's default time zone and
     * locale. A new SimpleDateFormat is built on every call, so no formatter instance is shared
     * between threads.
     */
    public static String getDateForMillisecond(Long milliseconds ){
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE);

        return dateFormat.format(milliseconds);
    }

    /**
     * Returns true when the running-services list from ActivityManager contains PlayService. Only
     * the first 150 entries are requested, and class names are compared ignoring case.
     */
    public static boolean IsWorkMyService(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(150);
        boolean serviceActive = false;

        //Перебираем список запущенных сервисов в поисках нужного
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            ComponentName serviceName = serviceInfo.service;

            if (PlayService.class.getName().equalsIgnoreCase(serviceName.getClassName())) {
                serviceActive = true;
                break;
            }
        }

        return  serviceActive;
    }

    /**
     * Estimates how many cards MAX_WIDTH_CARD inches wide fit across the window: pixel width
     * divided by densityDpi gives inches, which are divided by 2.4 and truncated. For example,
     * 1080 px at 420 dpi is about 2.57 in, and 2.57 / 2.4 = 1.07, so 1 column; 2560 px at 320 dpi
     * is 8 in, which gives 3 columns.
     */
    public  static int GetCountColumn(Activity activity){
        DisplayMetrics displayMetrics = activity.getApplicationContext().getResources().getDisplayMetrics();

        int dpWidth;
        // From Android 11 (R) the current window bounds are used, minus the left and right
        // system-bar insets, so multi-window sizes and side navigation bars are counted.
        // getInsetsIgnoringVisibility counts those bars even while they are hidden. Older versions
        // use the full display width.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            WindowInsets insets = metrics.getWindowInsets();

            Insets safeArea = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            Rect bounds = metrics.getBounds();
            dpWidth = bounds.width() - safeArea.left - safeArea.right;
        } else {
            dpWidth = displayMetrics.widthPixels;
        }

        int count =  (int) ((float)dpWidth/displayMetrics.densityDpi /MAX_WIDTH_CARD);

        // A window narrower than one card truncates to 0, so this line keeps the result at least
        // 1.
        if (count == 0) count = 1;
        CURRENT_COLUMN_COUNT = count;
        return count;
    }

    /**
     * Maps the stored theme choice to a style resource id and caches it in CURRENT_THEME. reset =
     * true forces a reread, for example after the preference has changed.
     */
    public static int GetUserTheme(Context context, boolean reset){
        // -1 marks the cache as empty. Style ids are positive, so once a theme has been resolved
        // this shortcut returns it.
        if ((CURRENT_THEME >= 0) && !reset)
            return CURRENT_THEME;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String[] themeValues = context.getResources().getStringArray(R.array.entry_values_color);
        // The preference holds one of the strings in R.array.entry_values_color. When nothing is
        // stored, entry DEFAULT_CURRENT_THEME (index 6) is used, and the chain below maps it to
        // AppTheme_DarkGreen.
        String v = sharedPreferences.getString(THEME_PREFERENCES, themeValues[DEFAULT_CURRENT_THEME]);
        // Position in the array decides the style: index 0 is Dark, 1 is Gray, and so on up to 12,
        // BlueGray. Reordering the array therefore changes which theme each stored value selects.
        // A value that equals none of the first 13 entries ends up as AppTheme_Auto.
        if (v.equals(themeValues[0])) {
            CURRENT_THEME = R.style.AppTheme_Dark;
        }
        else {
            if (v.equals(themeValues[1])) {
                CURRENT_THEME = R.style.AppTheme_Gray;
            }
            else {
                if (v.equals(themeValues[2])){
                    CURRENT_THEME = R.style.AppTheme_Khaki;
                }
                else {
                    if (v.equals(themeValues[3])){
                        CURRENT_THEME = R.style.AppTheme_LightGreen;
                    }
                    else {
                        if (v.equals(themeValues[4])){
                            CURRENT_THEME = R.style.AppTheme_DarkLightGreen;
                        }
                        else {
                            if (v.equals(themeValues[5])){
                                CURRENT_THEME = R.style.AppTheme_Green;
                            }
                            else {
                                if (v.equals(themeValues[6])){
                                    CURRENT_THEME = R.style.AppTheme_DarkGreen;
                                }
                                else {
                                    if (v.equals(themeValues[7])){
                                        CURRENT_THEME = R.style.AppTheme_Amber;
                                    }
                                    else {
                                        if (v.equals(themeValues[8])){
                                            CURRENT_THEME = R.style.AppTheme_Lime;
                                        }
                                        else {
                                            if (v.equals(themeValues[9])){
                                                CURRENT_THEME = R.style.AppTheme_Teal;
                                            }
                                            else {
                                                if (v.equals(themeValues[10])){
                                                    CURRENT_THEME = R.style.AppTheme_DarkTeal;
                                                }
                                                else {
                                                    if (v.equals(themeValues[11])){
                                                        CURRENT_THEME = R.style.AppTheme_Cyan;
                                                    }
                                                    else {

                                                        if (v.equals(themeValues[12])){
                                                            CURRENT_THEME = R.style.AppTheme_BlueGray;
                                                        }
                                                        else {
                                                            CURRENT_THEME = R.style.AppTheme_Auto;
                                                        }
                                                    }}}}}}}}}}}}

        return CURRENT_THEME;
    }

    public static boolean IsNetworkAvailable(Application application) {

        // This initial value is overwritten in both branches below.
        boolean connection = true;
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Android 6 (M), true only if the active network has Wi-Fi, cellular, Ethernet or
        // Bluetooth transport; no active network, or null capabilities, gives false. Only the
        // transport type is judged; internet reachability is not tested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            connection = capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        }
        else {
            // Before Android 6, the result is the connected state of the active NetworkInfo, and
            // false when there is none.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            connection = activeNetwork != null && activeNetwork.isConnected();
        }
        return connection;
    }

    /**
     * Passes the signed purchase data and its signature, together with base64EncodedPublicKey, to
     * Security.verifyPurchase and returns its result unchanged.
     */
    public static boolean VerifyValidSignature(String signedData, String signature){
        String base64EncodedPublicKey = GlobalFunction.base64EncodedPublicKey;

        return Security.verifyPurchase(base64EncodedPublicKey, signedData, signature);
    }

    /**
     * Index into R.array.entry_values_color, read by GetUserTheme only when no theme preference is
     * saved.
     */
    public static int DEFAULT_CURRENT_THEME = 6;
    //Текущая тема приложения
    private static int CURRENT_THEME = -1;

    //Текущее количество колонок
    private static int CURRENT_COLUMN_COUNT = -1;

    private static int indexThem;

    /**
     * Measured in inches, because GetCountColumn divides pixels by densityDpi before dividing by
     * this value.
     */
    public static final float MAX_WIDTH_CARD = 2.4f;

    //отображать ли для тестирования плей лист
    public static final boolean SHOW_PLAY = false;

    //ключ настроек предпочитаемой темы приложения
    //тип параметра String
    public static final String THEME_PREFERENCES = "UserTheme";

    //настройки для отображения игрового экрана
    public static final String LIST_PREFERENCES = "ListSetup";

    //настройки для работы с плей листом
    public static final String PLAY_PREFERENCES = "PlaySetup";

    //повторять проигрывание плей листа
    //тип параметра boolean
    public static final String PLAY_PREFERENCES_LOOP = "EnableLoop";

    //интервал между треками в плей листе
    //тип параметра String (Integer параметр для _MaxDelay)
    public static final String PLAY_PREFERENCES_DELAY_TIME = "DelayTime";

    //максимальное время воспроизведения одного трека
    //тип параметра String (0 - до конца трека)
    public static final String PLAY_PREFERENCES_MAX_COUNT_PLAY_TREK = "MAX_COUNT_PLAY_TREK";

    //дополнительной повторение воспроизведения трека для исключения не полного проигрывания
    //тип параметра String
    public static final String PLAY_PREFERENCES_EX_REPEAT = "PLAY_PREFERENCES_EX_REPEAT";

    public static final String LOG_TAG = "myLogs";
    /**
     * Pattern for getDateForMillisecond: two-digit day and month, four-digit year, and HH for the
     * 24-hour clock.
     */
    public static final String FORMAT_DATE = "dd.MM.yyyy HH:mm:ss";


    public static final String ITEM_GIFT = "ru.quavera.decoybird2.gift";
    public static final String ITEM_GIFT_2X = "ru.quavera.decoybird2.gift_2x";
    public static final String ITEM_GIFT_4X = "ru.quavera.decoybird2.gift_4x";
    public static final String ITEM_NOT_AD = "ru.quavera.decoybird2.notad";


     /**
      * Base64 public key that VerifyValidSignature passes to Security.verifyPurchase.
      */
     public static final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhsWnelfQYSdGS73tOsrF6QkYGtfqJrAY7luhRWZSmuaAe0ETVxsRsdTA/z78LBOjXLa+IElxc0kC2yIj1O5QGuvKLhpNEjvGrdaLVHT21ejakygS+BagO0T9HwJK6qlDfYZ9fbtP2yxnftvUBYRLe9bzYbHp9J9KvztH4W2a1RA9P2PZPmHGepUGZuEe0koclwc5oGYErx3t+Fx3MJEj9JyoNYOiKV0+HrkyHfWstP47QbUL+yGrYM46MWyKbVRt+uL215fiLcnSOjeWJ0++CESLKbsoZ+3U7meXNzqho88B6iShgeMbdr0dbHcmILlSTqgK3AnwqRQV6XScoduYLQIDAQAB";
}
