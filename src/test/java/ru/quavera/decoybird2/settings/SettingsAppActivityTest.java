/*
 * Robolectric tests of the app settings screen opened from the main drawer: the version label, the
 * battery optimization row, the ad-free day and purchase rows, and the keep-screen-on option. Rows
 * are tapped as a user would, through their clickable parent rather than the check box. Results
 * are read back from the screen, preferences, started intents and toasts. The first test also
 * returns to the main screen by driving both activity lifecycles, to see the ad hidden and the
 * screen kept on.
 */
package ru.quavera.decoybird2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quavera.decoybird2.AppDrive.*;
import static ru.quavera.decoybird2.Host.follow;
import static ru.quavera.decoybird2.Host.launch;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.GlobalFunction;
import ru.quavera.decoybird2.base_util.ad.AdViewClass;
import ru.quavera.decoybird2.main.MainActivity;

/** Job 11: the app settings screen from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppActivityTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Walks up from the check box to the nearest ancestor that has a click listener and is not
     * itself a CheckBox, then clicks it, so the row's handler runs. An ancestor with a listener
     * must exist.
     */
    private static void tapRow(SettingsAppActivity screen, int boxId) {
        View row = screen.findViewById(boxId);
        while (!row.hasOnClickListeners() || row instanceof CheckBox) row = (View) row.getParent();
        row.performClick();
        Host.pump();
    }

    /**
     * FLAG_KEEP_SCREEN_ON set on the window means the screen stays on.
     */
    private static boolean keepsScreenOn(android.app.Activity screen) {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private static ActivityController<SettingsAppActivity> open(MainActivity main) {
        drawer(main, R.id.nav_settings);
        return follow(SettingsAppActivity.class);
    }

    @Test
    public void settingsShowTheVersionKeepTheScreenOnAndHandAdFreeDayAndPurchase() throws Exception {
        ActivityController<MainActivity> main = launch();
        // Picks the first item of the list dialog shown at the first start. The ad view is then
        // expected to be visible.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.pump();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.adView).getVisibility());
        ActivityController<SettingsAppActivity> settings = open(main.get());
        SettingsAppActivity screen = settings.get();
        assertEquals("0.2.7.0505", ((TextView) screen.findViewById(R.id.tvVersionApp)).getText().toString());

        tapRow(screen, R.id.cb_ibo);
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:ru.quavera.decoybird2", request.getDataString());

        CheckBox day = screen.findViewById(R.id.cb_not_ad);
        assertEquals(View.VISIBLE, day.getVisibility());
        long now = System.currentTimeMillis();
        tapRow(screen, R.id.cb_not_ad);
        assertTrue(day.isChecked());
        String label = ((TextView) screen.findViewById(R.id.tv_set_not_ad)).getText().toString();
        // The regex keeps what follows the first word inside "( ... )" in the label, and that text
        // is parsed with the app's date format. The end must be one day after the tap, with 2
        // seconds allowed below for time lost in formatting and in the tap itself.
        long until = new SimpleDateFormat(GlobalFunction.FORMAT_DATE).parse(label.replaceAll(".*\\( \\S+ (.*) \\)", "$1")).getTime();
        assertTrue(label, until > now + DAY - 2000 && until <= System.currentTimeMillis() + DAY);
        assertTrue(AdViewClass.IsOfAdOnDayPreferences(app()));
        assertTrue(Math.abs(AdViewClass.TimeOfAdPreferences(app()) - until) < 2000);

        CheckBox forGood = screen.findViewById(R.id.cb_not_ad_global);
        assertTrue(forGood.isEnabled() && forGood.getVisibility() == View.VISIBLE && !forGood.isChecked());
        // No purchase goes through: tapping the forever row shows the unknown product toast and
        // the box stays unchecked.
        tapRow(screen, R.id.cb_not_ad_global);
        assertEquals(app().getString(R.string.set_purchase_unknown_product), ShadowToast.getTextOfLatestToast());
        assertFalse(forGood.isChecked());

        tapRow(screen, R.id.cb_dim);
        // Finishing the settings screen does not drive the controllers, so the lifecycle is run by
        // hand in the order Android uses when going back. Settings is paused, main comes back to
        // the front, then settings is stopped and destroyed.
        screen.finish();
        settings.pause();
        main.restart().start().resume();
        settings.stop().destroy();
        Host.pump();
        // Back on the main screen, the ad view is gone for the ad-free day, while the permanent
        // flag stays false.
        assertEquals(View.GONE, main.get().findViewById(R.id.adView).getVisibility());
        assertFalse(AdViewClass.IsOfAdGlobalPreferences(app()));
        // The dim row set keep-screen-on. A fresh main screen and the reopened settings screen
        // both keep the screen on, with the box still checked.
        assertTrue(keepsScreenOn(launch().get()));
        settings = open(main.get());
        assertTrue(((CheckBox) settings.get().findViewById(R.id.cb_dim)).isChecked());
        assertTrue(keepsScreenOn(settings.get()));
    }

    @Test
    public void batteryRowWhenExemptAndVideoRowWithoutNetworkOnlySaySo() {
        // With the app already exempt and no active network, both rows only report. The battery
        // box is checked and disabled, and its row starts nothing but a toast. The day box stays
        // unchecked, with a toast and no stored ad-free day.
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SettingsAppActivity screen = open(launch().get()).get();

        CheckBox exempt = screen.findViewById(R.id.cb_ibo);
        assertTrue(exempt.isChecked() && !exempt.isEnabled());
        tapRow(screen, R.id.cb_ibo);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(app().getString(R.string.set_ibo_toast), ShadowToast.getTextOfLatestToast());

        CheckBox day = screen.findViewById(R.id.cb_not_ad);
        assertEquals(View.VISIBLE, day.getVisibility());
        tapRow(screen, R.id.cb_not_ad);
        assertFalse(day.isChecked());
        assertEquals(app().getString(R.string.ma_txt_ad_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(AdViewClass.IsOfAdOnDayPreferences(app()));
    }
}
