/*
 * Robolectric tests of PlayData, the standard mode's set of players. Ordering a track through
 * NewAction adds a player, and the configured maximum drops the oldest. Ordering a playing track
 * again stops it. CheckAutoPlayOrRelays restarts looped tracks after their interval or drops
 * finished ones. Time passes by idling the main looper, and the check is then called by hand.
 */
package ru.quavera.decoybird2.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;

/** The rules of the standard mode's players: the maximum, repeated orders, loop with its delay, finish. */
@RunWith(RobolectricTestRunner.class)
public class PlayDataTest {
    // lengths 1 s, 1 s, 1 s and 2 s
    private static final int A = R.raw.s_rock_dove_coo3, B = R.raw.s_common_pheasant_voice_m4,
            C = R.raw.s_common_pheasant_alarm_m8, D = R.raw.s_common_pheasant_female_voice_m8;
    private PlayData data;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        data = new PlayData(RuntimeEnvironment.getApplication());
    }

    /**
     * Orders a track and returns the newest player. Returns null when the order left no players,
     * as a repeated order can.
     */
    private PlayInfo order(int track) {
        data.NewAction(0, 0, "", track);
        return data.getPlayers().isEmpty() ? null : data.getPlayers().get(data.Count() - 1);
    }

    /**
     * Advancing the main looper's clock lets playback progress, so tracks of that length finish.
     */
    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theMaximumDropsTheOldestAndARepeatedOrderStopsTheTrack() {
        // With a maximum of 2, ordering A, B and C drops and releases A, the oldest. Ordering B
        // again then removes it, leaving only C.
        data.setMaxCountPlayTrek(2);
        PlayInfo a = order(A);
        order(B);
        order(C);
        assertArrayEquals(new int[]{B, C}, data.GetIdTreks());
        assertNull(a.getPlayer()); // released
        PlayInfo c = data.getPlayers().get(1);
        order(B);
        assertArrayEquals(new int[]{C}, data.GetIdTreks());

        data.setMaxCountPlayTrek(3);
        order(A);
        order(B);
        assertArrayEquals(new int[]{C, A, B}, data.GetIdTreks());
        // Lowering the maximum from 3 to 1 drops C and A at once, leaving B, and releases C's
        // player.
        data.setMaxCountPlayTrek(1); // lowering drops the oldest
        assertArrayEquals(new int[]{B}, data.GetIdTreks());
        assertNull(c.getPlayer());
        order(B);
        assertEquals(0, data.Count());
    }

    @Test
    public void aLoopRestartsAfterTheIntervalAndWithoutLoopFinishedTracksDropOut() {
        data.setMaxCountPlayTrek(2);
        data.setLoop(true);
        // The interval is counted in checks here. After A ends, the first two checks leave it
        // silent and the third restarts it, and this holds again on the next cycle.
        data.setIntervalPlay(2);
        PlayInfo a = order(A);
        for (int cycle = 0; cycle < 2; cycle++) { // the delay is counted anew each time
            pass(1);
            data.CheckAutoPlayOrRelays();
            data.CheckAutoPlayOrRelays();
            assertFalse(a.getPlayer().isPlaying());
            data.CheckAutoPlayOrRelays();
            assertTrue(a.getPlayer().isPlaying());
        }

        data.setLoop(false);
        order(D);
        // D lasts 2 s, so after one second only A has ended and been dropped. After the next
        // second D ends too, the list is empty and isFinishAll turns true until a new order.
        pass(1); // A ends, D plays on
        data.CheckAutoPlayOrRelays();
        assertArrayEquals(new int[]{D}, data.GetIdTreks());
        assertFalse(data.isFinishAll());
        pass(1);
        data.CheckAutoPlayOrRelays();
        assertEquals(0, data.Count());
        assertTrue(data.isFinishAll());
        order(A);
        assertFalse(data.isFinishAll());
    }
}
