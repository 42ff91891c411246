/*
 * Checks the data rules behind the catalogue, bird screen and likes. DataPrey is rebuilt from
 * resources before each test. Lookups by title string id must return matching resources, or empty
 * values for an id that belongs to no bird. Likes are stored in the "ListSetup" preferences under
 * resource entry names and are read back after a rebuild. Sound titles and lengths are checked
 * while the default time zone sits on a half-hour offset. The type classes must list every code
 * once and map codes, including unknown and combined ones, to names.
 */
package ru.quavera.decoybird2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;

/** The rules the catalogue, bird screen and likes rest on: DataPrey, DataSound and the type classes. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // Rebuilding after Host.setUp keeps likes and data from an earlier test out of this one.
        DataPrey.ReInitData(app);
    }

    private List<String> titles(List<SoundClass> sounds) {
        List<String> titles = new ArrayList<>();
        // Produces entries such as "Voice 1 00:01", the title and then the length.
        for (SoundClass sound : sounds) titles.add(sound.getTitleSound(app) + " " + sound.getSoundLength());
        return titles;
    }

    @Test
    public void catalogueIsSortedByTitleAndLookedUpByTitleId() {
        List<String> titles = new ArrayList<>();
        for (DecoyClass decoy : DataPrey.GetData(app)) titles.add(decoy.getTitle());
        List<String> sorted = new ArrayList<>(titles);
        Collections.sort(sorted);
        // There are 21 birds, and the list from GetData must already match its copy sorted by
        // title.
        assertEquals(21, titles.size());
        assertEquals(sorted, titles);

        int redwing = R.string.t_redwing;
        assertEquals(R.string.lat_redwing, DataPrey.GetDecoyClass(app, redwing).getIdLatinice());
        assertEquals(app.getString(redwing), DataPrey.GetMainTitle(app, redwing));
        assertEquals(R.drawable.v_redwing, DataPrey.GetIdBigImage(app, redwing));
        assertEquals("v_redwing", DataPrey.GetTitleBigImage(app, redwing));
        assertEquals(R.drawable.ic_v_redwing, DataPrey.GetIdSmallImage(app, redwing));
        // app_name is a string id that belongs to no bird, so every lookup gives its empty result:
        // null, "", 0 or false.
        int none = R.string.app_name;
        assertNull(DataPrey.GetDecoyClass(app, none));
        assertEquals("", DataPrey.GetMainTitle(app, none));
        assertEquals("", DataPrey.GetTitleBigImage(app, none));
        assertEquals(0, DataPrey.GetIdBigImage(app, none) + DataPrey.GetIdSmallImage(app, none));
        assertFalse(DataPrey.GetLikeStatus(app, none) || DataPrey.ChangeStatusLike(app, none));
    }

    @Test
    public void likesAreKeptUnderResourceNamesAcrossReInitAndUnlikedBirdsLeaveTheLikedList() {
        SharedPreferences prefs = app.getSharedPreferences("ListSetup", Context.MODE_PRIVATE);
        // ChangeStatusLike returns the new state, so true here means the bird is now liked.
        assertTrue(DataPrey.ChangeStatusLike(app, R.string.t_redwing));
        assertTrue(DataPrey.ChangeStatusLike(app, R.string.t_fieldfare));
        assertTrue(DataPrey.ChangeStatusLike(app, R.string.t_song_thrush));
        assertTrue(DataSound.ChangeStatusLike(app, R.raw.s_redwing_alarm_m7));
        // The keys are resource entry names such as "t_redwing", not the numeric ids.
        assertTrue(prefs.getBoolean("t_redwing", false) && prefs.getBoolean("s_redwing_alarm_m7", false));

        DataPrey.ReInitData(app);
        assertTrue(DataPrey.GetLikeStatus(app, R.string.t_redwing));
        assertTrue(DataSound.isLike(app, R.raw.s_redwing_alarm_m7));
        assertEquals(1, DataSound.GetDataLike(app).size());
        List<DecoyClass> liked = DataPrey.GetDataLike(app);
        assertEquals(3, liked.size());

        // Unliking the middle one drops just that one; the others stay in order.
        DecoyClass first = liked.get(0), last = liked.get(2);
        // Returning false means the middle bird is now unliked.
        assertFalse(DataPrey.ChangeStatusLike(app, liked.get(1).getIdTitle()));
        // SynchronizeDataLike edits the given list in place. A second call leaves the size at 2,
        // so repeating it changes nothing.
        DataPrey.SynchronizeDataLike(app, liked);
        assertEquals(Arrays.asList(first, last), liked);
        DataPrey.SynchronizeDataLike(app, liked);
        assertEquals(2, liked.size());

        assertFalse(DataSound.ChangeStatusLike(app, R.raw.s_redwing_alarm_m7));
        DataPrey.ReInitData(app);
        // The unlike of a sound is persisted, so it is still absent after the rebuild, while both
        // remaining bird likes stay.
        assertFalse(DataSound.isLike(app, R.raw.s_redwing_alarm_m7));
        assertEquals(2, DataPrey.GetDataLike(app).size());
    }

    @Test
    public void soundsOfOneBirdAndTitleAreNumberedAndTimedFromTheirFiles() {
        // The zone is saved and restored in finally so later tests see the usual default.
        TimeZone zone = TimeZone.getDefault();
        try {
            // Lengths are durations: a zone half an hour off UTC must not shift the minutes.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // If a 4000 ms length were formatted as a clock time in UTC+5:30, the minutes would
            // read 30 rather than 00.
            DataSound.ReInitData(app);
        } finally {
            TimeZone.setDefault(zone);
        }
        String talk = app.getString(R.string.st_talk), voice = app.getString(R.string.st_voice);
        // Numbers are given only among sounds of one bird that share a title. The three voices get
        // 1 to 3, while the single talk and the pigeon's single coo stay unnumbered.
        assertEquals(Arrays.asList(talk + " 00:04", voice + " 1 00:01", voice + " 2 00:02", voice + " 3 00:03"),
                titles(DataSound.GetAllSounds(app, R.string.t_grey_partridge)));
        assertEquals(Arrays.asList(app.getString(R.string.st_coo) + " 00:04"), titles(DataSound.GetAllSounds(app, R.string.t_hill_pigeon)));
    }

    @Test
    public void typesAreFoundOnceAndNamed() {
        List<Integer> prey = TypeDataPrey.GetAllPreyTypes(app);
        // The first prey type is 0, the code the name tables map to the all entry.
        assertEquals(0, (int) prey.get(0));
        assertEquals(Arrays.asList(0, 1, 2, 4, 8, 16), sortedUnique(prey));
        assertEquals(Arrays.asList(4, 8, 16, 32), sortedUnique(TypeDataSound.GetAllSoundTypes(app)));
        assertEquals(Arrays.asList(2, 4, 8), sortedUnique(TypeProtectedPrey.GetAllProtectedTypes(app)));

        // The list covers every single-bit code, the unknown bits 64 and 128, and 3, a mix of two
        // bits. The arrays below give the expected name for each code in order.
        int[] codes = {0, 1, 2, 4, 8, 16, 32, 64, 128, 3};
        int[] tabs = {R.string.t_d_all, R.string.t_d_columbinae, R.string.t_d_perdix, R.string.t_d_thrush, R.string.t_d_syrrhaptes,
                R.string.t_d_phasianus, R.string.t_d_quail, R.string.t_d_meadow_grouse, R.string.t_d_not_specified, R.string.t_d_all};
        int[] prey2 = {R.string.t_d_all, R.string.t_d_columbinae, R.string.t_d_perdix, R.string.t_d_thrush, R.string.t_d_syrrhaptes,
                R.string.t_d_phasianus, R.string.t_d_not_specified, R.string.t_d_not_specified, R.string.t_d_not_specified, R.string.t_d_all};
        int[] sound = {R.string.st_def, R.string.st_old, R.string.st_new, R.string.st_spring, R.string.st_summer, R.string.st_autumn,
                R.string.st_winter, R.string.st_with_noice, R.string.t_d_not_specified, R.string.st_def};
        int[] status = {R.string.st_not_evaluated, R.string.st_data_deficient, R.string.st_least_concern, R.string.st_near_threatened,
                R.string.st_vulnerable, R.string.st_endangered, R.string.st_critically_endangered, R.string.st_extinct_in_wild,
                R.string.st_extinct, R.string.st_def};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(app.getString(tabs[i]), NameAdapterTypeDataPrey.GetTypeName(app, codes[i]));
            assertEquals(app.getString(prey2[i]), TypeDataPrey.GetTypeName(app, codes[i]));
            assertEquals(app.getString(sound[i]), TypeDataSound.GetTypeName(app, codes[i]));
            assertEquals(app.getString(status[i]), TypeProtectedPrey.GetProtectedName(app, codes[i]));
        }
        // 38 is 32 + 4 + 2, so its bits come back in ascending order as [2, 4, 32]. Zero gives
        // [0].
        assertEquals(Arrays.asList(2, 4, 32), TypeDataSound.GetAllTypes(38));
        assertEquals(Arrays.asList(0), TypeProtectedPrey.GetAllTypes(0));
    }

    /** The types sorted, failing if any was listed twice. */
    private static List<Integer> sortedUnique(List<Integer> types) {
        // The HashSet drops duplicates, so any size mismatch means a repeated type. The list's
        // text is used as the failure message.
        List<Integer> sorted = new ArrayList<>(new HashSet<>(types));
        assertEquals(types.toString(), sorted.size(), types.size());
        Collections.sort(sorted);
        return sorted;
    }
}
