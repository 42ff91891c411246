/*
 * Checks DBConnector's expert lists directly on the database. Titles are made in setUp, and
 * entries are inserted into two lists in alternating order. The test shows that sorting numbers
 * are kept per list as 1..n through inserts and deletes, and that deleting a title removes its
 * entries. It also checks selectNextTrack, which follows the sorting order from a current entry
 * id, or from 0 for the start, and wraps after the last entry.
 */
package ru.quavera.decoybird2.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.quavera.decoybird2.Host;

/** The expert lists' store: its triggers keep each list numbered 1..n, and the next-entry rule. */
@RunWith(RobolectricTestRunner.class)
public class DBConnectorTest {
    private DBConnector db;
    private long list, other;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        db = new DBConnector(RuntimeEnvironment.getApplication());
        // insert returns the new row's id. Here the two ids name two separate lists.
        list = db.insert(new ExpertTitle(0, "list"));
        other = db.insert(new ExpertTitle(0, "other"));
    }

    private long add(long title, String track) {
        // An id of 0 lets the database assign one, and insert returns it.
        return db.insert(new ExpertData(0, title, track, 1, 1, 0));
    }

    /** "name:sorting" of a list's entries in their order. */
    private List<String> entries(long title) {
        List<String> entries = new ArrayList<>();
        for (ExpertData ed : db.selectAllTracks(title)) entries.add(ed.getNameTrack() + ":" + ed.getSorting());
        return entries;
    }

    @Test
    public void triggersNumberEntriesCloseGapsAndDropTheEntriesOfADeletedTitle() {
        add(list, "a");
        add(other, "x");
        long b = add(list, "b");
        add(other, "y");
        add(list, "c");
        add(list, "d");
        // Inserts into two lists alternate, yet each list counts from 1 on its own.
        assertEquals(Arrays.asList("a:1", "b:2", "c:3", "d:4"), entries(list));

        db.deleteData(b);
        // Deleting b, which had sorting 2, moves c and d down by one.
        assertEquals(Arrays.asList("a:1", "c:2", "d:3"), entries(list));
        add(list, "e");
        // A new entry takes n + 1, here 4.
        assertEquals(Arrays.asList("a:1", "c:2", "d:3", "e:4"), entries(list));
        assertEquals(Arrays.asList("x:1", "y:2"), entries(other));

        db.deleteExpertTitle(list);
        assertEquals(0, db.selectAllTracks(list).size());
        assertEquals(Arrays.asList("x:1", "y:2"), entries(other));
        // Only the title "other" remains.
        assertEquals(1, db.selectAll().size());
    }

    @Test
    public void nextTrackFollowsTheOrderWrapsAfterTheLastAndIgnoresOtherLists() {
        // A list with no entries has no next track.
        assertNull(db.selectNextTrack(list, 0));
        long a = add(list, "a");
        long x = add(other, "x");
        long b = add(list, "b");
        long c = add(list, "c");
        // A current id of 0 gives the first entry by sorting.
        assertEquals(a, db.selectNextTrack(list, 0).getID());
        assertEquals(b, db.selectNextTrack(list, a).getID());
        assertEquals(c, db.selectNextTrack(list, b).getID());
        // After the last entry, c, selection wraps to the first.
        assertEquals(a, db.selectNextTrack(list, c).getID());
        // An entry from another list has no next entry in this list.
        assertNull(db.selectNextTrack(list, x));
        // In a list of one entry, the next track is that entry itself.
        assertEquals(x, db.selectNextTrack(other, x).getID());
    }
}
