/*
 * Robolectric tests of the expert mode's list playback. One test drives the list screen, whose
 * buttons start, pause, continue and stop a service while its notification names the list and the
 * current track. The other ticks PlayExpert directly, a second at a time, and records what plays.
 * Both build their lists in the database through the Screens helpers.
 */
package ru.quavera.decoybird2.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.quavera.decoybird2.expert.Screens.*;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.expert.DBConnector;
import ru.quavera.decoybird2.expert.ExpertListActivity;
import ru.quavera.decoybird2.expert.ExpertTitle;
import ru.quavera.decoybird2.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayExpertTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        hostAndPlayers();
    }

    /** Job 9: start a list from its screen; notification, pause, continue, repeat sent to the service, stop. */
    @Test
    public void listScreenPlaysListThroughService() {
        MainActivity main = launch();
        addTitle(main, R.id.nav_expert, "Field");
        entries(main, new DBConnector(main).selectAll().get(0).getID(), A, 2, 1, B, 1, 0);
        // Clicking the new title opens its list screen, where the service buttons live.
        row(main, R.id.fm_recycle_view, 0).performClick();
        ExpertListActivity list = follow(ExpertListActivity.class).get();

        list.findViewById(R.id.fabStartService).performClick();
        Host.pump();
        assertNotNull(Host.service());
        assertEquals("A", playing());
        assertEquals("Field", notificationText(R.id.notif_title));
        assertEquals(trackTitle(list, A), notificationText(R.id.notif_text));

        list.findViewById(R.id.fabPauseService).performClick();
        Host.pump();
        assertEquals("-", playing());
        // After five seconds paused, continue plays A again. Four seconds later the notification
        // names B, and two more seconds end the service and clear its notification.
        Host.advance(5);
        list.findViewById(R.id.fabContinueService).performClick();
        Host.pump();
        assertEquals("A", playing());
        Host.advance(4);
        assertEquals(trackTitle(list, B), notificationText(R.id.notif_text));
        Host.advance(2);
        assertNull(Host.service());
        assertNull(notificationText(R.id.notif_title));

        // With repeat on, the list is still running after 20 seconds. Turning repeat off lets it
        // end within 6 more.
        list.onOptionsItemSelected(menu(list).findItem(R.id.med_item_repeat));
        list.findViewById(R.id.fabStartService).performClick();
        Host.pump();
        Host.advance(20);
        assertNotNull(Host.service());
        list.onOptionsItemSelected(menu(list).findItem(R.id.med_item_repeat));
        Host.advance(6);
        assertNull(Host.service());

        list.findViewById(R.id.fabStartService).performClick();
        Host.pump();
        // The stop button ends the service at once, leaving nothing playing.
        list.findViewById(R.id.fabStopService).performClick();
        Host.pump();
        assertNull(Host.service());
        assertEquals("-", playing());
    }

    /** PlayExpert's sequence, a tick a second: repeats with their pause, a pause entry, the end, repeat. */
    @Test
    public void sequencePlaysRepeatsPausesAndEndsOrRepeats() {
        // Each pass, first without loop and then with it, builds its own PlayExpert and destroys
        // it before the next. Each tick idles the main looper one second, calls
        // CheckPlayNextOrFinish, and appends what plays, or "end" once isFinishAll is true.
        long id = new DBConnector(app).insert(new ExpertTitle(0, "Seq"));
        entries(app, id, A, 2, 2, B, 2, 1, "PAUSE", 1, 2);
        for (boolean loop : new boolean[]{false, true}) {
            PlayExpert expert = new PlayExpert(app, PlayInfo.TypePlayInfo.Standard);
            expert.setLoop(loop);
            expert.NewListPlay(id, "Seq");
            StringBuilder timeline = new StringBuilder(playing());
            for (int t = 1; t <= 12; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                expert.CheckPlayNextOrFinish();
                timeline.append(' ').append(expert.isFinishAll() ? "end" : playing());
            }
            expert.Destroy();
            // The two timelines agree through the ninth second. At the tenth, the looped run
            // starts A again where the plain run reports end.
            assertEquals(loop ? "A - - A B - B - - - A - -" : "A - - A B - B - - - end end end", timeline.toString());
        }
    }
}
