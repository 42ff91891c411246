/*
 * Robolectric tests for the first three user jobs, each starting from a fresh launch of the main
 * screen. They cover the catalogue tabs and their bird cards, the bird screen with its sounds,
 * chips and photo viewer, and likes of birds and sounds that must last across a restart. The
 * static helpers bind list rows through the list's own adapter and look up resources by name. They
 * also follow the screen a click opened and replay the lifecycle of coming back to the main
 * screen, so each test can chain screens the way a user taps through them.
 */
package ru.quavera.decoybird2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.quavera.decoybird2.Host.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.component.ChipsView;
import ru.quavera.decoybird2.data.NameAdapterTypeDataPrey;
import ru.quavera.decoybird2.data.TypeDataPrey;
import ru.quavera.decoybird2.image_view.ImageViewActivity;
import ru.quavera.decoybird2.info.InfoScrollingActivity;

/** Jobs 1 to 3: catalogue, bird screen and photo, likes; each from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
public class BirdJobsTest {
    /** The birds of each prey type (resource name suffixes); the quail has only the default type. */
    private static final String[][] TYPES = {
            {"0", "common_quail"},
            {"1", "common_wood_pigeon", "rock_dove", "stock_dove", "hill_pigeon", "eurasian_collared_dove",
                    "oriental_turtle_dove", "laughing_dove", "turtle_dove"},
            {"2", "grey_partridge", "tibetan_partridge", "daurian_partridge"},
            {"4", "song_thrush", "common_blackbird", "redwing", "mistle_thrush", "fieldfare"},
            {"8", "pallas_sandgrouse", "tibetan_sandgrouse"},
            {"16", "common_pheasant", "green_pheasant"}};

    private static final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Unlike the expert tests, these need no record of media players, so only the host is
        // reset.
        Host.setUp();
    }

    static String s(int id) {
        return app.getString(id);
    }

    /**
     * getIdentifier returns 0 when no resource has that name, so a wrong key makes the comparison
     * that uses it fail.
     */
    static int res(String type, String name) {
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    /** The row at position i as the list's own adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static View row(RecyclerView list, int i) {
        // A fresh holder is created and bound for position i, so rows off the screen can be read
        // without scrolling or layout.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // One text per adapter item, in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(text(row(list, i), id));
        return texts;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int icon(View view, int id) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The row whose text view id shows text. */
    static View row(RecyclerView list, int id, String text) {
        // When no row shows the text, indexOf gives -1 and that position is passed on to row().
        return row(list, texts(list, id).indexOf(text));
    }

    /** Clicks the view and follows the screen it opens. */
    static <T extends Activity> ActivityController<T> open(View view, Class<T> screen) {
        view.performClick();
        // Pumping lets the click's start request go through before follow() looks for the new
        // screen.
        Host.pump();
        return Host.follow(screen);
    }

    /** Back from a screen opened over the main one. */
    static void back(ActivityController<?> screen, ActivityController<MainActivity> main) {
        // The main screen is paused and stopped first, as it would be under the opened screen. The
        // top screen then pauses, the main screen restarts and resumes, and only after that is the
        // top screen stopped and destroyed.
        main.pause().stop();
        screen.pause();
        main.restart().resume();
        screen.stop().destroy();
        Host.pump();
    }

    /** The list of the current catalogue tab (only the shown page is resumed). */
    static RecyclerView page(MainActivity activity) {
        // Only the shown catalogue page is resumed, so the first resumed fragment gives the
        // current tab's list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) return f.getView().findViewById(R.id.fm_recycle_view);
        }
        throw new AssertionError("no page shown");
    }

    static RecyclerView drawer(MainActivity activity, int item) {
        // Selecting the drawer item and pumping lets the new page replace the old one before its
        // list is looked up.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Host.pump();
        return activity.findViewById(R.id.fm_recycle_view);
    }

    @Test
    public void catalogueTabShowsOnlyItsTypeAndCardsTheirBird() {
        MainActivity activity = launch().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<Integer> types = TypeDataPrey.GetAllPreyTypes(activity);
        // Type 0 comes first, and its tab is expected to list every bird.
        assertEquals(0, (int) types.get(0));
        assertEquals(TYPES.length, tabs.getTabCount());
        List<String> all = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (String[] type : TYPES) {
            for (int i = 1; i < type.length; i++) keys.add(type[i]);
        }
        // The names of all birds from TYPES are sorted in natural string order, the order tab 0
        // must show.
        for (String key : keys) all.add(s(res("string", "t_" + key)));
        Collections.sort(all);

        for (int t = 0; t < tabs.getTabCount(); t++) {
            assertEquals(NameAdapterTypeDataPrey.GetTypeName(activity, types.get(t)), tabs.getTabAt(t).getText().toString());
            tabs.getTabAt(t).select();
            Host.pump();
            RecyclerView list = page(activity);
            List<String> names = texts(list, R.id.mcv_prey_name);
            if (t == 0) {
                assertEquals(all, names);
                for (String key : keys) {
                    // Each card is found by its displayed name and must show that bird's Latin
                    // name and a circular photo made from its ic_v_ drawable.
                    View card = row(list, names.indexOf(s(res("string", "t_" + key))));
                    assertEquals(s(res("string", "lat_" + key)), text(card, R.id.mcv_prey_lat));
                    RoundedBitmapDrawable photo = (RoundedBitmapDrawable) ((ImageView) card.findViewById(R.id.mcv_prey_photo)).getDrawable();
                    assertTrue(photo.isCircular());
                    assertEquals(res("drawable", "ic_v_" + key), shadowOf(photo.getBitmap()).getCreatedFromResId());
                    // Only the turtle dove and redwing cards show the protected mark; on the
                    // others it is INVISIBLE, not GONE.
                    boolean mark = key.equals("turtle_dove") || key.equals("redwing");
                    assertEquals(key, mark ? View.VISIBLE : View.INVISIBLE, card.findViewById(R.id.iv_protected).getVisibility());
                }
            } else {
                List<String> expected = new ArrayList<>();
                for (String[] type : TYPES) {
                    // Only the TYPES row whose code equals this tab's type supplies the expected
                    // names.
                    if (Integer.parseInt(type[0]) != types.get(t)) continue;
                    for (int i = 1; i < type.length; i++) expected.add(s(res("string", "t_" + type[i])));
                }
                // Other tabs are compared as sets, and the size check catches duplicates the set
                // comparison would hide.
                assertEquals(new HashSet<>(expected), new HashSet<>(names));
                assertEquals(expected.size(), names.size());
            }
        }
    }

    /** Native graphics measure the chips' text. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void cardOpensBirdScreenWhosePictureOpensPhoto() {
        MainActivity activity = launch().get();
        // The first tab is shown at launch and lists every bird, so the redwing card is found
        // there.
        View card = row(page(activity), R.id.mcv_prey_name, s(R.string.t_redwing));
        InfoScrollingActivity info = open(card, InfoScrollingActivity.class).get();

        View top = info.getWindow().getDecorView();
        assertEquals(R.drawable.v_redwing, icon(top, R.id.info_prey_photo));
        assertEquals(s(R.string.t_redwing), text(top, R.id.info_prey_name));
        assertEquals(s(R.string.lat_redwing), text(top, R.id.info_prey_lat));
        assertEquals(s(R.string.st_near_threatened), text(top, R.id.info_protected));
        assertEquals(R.mipmap.ic_unlike, icon(top, R.id.info_like));
        RecyclerView sounds = info.findViewById(R.id.info_recycle_view);
        assertEquals(Arrays.asList(s(R.string.st_alarm), s(R.string.st_song), s(R.string.st_voice) + " 1", s(R.string.st_voice) + " 2"),
                texts(sounds, R.id.icv_sound_title));
        // Durations show as minutes and seconds in the same order as the titles above.
        assertEquals(Arrays.asList("00:03", "00:04", "00:01", "00:02"), texts(sounds, R.id.icv_time));
        String[] chips = {s(R.string.st_summer), s(R.string.st_summer), s(R.string.st_autumn), s(R.string.st_autumn)};
        for (int i = 0; i < chips.length; i++) {
            // Only the first chip of each sound row is checked.
            assertEquals(chips[i], ((ChipsView) row(sounds, i).findViewById(R.id.chipsView)).getTextChip(0));
        }
        // getChildAt gives a row the list actually laid out, so its height is real, unlike rows
        // bound by row().
        ChipsView shown = sounds.getChildAt(0).findViewById(R.id.chipsView);
        int height = shown.getHeight();
        for (int i = 0; i < 8; i++) shown.AddChips(s(R.string.st_summer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // After eight more chips and a layout pass, the chips view must be taller, so the chips
        // wrap onto further lines.
        assertTrue(height + " -> " + shown.getHeight(), shown.getHeight() > height);

        ImageViewActivity photo = open(info.findViewById(R.id.info_prey_photo), ImageViewActivity.class).get();
        assertEquals(s(R.string.t_redwing), photo.getSupportActionBar().getTitle().toString());
        // The photo screen loads HTML into a WebView that points at the redwing picture through an
        // android_res file URL.
        String page = shadowOf((WebView) photo.findViewById(R.id.ivPreyPhoto)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("src=\"file:///android_res/drawable/v_redwing.jpg\""));
    }

    @Test
    public void likesOfBirdsAndSoundsShowOnTheirPagesAndSurviveRestart() {
        ActivityController<MainActivity> main = launch();
        String redwing = s(R.string.t_redwing);
        String alarm = s(R.string.st_alarm), song = s(R.string.st_song), voice1 = s(R.string.st_voice) + " 1";
        ActivityController<InfoScrollingActivity> info = open(row(page(main.get()), R.id.mcv_prey_name, redwing), InfoScrollingActivity.class);
        info.get().findViewById(R.id.info_like).performClick();
        assertEquals(R.mipmap.ic_like, icon(info.get().getWindow().getDecorView(), R.id.info_like));
        RecyclerView sounds = info.get().findViewById(R.id.info_recycle_view);
        // Each sound row is bound by row(), and the icon on the same bound view must switch to the
        // liked one after the click.
        for (String title : new String[] {alarm, song, voice1}) {
            View sound = row(sounds, R.id.icv_sound_title, title);
            sound.findViewById(R.id.icv_like).performClick();
            assertEquals(R.mipmap.ic_like, icon(sound, R.id.icv_like));
        }
        // Coming back resumes the main screen, which must then show the new likes.
        back(info, main);

        assertEquals(Arrays.asList(redwing), texts(drawer(main.get(), R.id.nav_liked_list), R.id.mcv_prey_name));
        RecyclerView liked = drawer(main.get(), R.id.nav_liked_list_sound);
        assertEquals(Arrays.asList(alarm, song, voice1), texts(liked, R.id.mscv_sound_title));
        assertEquals(redwing, text(row(liked, 0), R.id.mscv_prey_name));
        // Unliking a sound on the liked-sounds page removes it from the list once the main looper
        // is pumped.
        row(liked, R.id.mscv_sound_title, song).findViewById(R.id.mscv_like).performClick();
        Host.pump();
        assertEquals(Arrays.asList(alarm, voice1), texts(liked, R.id.mscv_sound_title));

        // The main screen is destroyed and launched again, so the lists below must come from
        // stored likes.
        main.pause().stop().destroy();
        main = launch();
        assertEquals(Arrays.asList(alarm, voice1), texts(drawer(main.get(), R.id.nav_liked_list_sound), R.id.mscv_sound_title));
        RecyclerView birds = drawer(main.get(), R.id.nav_liked_list);
        assertEquals(Arrays.asList(redwing), texts(birds, R.id.mcv_prey_name));
        // The bird is opened from the liked-birds page itself, so coming back must refresh that
        // same list.
        info = open(row(birds, 0), InfoScrollingActivity.class);
        assertEquals(R.mipmap.ic_like, icon(info.get().getWindow().getDecorView(), R.id.info_like));
        info.get().findViewById(R.id.info_like).performClick();
        back(info, main);
        // After the unlike and the return, the liked-birds adapter holds no rows.
        assertEquals(0, birds.getAdapter().getItemCount());
    }
}
