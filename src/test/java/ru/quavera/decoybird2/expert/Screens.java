package ru.quavera.decoybird2.expert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.SoundClass;
import ru.quavera.decoybird2.main.MainActivity;

/** What a user does on the expert screens: the launcher start, the drawer, dialogs, pop-up menus. */
public final class Screens {
    /** One-second sounds. */
    public static final String A = "s_common_blackbird_alarm_m9", B = "s_common_pheasant_alarm_m8";
    /** The media players the app created since hostAndPlayers(). */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Host.setUp(), and keeps the media players the app creates. */
    public static void hostAndPlayers() throws Exception {
        Host.setUp();
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The sounds playing now: "A", "B", "AB", or "-". */
    public static String playing() {
        StringBuilder s = new StringBuilder();
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) s.append(is(p, A) ? "A" : is(p, B) ? "B" : "?");
        }
        return s.length() == 0 ? "-" : s.toString();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static MainActivity launch() {
        MainActivity main = Host.launch().get();
        frame();
        return main;
    }

    /** Opens a drawer page, then adds a title through the options item and the dialog. */
    public static void addTitle(MainActivity main, int page, String name) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(page));
        Host.pump();
        main.onOptionsItemSelected(menu(main).findItem(R.id.mof_item_new_title));
        Host.pump();
        answer(name);
    }

    /** Lets the screen draw, which builds its options menu. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Host.pump();
    }

    /** The options menu the screen shows. */
    public static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Types into the latest dialog's field and confirms it. */
    public static void answer(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_title_expert)).setText(text);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pump();
    }

    /** The row at a position of a list, laid out as the screen shows it. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = layout(activity.findViewById(listId));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** Taps an item of the pop-up menu that is showing. */
    public static void popup(int position) {
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        Host.pump();
    }

    /** Follows the screen the given activity opened last. */
    public static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        ActivityController<T> screen = Host.follow(type);
        frame();
        return screen;
    }

    /** The screen comes to the front again after another one closed. */
    public static <T extends Activity> T back(ActivityController<T> screen) {
        screen.pause().resume();
        Host.pump();
        return screen.get();
    }

    /** Stores entries of a list: name, repeats and pause, three values each. */
    public static void entries(Context context, long list, Object... values) {
        for (int i = 0; i < values.length; i += 3) {
            new DBConnector(context).insert(new ExpertData(0, list, (String) values[i], (int) values[i + 1], (int) values[i + 2], 0));
        }
    }

    public static boolean is(ShadowMediaPlayer player, String sound) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(sound, "raw", app.getPackageName());
        return player.getDataSource().equals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id));
    }

    /** A text of the playback notification, or null when none shows. */
    public static String notificationText(int id) {
        Context app = RuntimeEnvironment.getApplication();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101105);
        if (n == null) return null;
        return text(n.contentView.apply(app, new FrameLayout(app)).findViewById(id));
    }

    public static String trackTitle(Context context, String track) {
        SoundClass sc = DataSound.GetTrack(context, track);
        return DataPrey.GetMainTitle(context, sc.getIdTitlePrey()) + " : " + sc.getTitleSound(context);
    }
}
