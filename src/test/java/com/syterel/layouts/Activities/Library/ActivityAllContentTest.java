/*
 * Runs the app on generated track folders and opens the library activity from the intent the main
 * screen starts. It then checks each library tab, the album, artist, genre and folder screens,
 * search, popups, selection mode, the letter index and rescans. The helpers share the host and
 * main fields that open sets, so reopen, tab and tapPopupItem work only after open. Lists are read
 * only through the rows laid out on screen. The queue is read through PlaylistManager's static
 * playlist, and tests compare it against its size before the action.
 */
package com.syterel.layouts.Activities.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.common.adapter.AppUtils;
import app.library.LibraryMenuActivityBase;
import app.locator.ServiceLocator;
import app.model.Song;
import app.music.queue.PlaylistManager;
import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.playlist.fragment.PlaylistActionFragment;
import app.ui.list.FragmentPagerBase;
import device.media.MediaStoreProvider;
import host.Host;
import host.Tracks;

/** The music library as a user meets it: opened from the main screen, browsed, searched, queued and played. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAllContentTest {
    /**
     * Pager indices of the library tabs, in the order that tab, page and the viewPager assertions
     * rely on.
     */
    private static final int ARTISTS = 0, ALBUMS = 1, SONGS = 2, FOLDERS = 3, GENRES = 4;

    /**
     * Set by open and reused by the other helpers, so open must run first in each test.
     */
    private Host host;
    private ShowcaseActivity main;

    /** Starts the app on the folder and opens the library as the app does (ShowcaseActivity.showAllContent). */
    private ActivityController<ActivityAllContent> open(File music) {
        host = new Host(music);
        main = host.start();
        return reopen();
    }

    /**
     * showAllContent only starts an intent, so the library activity is built from the next started
     * activity and set up by hand. The 2000 run then lets the lists load before tests read them.
     */
    private ActivityController<ActivityAllContent> reopen() {
        main.showAllContent();
        ActivityController<ActivityAllContent> library =
                Robolectric.buildActivity(ActivityAllContent.class, shadowOf(main).getNextStartedActivity()).setup();
        host.run(2000);
        return library;
    }

    /**
     * Selects the page and runs the host before reading it, so the fragment's view and rows are
     * there; page alone reads without switching.
     */
    private View tab(LibraryMenuActivityBase library, int index) {
        library.viewPager.setCurrentItem(index);
        host.run(1500);
        return page(library, index);
    }

    private static View page(LibraryMenuActivityBase library, int index) {
        return ((FragmentPagerBase) library.pagerAdapter).getFragment(index).getView();
    }

    private static AbsListView list(View page) {
        return page.findViewById(R.id.list);
    }

    /** The first two labels of each row shown, e.g. "Blue Train|John Coltrane". */
    private static List<String> rows(View page) {
        List<String> rows = new ArrayList<>();
        AbsListView list = list(page);
        // Only the children laid out now are read, not the whole adapter, so a long list yields
        // just its visible part.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.labelFirst)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.labelSecond)).getText());
        }
        return rows;
    }

    private static void tapRow(View page, int position) {
        AbsListView list = list(page);
        // Positions are adapter positions, while getChildAt counts laid-out rows: with first
        // visible 5, position 6 is child 1, and a row off screen gives a null view.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    /** Taps the item with the given title in the popup on screen. */
    private void tapPopupItem(String title) {
        // This first run lets the popup open after the click made before this call.
        host.run(500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = popup.getContentView().findViewById(R.id.tracks);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = items.getChildAt(i).findViewById(R.id.tv_title);
            // Popup rows use two layouts, so the title is looked for under tv_title and then
            // textTitle; a row with neither fails on the next line.
            if (label == null) {
                label = items.getChildAt(i).findViewById(R.id.textTitle);
            }
            if (label.getText().toString().equals(title)) {
                // The click goes to the row's panel, not its label, and the run after it lets the
                // chosen action finish.
                items.getChildAt(i).findViewById(R.id.panel).performClick();
                host.run(1500);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /**
     * Copies names in the static playlist's order, so a snapshot taken before an action can be
     * compared with the tail after it.
     */
    private static List<String> queue() {
        List<String> names = new ArrayList<>();
        for (Song song : PlaylistManager.playlist) {
            names.add(song.name);
        }
        return names;
    }

    private static String toast() {
        // Reads the message from the latest toast's custom view; this fails if no toast has been
        // shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsItsCategoryWithNamesAndCounts() throws Exception {
        // The added Modal track makes four songs, two per artist and album, and adds a second
        // genre.
        ActivityAllContent library = open(Tracks.sample()
                .add("Freddie Freeloader", "Miles Davis", "Kind of Blue", 2, 1959, "Modal", 150).folder()).get();

        assertEquals(Arrays.asList("John Coltrane|1 album - 2 songs", "Miles Davis|1 album - 2 songs"),
                rows(tab(library, ARTISTS)));
        assertEquals(Arrays.asList("Blue Train|John Coltrane", "Kind of Blue|Miles Davis"), rows(tab(library, ALBUMS)));
        View songs = tab(library, SONGS);
        // getCount covers all four songs, while rows sees only laid-out rows, so only the first
        // three titles, in title order, are compared.
        assertEquals(4, list(songs).getCount());
        assertEquals(Arrays.asList("Blue Train|John Coltrane", "Freddie Freeloader|Miles Davis",
                "Moment's Notice|John Coltrane"), rows(songs).subList(0, 3));
        View folders = tab(library, FOLDERS);
        assertEquals(1, list(folders).getCount());
        // One folder holds every file, so its third label counts all four songs.
        assertEquals("4 songs", text(folders, R.id.labelThird));
        assertEquals(Arrays.asList("Jazz|3 songs", "Modal|1 song"), rows(tab(library, GENRES)));
    }

    @Test
    public void theMenuSwitchesBetweenListAndTiles() throws Exception {
        ActivityAllContent library = open(Tracks.sample().folder()).get();
        View albums = tab(library, ALBUMS);
        GridView grid = (GridView) list(albums);
        assertTrue(grid.getNumColumns() > 1);
        // Equal tops of the first two tiles mean they share a row; after List view, the second
        // starts at or below the first one's bottom.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());

        albums.findViewById(R.id.btn_menu).performClick();
        tapPopupItem("List view");
        // The same GridView stays in place, and only its column count changes.
        assertEquals(1, grid.getNumColumns());
        assertTrue(grid.getChildAt(1).getTop() >= grid.getChildAt(0).getBottom());
        assertEquals(Arrays.asList("Blue Train|John Coltrane", "Kind of Blue|Miles Davis"), rows(albums));

        albums.findViewById(R.id.btn_menu).performClick();
        tapPopupItem("Tile view");
        assertTrue(grid.getNumColumns() > 1);
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
    }

    @Test
    public void albumTilesShowTheirCoverArt() throws Exception {
        Tracks tracks = Tracks.sample();
        for (File file : tracks.folder().listFiles()) {
            // Only the Blue Train files get art, so the first album tile must show a bitmap and
            // the Kind of Blue tile a placeholder that is not a BitmapDrawable.
            if (AudioFileIO.read(file).getTag().getFirst(FieldKey.ALBUM).equals("Blue Train")) {
                Tracks.embedArt(file, 0x000000);
            }
        }
        ActivityAllContent library = open(tracks.folder()).get();
        View albums = tab(library, ALBUMS);
        // A further run after the tab's own, so the covers are loaded before they are read.
        host.run(1500);

        Drawable cover = ((ImageView) list(albums).getChildAt(0).findViewById(R.id.image)).getDrawable();
        assertNotNull(((BitmapDrawable) cover).getBitmap());
        Drawable placeholder = ((ImageView) list(albums).getChildAt(1).findViewById(R.id.image)).getDrawable();
        assertFalse(placeholder instanceof BitmapDrawable);
    }

    @Test
    public void anAlbumOpensToItsSongsAndAddAllQueuesThem() throws Exception {
        ActivityAllContent library = open(Tracks.sample().folder()).get();
        tapRow(tab(library, ALBUMS), 0);
        // The album screen is built from the intent that the row tap started, as reopen does for
        // the library.
        Intent intent = shadowOf(library).getNextStartedActivity();
        ActivityAlbumContent album = Robolectric.buildActivity(ActivityAlbumContent.class, intent).setup().get();
        host.run(2000);

        View songs = page(album, 0);
        assertEquals(Arrays.asList("Blue Train|John Coltrane", "Moment's Notice|John Coltrane"), rows(songs));
        // On this two-song album screen the letter index is hidden.
        assertEquals(View.GONE, songs.findViewById(R.id.abc).getVisibility());

        List<String> before = queue();
        album.findViewById(R.id.fab).performClick();
        tapPopupItem("Add all");
        // Add all appends to the queue's end, so the two new names are compared past the earlier
        // size.
        assertEquals(before.size() + 2, PlaylistManager.playlist.size());
        assertEquals(Arrays.asList("Blue Train", "Moment's Notice"), queue().subList(before.size(), before.size() + 2));
        assertEquals("2 songs added to the queue", toast());
    }

    @Test
    public void anArtistGenreOrFolderOpensToItsContentAndBackCloses() throws Exception {
        ActivityAllContent library = open(Tracks.sample()
                .add("Giant Steps", "John Coltrane", "Giant Steps", 1, 1960, "Bop", 290).folder()).get();

        // Row 0 is John Coltrane, who now has two albums; his first page lists both and his second
        // page holds three entries.
        tapRow(tab(library, ARTISTS), 0);
        ActivityArtistContent artist = Robolectric.buildActivity(ActivityArtistContent.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        host.run(2000);
        assertEquals(Arrays.asList("Blue Train|John Coltrane", "Giant Steps|John Coltrane"), rows(page(artist, 0)));
        artist.viewPager.setCurrentItem(1);
        host.run(1500);
        assertEquals(3, list(page(artist, 1)).getCount());
        page(artist, 1).findViewById(R.id.btn_back).performClick();
        // The back button on the second page finishes the artist screen.
        assertTrue(artist.isFinishing());

        // With Bop listed before Jazz, row 1 opens Jazz, which holds songs by both artists.
        tapRow(tab(library, GENRES), 1);
        ActivityGenreContent genre = Robolectric.buildActivity(ActivityGenreContent.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        host.run(2000);
        // An artist's counts are those of the whole library, as the media store gives them.
        assertEquals(Arrays.asList("John Coltrane|2 albums - 3 songs", "Miles Davis|1 album - 1 song"), rows(page(genre, 0)));
        genre.viewPager.setCurrentItem(1);
        host.run(1500);
        assertEquals(Arrays.asList("Blue Train|John Coltrane", "Kind of Blue|Miles Davis"), rows(page(genre, 1)));

        tapRow(tab(library, FOLDERS), 0);
        ActivityFolderContent folder = Robolectric.buildActivity(ActivityFolderContent.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        host.run(2000);
        // The only folder row opens to all four files.
        assertEquals(4, list(page(folder, 0)).getCount());
    }

    @Test
    public void searchNarrowsTheSongsAsYouType() throws Exception {
        ActivityAllContent library = open(Tracks.sample().folder()).get();
        View songs = tab(library, SONGS);
        EditText criteria = songs.findViewById(R.id.searchView_edCriteria);

        // Mixed case still matches, and Miles then matches by artist rather than by title.
        criteria.setText("mOmEnt");
        host.run(1500);
        assertEquals(Arrays.asList("Moment's Notice|John Coltrane"), rows(songs));
        criteria.setText("Miles");
        host.run(1500);
        assertEquals(Arrays.asList("So What|Miles Davis"), rows(songs));
        criteria.setText("no such song");
        host.run(1500);
        assertEquals(0, list(songs).getCount());

        // Cancel clears the text and brings back all three sample songs.
        songs.findViewById(R.id.searchView_btnCancel).performClick();
        host.run(1500);
        assertEquals("", criteria.getText().toString());
        assertEquals(3, list(songs).getCount());
    }

    @Test
    public void aSongsPopupAddsItOrPlaysIt() throws Exception {
        ActivityController<ActivityAllContent> controller = open(Tracks.sample().folder());
        View songs = tab(controller.get(), SONGS);
        List<String> before = queue();

        // Child 2 of the title-sorted songs is So What; its own button opens a popup whose Add all
        // queues just that song.
        list(songs).getChildAt(2).findViewById(R.id.button).performClick();
        tapPopupItem("Add all");
        assertEquals(before.size() + 1, PlaylistManager.playlist.size());
        assertEquals("So What", queue().get(before.size()));
        assertEquals("Song So What added to the queue", toast());

        // The paused current track is the one chosen: the new queue plays it, and the queue page marks it.
        tapRow(songs, 0);
        tapPopupItem("Play all");
        host.run(1000);
        // Play all from a row's popup replaces the queue with that one song and closes the
        // library.
        assertEquals(Arrays.asList("Blue Train"), queue());
        assertTrue(controller.get().isFinishing());
        assertEquals(PlaybackState.Playing, host.service(MediaPlayerService.class).getState());
        assertEquals("Blue Train", MediaPlaybackService.currentTrack.name);
        ListView queuePage = ServiceLocator.get(PlaylistActionFragment.class).listView;
        View row = queuePage.getAdapter().getView(0, null, queuePage);
        // The queue page's first row is drawn in AppUtils.selectedTrackColor, marking the current
        // track.
        assertEquals(AppUtils.selectedTrackColor, ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void selectionModeSelectsAllNoneOrSomeAndQueuesThem() throws Exception {
        ActivityAllContent library = open(Tracks.sample().folder()).get();
        View songs = tab(library, SONGS);
        songs.findViewById(R.id.btn_menu).performClick();
        tapPopupItem("Select");
        assertEquals(View.VISIBLE, songs.findViewById(R.id.library_selection).getVisibility());

        // Select all and select none set the counter to 3 and 0, and tapping rows 0 and 2 then
        // selects exactly those two.
        songs.findViewById(R.id.btn_select_all).performClick();
        assertEquals("3", text(songs, R.id.labelQtyFirst));
        songs.findViewById(R.id.btn_select_none).performClick();
        assertEquals("0", text(songs, R.id.labelQtyFirst));
        tapRow(songs, 0);
        tapRow(songs, 2);
        assertEquals("2", text(songs, R.id.labelQtyFirst));
        ListView letters = songs.findViewById(R.id.abc);
        // A tap on the letter index must not change the selection count.
        letters.performItemClick(letters.getChildAt(1), 1, 0);
        assertEquals("2", text(songs, R.id.labelQtyFirst));

        List<String> before = queue();
        songs.findViewById(R.id.btn_select_add).performClick();
        host.run(1000);
        // Selected songs are queued in list order, and the selection bar closes afterwards.
        assertEquals(Arrays.asList("Blue Train", "So What"), queue().subList(before.size(), before.size() + 2));
        assertEquals("2 songs added to the queue", toast());
        assertEquals(View.GONE, songs.findViewById(R.id.library_selection).getVisibility());

        songs.findViewById(R.id.btn_menu).performClick();
        tapPopupItem("Select");
        // In a fresh selection, row 1 is Moment's Notice; Play replaces the queue with it and
        // makes it the current track.
        tapRow(songs, 1);
        songs.findViewById(R.id.btn_select_play).performClick();
        host.run(1500);
        assertEquals(Arrays.asList("Moment's Notice"), queue());
        assertEquals("Moment's Notice", MediaPlaybackService.currentTrack.name);
    }

    @Test
    public void theLetterIndexJumpsAndThePlaceIsKeptWhenTheLibraryReopens() throws Exception {
        Tracks tracks = Tracks.sample();
        for (int i = 1; i <= 12; i++) {
            // Twelve extra tracks and one Z title, so that a jump to Z must move the list away
            // from its first position.
            tracks.add("Chant " + i, "Yusef Lateef", "Eastern Sounds", i, 1961, "Jazz", 60);
        }
        ActivityController<ActivityAllContent> controller = open(tracks.add("Zenith", "Zoot Sims", "Zoot", 1, 1956, "Swing", 60).folder());
        View songs = tab(controller.get(), SONGS);
        ListView letters = songs.findViewById(R.id.abc);
        assertEquals(View.VISIBLE, letters.getVisibility());
        TextView z = letters.getChildAt(letters.getChildCount() - 1).findViewById(R.id.letter);
        assertEquals("Z", z.getText().toString());

        letters.performItemClick(letters.getChildAt(letters.getChildCount() - 1), letters.getChildCount() - 1, 0);
        host.run(1500);
        int first = list(songs).getFirstVisiblePosition();
        assertTrue(first > 0);
        assertTrue(rows(songs).contains("Zenith|Zoot Sims"));

        // The activity is destroyed and reopened through the same main screen, which must restore
        // the songs tab and its first visible position.
        controller.pause().stop().destroy();
        ActivityAllContent again = reopen().get();
        assertEquals(SONGS, again.viewPager.getCurrentItem());
        assertEquals(first, list(page(again, SONGS)).getFirstVisiblePosition());
    }

    @Test
    public void aRefreshShowsTheScanAndReloadsTheLists() throws Exception {
        ActivityAllContent library = open(Tracks.sample().folder()).get();
        View songs = tab(library, SONGS);
        assertEquals(View.GONE, songs.findViewById(R.id.library_update_process).getVisibility());

        // The device's media scanner finds a new file.
        File more = new Tracks().add("Naima", "John Coltrane", "Giant Steps", 6, 1960, "Jazz", 260).folder();
        ((MediaStoreProvider) RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("media").getLocalContentProvider()).scan(more);
        host.run(500);
        assertEquals(View.VISIBLE, songs.findViewById(R.id.library_update_process).getVisibility());

        songs.findViewById(R.id.btn_menu).performClick();
        // Refresh swaps the pending indicator for a done notice that is gone after the 4000 run,
        // and the reloaded list shows Naima third in title order.
        tapPopupItem("Refresh");
        assertEquals(View.GONE, songs.findViewById(R.id.library_update_process).getVisibility());
        assertEquals(View.VISIBLE, songs.findViewById(R.id.library_update_done).getVisibility());
        host.run(4000);
        assertEquals(View.GONE, songs.findViewById(R.id.library_update_done).getVisibility());
        assertEquals(4, list(songs).getCount());
        assertEquals("Naima|John Coltrane", rows(songs).get(2));
    }
}
