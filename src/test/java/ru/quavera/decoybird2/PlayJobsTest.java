/*
 * Drives playback end to end. Each test resets Host and the sound data, launches the app, taps the
 * first card and follows into its info screen, so both main and info are alive. Rows are tapped in
 * info or in main's lists, and Host.pump delivers the resulting service starts and stops. The
 * tests read back the rows' play icons, main's floating buttons, the notification the service
 * posts, inflated from its expanded view, and the service's private playData. PlaySetup
 * preferences are written directly beforehand to set the max count, loop and delay the service
 * should take.
 */
package ru.quavera.decoybird2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.info.InfoScrollingActivity;
import ru.quavera.decoybird2.main.MainActivity;
import ru.quavera.decoybird2.play.PlayData;
import ru.quavera.decoybird2.settings.SettingsActivity;

/** Jobs 4 to 6 from the app's start: play calls from sound rows, loop, controls, sound settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PlayJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private InfoScrollingActivity info;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        DataSound.ReInitData(app); // likes and play marks from earlier tests
        main = Host.launch().get();
        ((RecyclerView) main.findViewById(R.id.fm_recycle_view)).getChildAt(0).performClick();
        Host.pump();
        info = Host.follow(InfoScrollingActivity.class).get();
    }

    private static View row(Activity activity, int recycler, int i) {
        RecyclerView rows = activity.findViewById(recycler);
        // findViewHolderForAdapterPosition returns null for rows not laid out; the tall screen set
        // on the class keeps the rows used here laid out.
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    private View infoRow(int i) {
        return row(info, R.id.info_recycle_view, i);
    }

    private static void tap(View v) {
        v.performClick();
        Host.pump();
    }

    private static int icon(View row, int id) {
        // Icons are compared by the resource id the drawable was created from, read through the
        // Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The expanded notification as the system lays it out, or null when none is shown. */
    private View notification() {
        List<android.app.Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the first posted notification is examined, and its bigContentView is inflated as
        // the system would, so lines not laid out show as absent views.
        return all.isEmpty() ? null : all.get(0).bigContentView.apply(app, null);
    }

    /** The size of the shown notification as it is sent to the system. */
    private int notificationBytes() {
        Parcel parcel = Parcel.obtain();
        // The parcel size is what the notification carries when sent; the loop test uses it to
        // check that re-posting does not grow it.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).writeToParcel(parcel, 0);
        int bytes = parcel.dataSize();
        parcel.recycle();
        return bytes;
    }

    private static PlayData playData() throws Exception {
        // Reflection reads the service's private playData. Host.service() must be non-null here,
        // since Field.get on a null owner throws NullPointerException.
        Field f = PlayService.class.getDeclaredField("playData");
        f.setAccessible(true);
        return (PlayData) f.get(Host.service());
    }

    private void assertStopped() {
        // Stopped means all three at once: no service in Host, no notification, and none of main's
        // stop, pause or continue buttons shown.
        assertNull(Host.service());
        assertNull(notification());
        assertFalse(shown(main, R.id.fabStopService) || shown(main, R.id.fabPauseService) || shown(main, R.id.fabContinueService));
    }

    @Test
    public void rowsPlayTogetherInTheNotificationAndStopWhenTappedAgain() {
        // Allows four tracks at once so all four taps play together and none is dropped.
        app.getSharedPreferences("PlaySetup", 0).edit().putInt("MAX_COUNT_PLAY_TREK", 4).commit();
        for (int i = 0; i < 4; i++) tap(infoRow(i));

        assertNotNull(Host.service());
        assertTrue(shown(main, R.id.fabStopService) && shown(main, R.id.fabPauseService));
        assertFalse(shown(main, R.id.fabContinueService));
        String bird = text(info.getWindow().getDecorView(), R.id.info_prey_name);
        // each tap again stops one track: the notification lays out 4, 3, 2, then 1 of them
        int[] lines = {R.id.notif_text_1, R.id.notif_text_2, R.id.notif_text_3, R.id.notif_text_4};
        for (int i = 0; i < 4; i++) {
            View n = notification();
            assertEquals(bird, text(n, R.id.notif_title));
            for (int k = 0; k < 4; k++) {
                // On pass i, tracks i to 3 still play, so lines from index 4 - i on are absent.
                // For i = 1 the fourth line is gone and the first three name rows 1, 2 and 3.
                if (k >= 4 - i) {
                    assertNull(n.findViewById(lines[k]));
                    continue;
                }
                // Only the sound title at the end of each line is required.
                assertTrue(text(n, lines[k]).endsWith(text(infoRow(i + k), R.id.icv_sound_title)));
                assertEquals(R.mipmap.ic_stop, icon(infoRow(i + k), R.id.icv_info_play));
            }
            // Tapping a playing row stops its track, leaving the later rows for the next pass.
            tap(infoRow(i));
            assertEquals(R.mipmap.ic_play, icon(infoRow(i), R.id.icv_info_play));
        }
        // After the fourth stop no track is left and Host has destroyed the service.
        assertStopped();
    }

    @Test
    public void loopRestartsAfterTheDelayAndWithoutLoopTheServiceStops() throws Exception {
        app.getSharedPreferences("PlaySetup", 0).edit().putBoolean("EnableLoop", true).putInt("DelayTime", 2).commit();
        int length = Integer.parseInt(text(infoRow(1), R.id.icv_time).substring(3)); // mm:ss, 2 s
        tap(infoRow(1));
        MediaPlayer player = playData().getPlayers().get(0).getPlayer();
        // With length 2 and delay 2, after 3 seconds the track has ended and is inside the delay,
        // and 2 more seconds reach the restart.
        Host.advance(length + 1);
        assertFalse(player.isPlaying()); // finished, waits the delay
        int bytes = notificationBytes();
        Host.advance(2);
        assertTrue(player.isPlaying());
        assertEquals(bytes, notificationBytes()); // shown again each second, and no larger
        assertEquals(R.mipmap.ic_stop, icon(infoRow(1), R.id.icv_info_play));

        tap(infoRow(1));
        // Stop, turn loop off, then start again: the new start must take the changed preference,
        // so the service stops once the track ends with no replay.
        app.getSharedPreferences("PlaySetup", 0).edit().putBoolean("EnableLoop", false).commit();
        tap(infoRow(1));
        Host.advance(length + 1);
        assertStopped();
        assertEquals(R.mipmap.ic_play, icon(infoRow(1), R.id.icv_info_play));
    }

    @Test
    public void pauseContinueStopAndAScreenOpenedWhilePlaying() throws Exception {
        app.getSharedPreferences("PlaySetup", 0).edit().putInt("MAX_COUNT_PLAY_TREK", 2).commit();
        tap(infoRow(1));
        tap(infoRow(2));
        // Player of the first entry in playData, followed through pause and continue.
        MediaPlayer player = playData().getPlayers().get(0).getPlayer();
        tap(main.findViewById(R.id.fabPauseService));
        assertFalse(player.isPlaying());
        assertTrue(shown(main, R.id.fabContinueService) && !shown(main, R.id.fabPauseService));

        // A second MainActivity built from the same intent must show its buttons from the running
        // service's paused state, with continue in place of pause.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        Host.pump();
        assertTrue(shown(opened, R.id.fabStopService) && shown(opened, R.id.fabContinueService));
        assertFalse(shown(opened, R.id.fabPauseService));

        tap(main.findViewById(R.id.fabContinueService));
        assertTrue(player.isPlaying());
        assertTrue(shown(main, R.id.fabPauseService) && !shown(main, R.id.fabContinueService));

        // a playing row tapped while paused stops that track and the other plays on
        tap(main.findViewById(R.id.fabPauseService));
        tap(infoRow(2));
        // Count drops to 1 and pause shows again, so the remaining track is playing after the tap
        // made while paused.
        assertTrue(player.isPlaying());
        assertEquals(1, playData().Count());
        assertTrue(shown(main, R.id.fabStopService) && shown(main, R.id.fabPauseService));
        assertFalse(shown(main, R.id.fabContinueService));

        tap(notification().findViewById(R.id.button)); // the notification's stop
        assertStopped();
        // The stop button on main ends a fresh start the same way as the notification's stop.
        tap(infoRow(1));
        tap(main.findViewById(R.id.fabStopService));
        assertStopped();
    }

    @Test
    public void soundSettingsFromTheLikedPageGoWithTheNextTappedRow() throws Exception {
        // Liking the first three sounds fills the liked page that the drawer item opens.
        for (int i = 0; i < 3; i++) infoRow(i).findViewById(R.id.icv_like).performClick();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_liked_list_sound));
        Host.pump();
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.mof_item_settings);
        // The settings item must be visible on the liked page before it is tapped.
        assertTrue(item.isVisible());
        main.onOptionsItemSelected(item);
        Intent open = shadowOf(app).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        settings.findViewById(R.id.cb_loop).performClick();
        ((SeekBar) settings.findViewById(R.id.sb_delay)).setProgress(3);
        ((SeekBar) settings.findViewById(R.id.sb_max_count)).setProgress(1); // 2 at once
        // A second instance reads back what the first wrote through its listeners.
        settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_loop)).isChecked());
        assertEquals("2", text(settings.getWindow().getDecorView(), R.id.tv_max_count));

        for (int i = 0; i < 3; i++) tap(row(main, R.id.fm_recycle_view, i));
        PlayData data = playData();
        assertTrue(data.isLoop());
        // Delay progress 3 with min 0 stores 3 seconds.
        assertEquals(3, data.getIntervalPlay());
        // With two allowed and three rows tapped, the service keeps two tracks, so the first
        // tapped row shows play again.
        assertEquals(2, data.Count());
        int[] icons = {R.mipmap.ic_play, R.mipmap.ic_stop, R.mipmap.ic_stop}; // the oldest dropped
        for (int i = 0; i < 3; i++) assertEquals(icons[i], icon(row(main, R.id.fm_recycle_view, i), R.id.mscv_info_play));
    }
}
