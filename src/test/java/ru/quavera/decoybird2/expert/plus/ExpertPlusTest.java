/*
 * Robolectric tests that walk the two-channel expert mode as a user would. The first test creates
 * two lists and a mode from the main launcher, picks a list for each channel through a picker
 * screen and opens one channel's list. It then starts, pauses, continues and stops playback,
 * checking which sounds play, their left and right volumes and the notification texts. The second
 * test builds the mode screen straight from stored rows and checks the toast for each missing or
 * empty channel. Both rely on the Screens helpers' shared record of media players.
 */
package ru.quavera.decoybird2.expert.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.quavera.decoybird2.expert.Screens.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.expert.DBConnector;
import ru.quavera.decoybird2.expert.ExpertListActivity;
import ru.quavera.decoybird2.expert.ExpertTitle;
import ru.quavera.decoybird2.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ExpertPlusTest {
    @Before
    public void setUp() throws Exception {
        // Clears the recorded players and records every media player the app creates from now on;
        // playing() and the volume checks read only these.
        hostAndPlayers();
    }

    /** Picks the list at a position for a channel through the edit button and the picker. */
    private static void choose(ActivityController<ExpertPlusActivity> screen, int button, int list) {
        // The edit button starts the picker, which follow() then takes as the newest screen.
        screen.get().findViewById(button).performClick();
        AddListExpertActivity picker = follow(AddListExpertActivity.class).get();
        ExpandableListView lists = layout((ExpandableListView) picker.findViewById(R.id.aed_exp_list));
        // Each group of the picker must hold exactly one list, so the group index and the list
        // picked match.
        assertEquals(1, lists.getExpandableListAdapter().getChildrenCount(list));
        // getChildAt reads the views that layout() above created, so the row must be among those
        // drawn on the 1080 by 4000 area.
        lists.getChildAt(list).findViewById(R.id.iaed_add_img).performClick();
        // A pick must close the picker on its own.
        assertTrue(picker.isFinishing());
        // Resuming the mode screen makes it show the newly chosen list on that channel.
        back(screen);
    }

    /** Job 10: set both channels, open a channel's list, start; each list plays on its own channel. */
    @Test
    public void modePlaysTwoListsLeftAndRight() {
        MainActivity main = launch();
        addTitle(main, R.id.nav_expert, "Left list");
        addTitle(main, R.id.nav_expert, "Right list");
        List<ExpertTitle> lists = new DBConnector(main).selectAll();
        // Entries follow name, repeats, pause: the left list plays A once with no pause, the right
        // list plays B three times with a pause of 1.
        entries(main, lists.get(0).getID(), A, 1, 0);
        entries(main, lists.get(1).getID(), B, 3, 1);
        // The mode is added on the expert plus drawer page, and its first row opens it.
        addTitle(main, R.id.nav_expert_plus, "Duet");
        row(main, R.id.fm_recycle_view, 0).performClick();
        ActivityController<ExpertPlusActivity> screen = follow(ExpertPlusActivity.class);
        ExpertPlusActivity ep = screen.get();
        assertEquals("Duet", ep.getTitle().toString());

        choose(screen, R.id.btnLLEdit, 0);
        choose(screen, R.id.btnLREdit, 1);
        assertEquals("Left list", text(ep.findViewById(R.id.tvListLeft)));
        assertEquals("Right list", text(ep.findViewById(R.id.tvListRight)));

        // The channel's setting button opens that channel's list, titled by the list and shown
        // without the start button or the repeat item.
        ep.findViewById(R.id.btnLRSetting).performClick();
        ExpertListActivity channel = follow(ExpertListActivity.class).get();
        assertEquals("Right list", channel.getTitle().toString());
        assertNotEquals(View.VISIBLE, channel.findViewById(R.id.fabStartService).getVisibility());
        assertFalse(menu(channel).findItem(R.id.med_item_repeat).isVisible());
        back(screen);

        ep.findViewById(R.id.fabStartService).performClick();
        Host.pump();
        // Both players started, one per channel, and "AB" follows the order in which they were
        // created.
        assertEquals("AB", playing());
        for (ShadowMediaPlayer p : players) {
            if (p.getState() != ShadowMediaPlayer.State.STARTED) continue;
            // The A player sounds only on the left at full volume, and the B player only on the
            // right.
            assertEquals(is(p, A) ? 1f : 0f, p.getLeftVolume(), 0f);
            assertEquals(is(p, A) ? 0f : 1f, p.getRightVolume(), 0f);
        }
        assertEquals(trackTitle(ep, A), notificationText(R.id.notif_text_l));
        assertEquals(trackTitle(ep, B), notificationText(R.id.notif_text_r));
        // After Host.advance(2), A's single one-second repeat is over, so the left slot of the
        // notification shows the pause text while B keeps playing.
        Host.advance(2);
        assertEquals("B", playing());
        assertEquals(ep.getString(R.string.txt_pause), notificationText(R.id.notif_text_l));
        assertEquals(trackTitle(ep, B), notificationText(R.id.notif_text_r));
        ep.findViewById(R.id.fabPauseService).performClick();
        // While paused, nothing starts again, even after Host.advance(5).
        Host.advance(5);
        assertEquals("-", playing());
        // Continue brings back only B, because A had already finished.
        ep.findViewById(R.id.fabContinueService).performClick();
        Host.pump();
        assertEquals("B", playing());
        ep.findViewById(R.id.fabStopService).performClick();
        Host.pump();
        // Stopping ends the playback service.
        assertNull(Host.service());

        // The repeat item on the mode screen opens a dialog, and its message text is what the test
        // checks.
        ep.onOptionsItemSelected(menu(ep).findItem(R.id.med_item_repeat));
        assertEquals(ep.getString(R.string.bd_message_permishin_ibo),
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
    }

    /** Start checks, in order: no channel, left missing, right missing, left empty, right empty. */
    @Test
    public void startNamesWhatIsMissingAndStartsNothing() {
        // The mode screen is built directly with its id and title extras, with no launcher or
        // drawer involved.
        Context app = RuntimeEnvironment.getApplication();
        DBConnector db = new DBConnector(app);
        long mode = db.insert(new ExpertPlusTitle(0, "Check"));
        long left = db.insert(new ExpertTitle(0, "L")), right = db.insert(new ExpertTitle(0, "R"));
        ActivityController<ExpertPlusActivity> screen = Robolectric.buildActivity(ExpertPlusActivity.class,
                new Intent(app, ExpertPlusActivity.class)
                        .putExtra("ID_TITLE_EXPERT_PLUS", mode).putExtra("TITLE_EXPERT_PLUS", "Check")).setup();
        frame();
        long[][] channels = {{-1, -1}, {-1, right}, {left, -1}, {left, right}, {left, right}};
        int[] messages = {R.string.toast_canel_err, R.string.toast_left_canel_err, R.string.toast_right_canel_err,
                R.string.toast_left_canel_empty_err, R.string.toast_right_canel_empty_err};
        for (int i = 0; i < messages.length; i++) {
            if (i == 4) entries(app, left, A, 1, 0);
            // The stored mode is rewritten before each round, so every round sees its own
            // channels.
            db.update(new ExpertPlusTitle(mode, "Check", channels[i][0], channels[i][1]));
            // back() pauses and resumes the screen so it rereads the updated row before start is
            // tapped.
            back(screen).findViewById(R.id.fabStartService).performClick();
            Host.pump();
            assertEquals(screen.get().getString(messages[i]), ShadowToast.getTextOfLatestToast());
            // None of the five cases may start the service.
            assertNull(Host.service());
        }
    }
}
