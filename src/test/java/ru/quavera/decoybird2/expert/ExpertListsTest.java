/*
 * Drives the expert screens through the UI with the Screens helpers and checks the results both on
 * screen and in DBConnector. The tests cover adding, renaming, opening and deleting lists, and
 * adding a sound through the snackbar. They also set a sound's repeats and pause, preview it
 * through a dialog that must survive recreation, add pauses, and reorder entries with the arrow
 * buttons. Each step is followed by a looper pump or a follow to the next activity, so the code
 * under test has run before the checks.
 */
package ru.quavera.decoybird2.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.quavera.decoybird2.expert.Screens.*;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.SoundClass;
import ru.quavera.decoybird2.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExpertListsTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private static String cardTitle(MainActivity main, int position) {
        return text(row(main, R.id.fm_recycle_view, position).findViewById(R.id.etcv_title));
    }

    private static int cards(MainActivity main) {
        // The adapter count includes cards not laid out on screen.
        return ((RecyclerView) main.findViewById(R.id.fm_recycle_view)).getAdapter().getItemCount();
    }

    /** Job 7: add a list from the drawer's expert page, rename it, open it, delete it with its entries. */
    @Test
    public void expertPageAddsRenamesOpensAndDeletesLists() {
        MainActivity main = launch();
        addTitle(main, R.id.nav_expert, "Dawn");
        addTitle(main, R.id.nav_expert, "Dusk");
        assertEquals(2, cards(main));
        assertEquals("Dusk", cardTitle(main, 1));

        row(main, R.id.fm_recycle_view, 0).findViewById(R.id.etcv_menu).performClick();
        // On the card menu, item 0 is rename and item 1 is delete.
        popup(0);
        answer("Morning");
        assertEquals("Morning", cardTitle(main, 0));

        row(main, R.id.fm_recycle_view, 0).performClick();
        ExpertListActivity list = follow(ExpertListActivity.class).get();
        assertEquals("Morning", list.getTitle().toString());
        long id = new DBConnector(main).selectAll().get(0).getID();
        // A pause entry is added to the list directly, so the delete below has entries to remove.
        entries(main, id, "PAUSE", 1, 3);

        row(main, R.id.fm_recycle_view, 0).findViewById(R.id.etcv_menu).performClick();
        popup(1);
        assertEquals(1, cards(main));
        assertEquals("Dusk", cardTitle(main, 0));
        // Deleting the title also emptied its entries in the database.
        assertTrue(new DBConnector(main).selectAllTracks(id).isEmpty());
    }

    /** Job 8: add a sound and set it up from the snackbar, preview a sound, add a pause, delete an entry. */
    @Test
    public void listScreenAddsSetsPreviewsPausesAndDeletesEntries() throws Exception {
        MainActivity main = launch();
        addTitle(main, R.id.nav_expert, "Evening");
        row(main, R.id.fm_recycle_view, 0).performClick();
        ActivityController<ExpertListActivity> listScreen = follow(ExpertListActivity.class);
        ExpertListActivity list = listScreen.get();

        list.onOptionsItemSelected(menu(list).findItem(R.id.med_item_add));
        ActivityController<AddEDataActivity> addScreen = follow(AddEDataActivity.class);
        AddEDataActivity add = addScreen.get();
        ExpandableListView birds = add.findViewById(R.id.aed_exp_list);
        String bird = birds.getExpandableListAdapter().getGroup(0).toString();
        SoundClass sound = (SoundClass) birds.getExpandableListAdapter().getChild(0, 0);
        birds.expandGroup(0);
        // Index 1 is the first sound, because index 0 is the expanded group's own row.
        View child = layout(birds).getChildAt(1);
        assertEquals(sound.getTitleSound(add), text(child.findViewById(R.id.lblListItem)));

        child.findViewById(R.id.iaed_add_img).performClick();
        Host.pump();
        // Adding a sound shows a snackbar, and its action opens that entry's settings.
        add.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        ESettingTrackActivity settings = follow(ESettingTrackActivity.class).get();
        ((SeekBar) settings.findViewById(R.id.sbCountReplay)).setProgress(19);
        ((SeekBar) settings.findViewById(R.id.sbCountMinute)).setProgress(2);
        ((SeekBar) settings.findViewById(R.id.sbCountSec)).setProgress(5);
        // Going back closes the settings screen before the preview steps.
        settings.onBackPressed();

        child.findViewById(R.id.iaed_play_img).performClick();
        Host.pump();
        DialogFragment preview = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("play");
        assertEquals(sound.getTitleSound(add), text(preview.getDialog().findViewById(R.id.tvTitle)));
        preview.getDialog().findViewById(R.id.btStop).performClick();
        Host.pump();
        // Stop removes the dialog tagged "play".
        assertNull(add.getSupportFragmentManager().findFragmentByTag("play"));
        child.findViewById(R.id.iaed_play_img).performClick();
        // The short real sleep gives playback time to start before the looper runs.
        Thread.sleep(200);
        Host.pump();
        // the dialog comes back with a recreated screen, and closes when the sound ends while
        // the screen is stopped
        add = addScreen.recreate().get();
        Host.pump();
        preview = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("play");
        assertEquals(sound.getTitleSound(add), text(preview.getDialog().findViewById(R.id.tvTitle)));
        addScreen.pause().stop();
        Host.advance(10);
        // This polls for up to 100 × 50 ms, 5 s, for the sound to end and the dialog to close.
        for (int i = 0; i < 100 && add.getSupportFragmentManager().findFragmentByTag("play") != null; i++) {
            Thread.sleep(50);
            Host.pump();
        }
        assertNull(add.getSupportFragmentManager().findFragmentByTag("play"));

        back(listScreen);
        list.onOptionsItemSelected(menu(list).findItem(R.id.med_item_add_pause));
        Host.pump();
        View first = row(list, R.id.el_recycle_view, 0);
        assertEquals(bird, text(first.findViewById(R.id.edcv_title_pray)));
        assertEquals("20", text(first.findViewById(R.id.edcv_count_rep)));
        assertEquals("02:05", text(first.findViewById(R.id.edcv_pause_time)));
        assertEquals(list.getString(R.string.txt_pause), text(row(list, R.id.el_recycle_view, 1).findViewById(R.id.edcv_title_track)));

        first.findViewById(R.id.edcv_menu).performClick();
        popup(0);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.el_recycle_view)).getAdapter().getItemCount());
        // The pause is now the only entry and holds sorting 1.
        assertEquals("P1", order(new DBConnector(list), new DBConnector(list).selectAll().get(0).getID()));
    }

    /** An empty name gives the default title, on both expert pages. */
    @Test
    public void emptyNameGivesDefaultTitle() {
        MainActivity main = launch();
        // An empty name falls back to each page's own default title.
        addTitle(main, R.id.nav_expert, "");
        assertEquals(main.getString(R.string.dialog_ed_list), cardTitle(main, 0));
        // The new list is read at position 0, checked against the expert plus page's default
        // title.
        addTitle(main, R.id.nav_expert_plus, "");
        assertEquals(main.getString(R.string.dialog_edit_ep), cardTitle(main, 0));
    }

    /** The expert page of a recreated screen, after a rotation or a language change, still adds lists. */
    @Test
    public void recreatedExpertPageAddsLists() {
        ActivityController<MainActivity> screen = Host.launch();
        frame();
        addTitle(screen.get(), R.id.nav_expert, "Dawn");
        // The screen is recreated after the first add, so the second list comes from the new
        // activity's menu.
        MainActivity main = screen.recreate().get();
        frame();
        main.onOptionsItemSelected(menu(main).findItem(R.id.mof_item_new_title));
        Host.pump();
        answer("Dusk");
        assertEquals(2, cards(main));
    }

    private static String order(DBConnector db, long id) {
        StringBuilder s = new StringBuilder();
        // Each entry adds the first letter of its name without "s_", then its sorting.
        // "s_fieldfare_alarm_m5" at sorting 1 gives "f1", and "PAUSE" at sorting 3 gives "P3".
        for (ExpertData e : db.selectAllTracks(id)) s.append(e.getNameTrack().replace("s_", "").charAt(0)).append(e.getSorting());
        return s.toString();
    }

    /** The arrows swap the chosen entry's position with its neighbour's in the database, not past the ends; a tap ends reordering. */
    @Test
    public void arrowsSwapPositionsUntilATapEndsReordering() {
        MainActivity main = launch();
        addTitle(main, R.id.nav_expert, "Order");
        DBConnector db = new DBConnector(main);
        long id = db.selectAll().get(0).getID();
        // The starting order is quail, fieldfare, pause: "c1f2P3".
        entries(main, id, "s_common_quail_talk", 1, 0, "s_fieldfare_alarm_m5", 1, 0, "PAUSE", 1, 0);
        row(main, R.id.fm_recycle_view, 0).performClick();
        ExpertListActivity list = follow(ExpertListActivity.class).get();
        View up = list.findViewById(R.id.fabArrowUp), down = list.findViewById(R.id.fabArrowDown);
        // The arrows stay hidden until an entry is picked for moving.
        assertNotEquals(View.VISIBLE, up.getVisibility());

        row(list, R.id.el_recycle_view, 1).findViewById(R.id.edcv_menu).performClick();
        // Item 1 of the fieldfare row's menu starts moving that entry.
        popup(1);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        assertEquals("f1c2P3", order(db, id));
        // At the top, up does nothing.
        up.performClick();
        assertEquals("f1c2P3", order(db, id));
        down.performClick();
        // Two moves down take the fieldfare from position 1 to position 3.
        down.performClick();
        assertEquals("c1P2f3", order(db, id));
        down.performClick();
        assertEquals("c1P2f3", order(db, id));

        // A tap on a row ends moving and hides the arrows, so the later up click changes nothing.
        row(list, R.id.el_recycle_view, 0).performClick();
        Host.pump();
        assertNotEquals(View.VISIBLE, down.getVisibility());
        up.performClick();
        assertEquals("c1P2f3", order(db, id));
    }
}
