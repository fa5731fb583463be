/*
 * Checks the app's wiring end to end under Robolectric. A Host built on a folder of tracks
 * registers services in ServiceLocator, starts the showcase activity and lets time pass with run.
 * The tests check three things: the screens use the same PlayerCommands that the locator hands
 * out, a media store scan reaches the watcher's listeners and the AppUtils library lists, and the
 * queue in the static PlaylistManager.playlist comes back after a simulated process restart. The
 * two helpers read the queue's titles in order and reach the test media provider to add tracks.
 */
package com.syterel.vinylage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.catalog.DialogThemeProvider;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.media.MediaStoreSource;
import app.media.MediaStoreWatcher;
import app.media.ScanState;
import app.model.Album;
import app.model.Artist;
import app.model.Song;
import app.music.queue.PlaylistManager;
import app.music.queue.PlaylistSource;
import app.player.control.PlayerCommands;
import device.media.MediaStoreProvider;
import host.Host;
import host.Tracks;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Collects the queued songs' names in queue order, so a test can compare the whole queue as
     * one list. The for-each throws if the static playlist is still null, as it is right after
     * newProcess.
     */
    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Song song : PlaylistManager.playlist) {
            titles.add(song.name);
        }
        return titles;
    }

    /**
     * Gets the provider registered under the "media" authority and casts it so that tests can call
     * scan on it directly. The cast fails if a provider of another type is registered there.
     */
    private static MediaStoreProvider mediaStore() {
        return (MediaStoreProvider) RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("media").getLocalContentProvider();
    }

    @Test
    public void startRegistersTheServicesInTheLocatorWhereTheScreensFindThem() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        // The locator is queried before start, so building the Host alone must have registered the
        // services.
        PlayerCommands commands = ServiceLocator.get(PlayerCommands.class);
        assertNotNull(commands);
        assertTrue(ServiceLocator.get(PlaylistSource.class) instanceof DialogThemeProvider);

        ShowcaseActivity activity = host.start();
        // The activity holds the very object that the locator returned, not an equal one.
        assertSame(commands, activity.playbackService);
        assertNotNull(host.service(MediaPlayerService.class));
        // The activity registered itself in the list that AppUtils walks, and leaves it when destroyed.
        assertSame(activity, AppUtils.getPlayerController());
        host.close();
        assertNull(AppUtils.getPlayerController());
    }

    @Test
    public void aChangeInTheMediaStoreIsSyncedIntoTheLibrary() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        host.start();
        final List<ScanState> states = new ArrayList<>();
        ((MediaStoreWatcher) ServiceLocator.get(MediaStoreSource.class)).listeners.add(states::add);

        // Adds one track with a new album and a new artist on top of the three sample tracks. The
        // checks below expect both this album and an existing one in the library.
        mediaStore().scan(new Tracks().add("Take Five", "Dave Brubeck", "Time Out", 3, 1959, "Jazz", 300).folder());
        // The 13000 ms wait lets the scan pass through all three states that the next line
        // expects, in order.
        host.run(13000);
        assertEquals(Arrays.asList(ScanState.Running, ScanState.Prepared, ScanState.Done), states);
        List<String> albums = new ArrayList<>();
        for (Album album : AppUtils.albums) {
            albums.add(album.name);
        }
        assertTrue(albums.toString(), albums.contains("Time Out") && albums.contains("Blue Train"));
        List<String> artists = new ArrayList<>();
        for (Artist artist : AppUtils.artists) {
            artists.add(artist.name);
        }
        assertTrue(artists.toString(), artists.contains("Dave Brubeck"));
        // The three sample tracks plus the scanned one make four.
        assertEquals(4, AppUtils.playlist.size());
    }

    @Test
    public void theQueueComesBackAtTheNextStart() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        host.start();
        List<String> queue = titles();
        // The sample folder yields this queue order; it is the reference after the restart.
        assertEquals(Arrays.asList("Blue Train", "Moment's Notice", "So What"), queue);
        host.close();

        // A new track that a fresh queue would start with; the process is killed and started again.
        mediaStore().scan(new Tracks().add("All Blues", "Miles Davis", "Kind of Blue", 4, 1959, "Jazz", 300).folder());
        // newProcess clears static state, as the null playlist shows, so the queue can only come
        // back from what was stored before close.
        host.newProcess();
        assertNull(PlaylistManager.playlist);
        host.start();
        // The restored queue matches the stored one exactly and does not include the track scanned
        // in between.
        assertEquals(queue, titles());
    }
}
