/*
 * Checks when the main screen's banner shows. assertBanner ties the ad view's visibility to the
 * bottom padding of the content container. startAgain runs a full stop and start cycle so the ad
 * checks run again without a new launch. One test goes through the consent dialog. The other sets
 * the one-day and global ad flags in preferences, with expiry times a minute ahead or a second
 * behind the current clock.
 */
package ru.quavera.decoybird2.base_util.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quavera.decoybird2.AppDrive.*;
import static ru.quavera.decoybird2.Host.launch;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.main.MainActivity;

/** Job 12: the banner on the main screen, through the consent flow, unless ads are off. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static void assertBanner(boolean shown, MainActivity main) {
        assertEquals(shown ? View.VISIBLE : View.GONE, main.findViewById(R.id.adView).getVisibility());
        // The padding is 50 dp in pixels. A density of 2.0 gives 100 and 1.5 gives 75, with
        // Math.round covering fractional densities.
        int height = Math.round(50 * main.getResources().getDisplayMetrics().density);
        assertEquals(shown ? height : 0, main.findViewById(R.id.container).getPaddingBottom());
    }

    private static void startAgain(ActivityController<MainActivity> main) {
        // Each lifecycle step must come in this order. Skipping restart or start would leave the
        // controller in an invalid state.
        main.pause().stop().restart().start().resume();
        Host.pump();
    }

    @Test
    public void bannerShowsAfterTheConsentFormAndPadsTheContent() {
        MainActivity main = launch().get();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The consent dialog offers three items. Until one is picked, the banner stays hidden.
        assertEquals(3, shadowOf(form).getItems().length);
        assertBanner(false, main);
        shadowOf(form).clickOnItem(1);
        Host.pump();
        assertBanner(true, main);

        main = launch().get();
        // The second launch shows no new dialog, because the latest one is still the first form,
        // yet the banner shows. The choice has been remembered.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertBanner(true, main);
    }

    @Test
    public void oneDayFlagHidesTheBannerUntilItsTimeAndTheForGoodFlagAlways() {
        AdViewClass.SaveOfAdOnDayPreferences(app(), true);
        // An expiry one minute ahead hides the banner and the dialog, and the flag stays set.
        AdViewClass.SaveTimeOfAdPreferences(app(), System.currentTimeMillis() + 60000);
        ActivityController<MainActivity> main = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertBanner(false, main.get());
        assertTrue(AdViewClass.IsOfAdOnDayPreferences(app()));

        // An expiry already past makes the next start clear the flag and ask for consent again.
        // Here item 0 also leads to the banner.
        AdViewClass.SaveTimeOfAdPreferences(app(), System.currentTimeMillis() - 1000);
        startAgain(main);
        assertFalse(AdViewClass.IsOfAdOnDayPreferences(app()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Host.pump();
        assertBanner(true, main.get());

        AdViewClass.SaveOfAdOnDayPreferences(app(), true);
        AdViewClass.SaveTimeOfAdPreferences(app(), System.currentTimeMillis() + 60000);
        startAgain(main);
        assertBanner(false, main.get());

        AdViewClass.SaveTimeOfAdPreferences(app(), System.currentTimeMillis() - 1000);
        startAgain(main);
        assertBanner(true, main.get());

        // The global flag hides the banner on a restart and on a fresh launch alike.
        AdViewClass.SaveOfAdGlobalPreferences(app(), true);
        startAgain(main);
        assertBanner(false, main.get());
        assertBanner(false, launch().get());
    }
}
