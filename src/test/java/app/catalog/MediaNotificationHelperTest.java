package app.catalog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model2.VinylItem;
import app.settings2.SettingsCache;
import host.Host;
import host.Tracks;

/** The choice of the disc for a new track (the App has built the catalogue). */
@RunWith(RobolectricTestRunner.class)
public class MediaNotificationHelperTest {
    private Host host;

    /** The app starts as a new process. */
    @Before
    public void start() throws Exception {
        host = new Host(new Tracks().folder());
    }

    @Test
    public void aNewTrackGetsTheSavedDiscThenAnOrdinaryOrARandomOne() {
        VinylItem black = MediaNotificationHelper.discs.get(0);
        // Nothing stored yet: the first disc; a stored id is read back.
        assertSame(black, MediaNotificationHelper.chooseDiscFallback(null));
        SettingsCache.preferences.edit().putInt("VinylDiscId", 7).commit();
        host.newProcess();
        assertSame(MediaNotificationHelper.discs.get(7), MediaNotificationHelper.chooseDisc(null));
        black = MediaNotificationHelper.discs.get(0); // the new process's catalogue

        // Randomizing and preferring ordinary vinyl (the defaults): discs 0 to 3 are ordinary and
        // are followed by a random one, any other by the first ordinary disc, in both directions.
        assertSame(black, MediaNotificationHelper.chooseDiscFallback(MediaNotificationHelper.discs.get(4)));
        assertSame(black, MediaNotificationHelper.chooseDisc(MediaNotificationHelper.discs.get(4)));
        VinylItem ordinary = MediaNotificationHelper.discs.get(3);
        VinylItem first = MediaNotificationHelper.chooseDiscFallback(ordinary);
        VinylItem second = MediaNotificationHelper.chooseDiscFallback(ordinary);
        // Two draws in a row never give the same disc, so they are not both the first one.
        assertFalse(first == second);
    }
}
