/*
 * Runs PlayService in standard mode under Robolectric and checks the status broadcasts it sends.
 * Each order starts the service with one track and a play limit, then pumps the main looper so the
 * service reacts before anything is asserted. The test also sends pause and status-request
 * broadcasts. statuses() reads Robolectric's record of sent broadcasts from the index in seen
 * onward, so each call reports only what arrived since the previous call. The assertions follow
 * one run in order, from the first order until the service stops.
 */
package ru.quavera.decoybird2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status broadcasts of the standard mode: what each one carries. */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    private static final int A = R.raw.s_rock_dove_coo1, B = R.raw.s_rock_dove_coo2;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index of the first broadcast statuses() has not yet read. It keeps its value between calls
     * and only grows.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    private void order(int track) {
        // A limit of 1 lets only one track stay queued, so a second order pushes the first one
        // out.
        app.startService(new Intent(app, PlayService.class).putExtra("TRACK_INT_ID", track)
                .putExtra("PREY_TITLE_INT_ID", R.string.t_rock_dove).putExtra("TRACK_TITLE_STRING", "coo")
                .putExtra("MAX_COUNT_PLAY_TREK", 1));
        Host.pump();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        Host.pump();
    }

    /** The status broadcasts since the last call: "status[tracks]", with " paused" when 100 or 200 says so. */
    private String statuses() {
        StringBuilder b = new StringBuilder();
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        // The loop advances seen itself, so broadcasts already read are never reported twice.
        for (; seen < all.size(); seen++) {
            Intent i = all.get(seen);
            if (!"ACTION_PLAY_SERVICE_DECOY".equals(i.getAction())) continue;
            int status = i.getIntExtra("PARAM_STATUS", 0);
            b.append(status);
            // Status 200 carries an int array of track ids, while 100 and 250 carry a single int
            // id. For example, ordering B after A gives "250[A]; 100[B]; ".
            if (status == 200) b.append(Arrays.toString(i.getIntArrayExtra("ID_TRACK")));
            if (status == 100 || status == 250) b.append('[').append(i.getIntExtra("ID_TRACK", 0)).append(']');
            // The pause flag is read only for statuses below 250. When the extra is absent it
            // defaults to false, so nothing is appended.
            if (status < 250 && i.getBooleanExtra("PAUSE_CURRENT_PLAY", false)) b.append(" paused");
            b.append("; ");
        }
        return b.toString();
    }

    @Test
    public void statusBroadcastsCarryTheTracksAndThePause() {
        order(A);
        assertEquals("100[" + A + "]; ", statuses());
        order(B); // the maximum of one drops A
        assertEquals("250[" + A + "]; 100[" + B + "]; ", statuses());
        send(new Intent("BROADCAST_PAUSE_PLAY_SOUND").putExtra("PAUSE_CURRENT_PLAY", true));
        assertEquals("200[" + B + "] paused; ", statuses());
        // These are two different request actions, and each is answered with one 200 broadcast.
        send(new Intent("REQUEST_SERVICE_DECOY_STATUS"));
        send(new Intent("BROADCAST_GET_STATUS_SERVICE"));
        assertEquals("200[" + B + "] paused; 200[" + B + "] paused; ", statuses());
        // With no PAUSE_CURRENT_PLAY extra, the reply's 200 carries no pause.
        send(new Intent("BROADCAST_PAUSE_PLAY_SOUND"));
        assertEquals("200[" + B + "]; ", statuses());
        order(B); // ordered again: nothing is left
        assertEquals("250[" + B + "]; 300; ", statuses());
        assertNull(Host.service());
    }
}
