/*
 * Robolectric tests drive the main screen through its navigation drawer and check the dialogs it
 * opens: the language and theme choices, which recreate the screen and survive a new launch, the
 * rate prompt counted over starts, the store links, and the battery prompt in the expert plus
 * mode. dialogChoice opens a drawer item and returns the checked row of the dialog it shows.
 * shownWith returns the current dialog only when its message is a given string. Preferences carry
 * across launch() calls within a test, and the start-count and language checks depend on that.
 */
package ru.quavera.decoybird2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.quavera.decoybird2.AppDrive.*;
import static ru.quavera.decoybird2.Host.follow;
import static ru.quavera.decoybird2.Host.launch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.expert.plus.ExpertPlusActivity;

/** Job 13 (language, theme) and job 15 (rate prompt, battery prompt, more apps). */
@RunWith(RobolectricTestRunner.class)
public class DrawerDialogsTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Checks three places for the language. The toolbar title and the first drawer item must equal
     * the text for that language. The first card's name must contain a Cyrillic letter exactly
     * when the language is "ru", and the name itself is the failure message.
     */
    private static void assertLanguage(String language, ActivityController<MainActivity> main) {
        assertEquals(text(language, R.string.app_short_name), ((Toolbar) main.get().findViewById(R.id.toolbar)).getTitle().toString());
        NavigationView drawer = main.get().findViewById(R.id.nav_view);
        assertEquals(text(language, R.string.menu_item_list), drawer.getMenu().getItem(0).getTitle().toString());
        RecyclerView cards = main.get().findViewById(R.id.fm_recycle_view);
        // RecyclerView creates no child views until it is measured and laid out, so a 1000 by 1000
        // pass is forced before getChildAt(0) can return the first card.
        cards.measure(1000, 1000);
        cards.layout(0, 0, 1000, 1000);
        String card = ((TextView) cards.getChildAt(0).findViewById(R.id.mcv_prey_name)).getText().toString();
        assertEquals(card, language.equals("ru"), card.matches(".*\\p{IsCyrillic}.*"));
    }

    /**
     * Opens the drawer item, then reads the checked row of the list dialog, which is the choice
     * the app currently holds.
     */
    private static int dialogChoice(ActivityController<MainActivity> main, int item) {
        drawer(main.get(), item);
        return dialog().getListView().getCheckedItemPosition();
    }

    @Test
    public void languageDialogRecreatesTheScreenInTheChosenLanguage() {
        ActivityController<MainActivity> main = launch();
        // Item 0 is checked on a fresh install. Choosing item 2 recreates the screen in Russian,
        // and a new launch keeps it with row 2 checked.
        assertEquals(0, dialogChoice(main, R.id.nav_lang));
        choose(dialog(), 2);
        assertLanguage("ru", main);

        main = launch();
        assertLanguage("ru", main);
        assertEquals(2, dialogChoice(main, R.id.nav_lang));
        // With the device locale set to Russian, item 1 still gives English and item 0 gives
        // Russian, so item 0 follows the device language.
        RuntimeEnvironment.setQualifiers("ru");
        choose(dialog(), 1);
        assertLanguage("en", main);
        dialogChoice(main, R.id.nav_lang);
        choose(dialog(), 0);
        assertLanguage("ru", main);
    }

    /**
     * Reads the toolbar background, which must be a ColorDrawable or the cast fails.
     */
    private static int toolbarColour(ActivityController<MainActivity> main) {
        return ((ColorDrawable) main.get().findViewById(R.id.toolbar).getBackground()).getColor();
    }

    @Test
    public void themeDialogRecreatesTheScreenInTheChosenTheme() {
        ActivityController<MainActivity> main = launch();
        assertEquals(main.get().getColor(R.color.dark_green_primary), toolbarColour(main));
        // Row 6 is the default dark green theme. Choosing row 7 gives the amber toolbar, and a new
        // launch keeps it.
        assertEquals(6, dialogChoice(main, R.id.nav_theme));
        choose(dialog(), 7);
        assertEquals(main.get().getColor(R.color.amber_primary), toolbarColour(main));

        main = launch();
        assertEquals(main.get().getColor(R.color.amber_primary), toolbarColour(main));
        assertEquals(7, dialogChoice(main, R.id.nav_theme));
    }

    /**
     * Returns the current dialog only if it has a message view whose text equals the given string.
     * No dialog, a list dialog without a message, or any other message all give null, so callers
     * can use assertNull to mean the prompt is absent.
     */
    private static AlertDialog shownWith(int message) {
        AlertDialog shown = dialog();
        return shown != null && shown.findViewById(android.R.id.message) != null
                && ((TextView) shown.findViewById(android.R.id.message)).getText().toString()
                .equals(app().getString(message)) ? shown : null;
    }

    private static AlertDialog ratePrompt() {
        return shownWith(R.string.txt_text_start_dialog);
    }

    @Test
    public void ratePromptComesAfterSevenStartsAndFourMoreAfterLater() {
        // Seven starts pass silently and the eighth shows the prompt. The positive button puts it
        // off: four more starts pass, and the fifth brings it back.
        for (int i = 0; i < 7; i++) {
            launch();
            assertNull(ratePrompt());
        }
        launch();
        press(ratePrompt(), DialogInterface.BUTTON_POSITIVE);
        for (int i = 0; i < 4; i++) {
            launch();
            assertNull(ratePrompt());
        }
        launch();
        // With a handler for market links installed, the neutral button opens the app's market
        // page, and no later start shows the prompt.
        installHandler(Intent.ACTION_VIEW, "market");
        press(ratePrompt(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=ru.quavera.decoybird2", shadowOf(app()).getNextStartedActivity().getDataString());
        launch();
        assertNull(ratePrompt());
    }

    @Test
    public void ratePromptEndsWithDontShowAndFallsBackToTheWebPage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
        // A stored count of 7 makes the very next launch show the prompt, matching the eighth
        // start in the test above. The negative button then hides it.
        preferences.edit().putInt("CountStartActivity", 7).apply();
        launch();
        press(ratePrompt(), DialogInterface.BUTTON_NEGATIVE);
        launch();
        assertNull(ratePrompt());

        // Setting ShowRecall back to true brings the prompt back. With only an http handler, the
        // neutral button opens the web store page instead of the market link.
        preferences.edit().putBoolean("ShowRecall", true).apply();
        installHandler(Intent.ACTION_VIEW, "http");
        launch();
        press(ratePrompt(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("http://play.google.com/store/apps/details?id=ru.quavera.decoybird2",
                shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsOpensTheStoreDeveloperPageOrTheWebPage() {
        MainActivity main = launch().get();
        // With only an https handler, the web developer page opens. Once a market handler is also
        // installed, the market link is used instead.
        installHandler(Intent.ACTION_VIEW, "https");
        drawer(main, R.id.nav_more_apps);
        assertEquals("https://play.google.com/store/apps/dev?id=" + main.getString(R.string.id_autor),
                shadowOf(app()).getNextStartedActivity().getDataString());
        installHandler(Intent.ACTION_VIEW, "market");
        drawer(main, R.id.nav_more_apps);
        assertEquals("market://dev?id=" + main.getString(R.string.id_autor), shadowOf(app()).getNextStartedActivity().getDataString());
    }

    /**
     * Reaches the expert plus screen. It adds a new title through the toolbar menu and confirms
     * the dialog. It then lays out the card list so its first card exists, clicks that card and
     * follows the started activity.
     */
    private static ExpertPlusActivity openExpertPlusMode() {
        MainActivity main = launch().get();
        drawer(main, R.id.nav_expert_plus);
        menu(main, R.id.toolbar, R.id.mof_item_new_title);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        RecyclerView cards = main.findViewById(R.id.fm_recycle_view);
        cards.measure(1000, 1000);
        cards.layout(0, 0, 1000, 1000);
        cards.getChildAt(0).performClick();
        return follow(ExpertPlusActivity.class).get();
    }

    /**
     * The repeat menu item toggles, so a second tap is made when the first one left it unchecked.
     * Returns the prompt seen with repeat on, or null when none appears.
     */
    private static AlertDialog batteryPromptAfterRepeat(ExpertPlusActivity mode) {
        menu(mode, R.id.toolbar, R.id.med_item_repeat);
        if (!((Toolbar) mode.findViewById(R.id.toolbar)).getMenu().findItem(R.id.med_item_repeat).isChecked()) {
            menu(mode, R.id.toolbar, R.id.med_item_repeat);
        }
        return shownWith(R.string.bd_message_permishin_ibo);
    }

    @Test
    public void batteryPromptOnRepeatAsksUntilTheUserSaysNo() {
        ExpertPlusActivity mode = openExpertPlusMode();
        installHandler(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, "package");
        // Yes starts the system request to ignore battery optimizations for this package. The
        // neutral button lets the prompt return on the next repeat, while no stops it for good.
        press(batteryPromptAfterRepeat(mode), DialogInterface.BUTTON_POSITIVE);
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:ru.quavera.decoybird2", request.getDataString());
        press(batteryPromptAfterRepeat(mode), DialogInterface.BUTTON_NEUTRAL);
        press(batteryPromptAfterRepeat(mode), DialogInterface.BUTTON_NEGATIVE);
        assertNull(batteryPromptAfterRepeat(mode));
    }

    @Test
    public void batteryPromptGivesAMessageWithoutTheSystemScreenAndStaysAwayWhenExempt() {
        ExpertPlusActivity mode = openExpertPlusMode();
        // With strictStarts no activity starts, so yes falls back to a toast. Once the power
        // manager reports the app exempt, repeat shows no prompt.
        strictStarts();
        press(batteryPromptAfterRepeat(mode), DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(app().getString(R.string.set_ibo_toast2), ShadowToast.getTextOfLatestToast());
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        assertNull(batteryPromptAfterRepeat(mode));
    }
}
