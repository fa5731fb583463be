/*
 * Builds a LetterIndexAdapter from songs whose names differ in case or are empty or null. It
 * checks the upper-cased letter sections and the first list position each section points to.
 */
package app.ui.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.Song;

@RunWith(RobolectricTestRunner.class)
public class LetterIndexAdapterTest {
    private static Song song(String name) {
        Song song = new Song();
        song.name = name;
        return song;
    }

    @Test
    public void eachLetterPointsAtTheFirstItemWithThatInitial() {
        ArrayList<Song> songs = new ArrayList<>();
        // The positions are 0 "blue Train", 1 empty, 2 "Moment's Notice", 3 null, 4 "Blues March",
        // 5 "milestones" and 6 "So What". B therefore starts at 0, M at 2 and S at 6.
        for (String name : new String[]{"blue Train", "", "Moment's Notice", null, "Blues March", "milestones", "So What"}) {
            songs.add(song(name));
        }
        LetterIndexAdapter adapter = new LetterIndexAdapter(RuntimeEnvironment.getApplication(), 0, songs);

        // Initials are upper-cased and sorted; nameless items have no letter but keep their place.
        assertArrayEquals(new String[]{"B", "M", "S"}, adapter.getSections());
        assertEquals(3, adapter.getCount());
        assertEquals(0, adapter.getPositionForSection(0));
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(6, adapter.getPositionForSection(2));
        // A section index past the last one gives -1.
        assertEquals(-1, adapter.getPositionForSection(3));
    }
}
