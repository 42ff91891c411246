package ru.quavera.decoybird2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.quavera.decoybird2.main.MainActivity;

/** Drives the app as a user does: the launcher start, the drawer, opened screens, dialogs, other apps. */
public final class AppDrive {
    private AppDrive() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void drawer(MainActivity main, int itemId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        Host.pump();
    }

    /** Taps a toolbar menu item of the screen. */
    public static void menu(Activity screen, int toolbarId, int itemId) {
        MenuItem item = ((Toolbar) screen.findViewById(toolbarId)).getMenu().findItem(itemId);
        screen.onOptionsItemSelected(item);
        Host.pump();
    }

    /** The app's own dialog shown last and still open, or null. */
    public static AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        return null;
    }

    public static void choose(AlertDialog dialog, int row) {
        dialog.getListView().performItemClick(null, row, row);
        Host.pump();
    }

    public static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.pump();
    }

    /** From now on a start that no app handles fails as on a device. */
    public static void strictStarts() {
        shadowOf(app()).checkActivities(true);
    }

    /** Installs an app that handles the given action and scheme; starts become strict. */
    public static void installHandler(String action, String scheme) {
        strictStarts();
        ComponentName app = new ComponentName("other.app." + action, "Handler");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    public static String text(String language, int id) {
        Configuration config = new Configuration(app().getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return app().createConfigurationContext(config).getString(id);
    }
}
