/*
 * Drives the play queue page through Robolectric by tapping its list, buttons, popup menus and
 * dialogs, with host.run given a millisecond count after each action so posted work can finish
 * before the next check. Each test reaches the page through openQueuePage, which builds a Host
 * over the five tracks from five() and stores the PlaylistActionFragment in the page field.
 * openQueueOfFive then goes through the library's songs tab to select and play all five tracks, so
 * the queue holds them in title order. The helpers find rows, popup items and dialogs by tag. The
 * tests check the queue titles, the marked current row, the player state and the shared
 * PlaylistManager.playlist.
 */
package app.playlist.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.syterel.layouts.Activities.Library.ActivityAllContent;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.adapter.AppUtils;
import app.music.list.SongList;
import app.music.queue.PlaylistManager;
import app.playback.service.MediaPlaybackService;
import app.playback.state.PlaybackState;
import app.playlist.PlaylistLoadTask;
import host.Host;
import host.Tracks;

/**
 * The play queue page (page 2 of the main screen), used as a user would: its rows, buttons,
 * popup menus and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActionFragmentTest {
    private Host host;
    private ShowcaseActivity activity;
    /**
     * Set by openQueuePage from the activity's fragment manager, and read by every helper below;
     * it stays null if no PlaylistActionFragment is found.
     */
    private PlaylistActionFragment page;

    /** Five tracks; their file names, titles, albums, artists, years and numbers sort differently. */
    static Tracks five() throws Exception {
        // The sort test depends on these values: its by-album order Delta, Bravo, Alpha, Charlie,
        // Echo follows the third arguments Apple, Fig, Kiwi, Mango, Mango, with the two Mango
        // tracks placed Charlie then Echo. The last argument 60 matches the 60000 ms duration that
        // the load-task test checks.
        return new Tracks()
                .add("Echo", "Zed", "Mango", 2, 1990, "Rock", 60)
                .add("Alpha", "Abe", "Kiwi", 1, 2005, "Rock", 60)
                .add("Delta", "Zed", "Apple", 1, 2000, "Rock", 60)
                .add("Bravo", "Abe", "Fig", 1, 2010, "Rock", 60)
                .add("Charlie", "Zed", "Mango", 1, 1990, "Rock", 60);
    }

    /** Starts the app and opens the queue page from the options menu. */
    private void openQueuePage() throws Exception {
        host = new Host(five().folder());
        activity = host.start();
        shadowOf(activity).clickMenuItem(R.id.action_playlist);
        // Lets the page switch finish before the current index and the fragment list are read.
        host.run(1000);
        assertEquals(2, activity.getIndex());
        // If more than one PlaylistActionFragment is present, the last one in the list is kept.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof PlaylistActionFragment)
                page = (PlaylistActionFragment) fragment;
    }

    /** Opens the library with the add button and plays all its songs: the queue holds the five. */
    private void openQueueOfFive() throws Exception {
        openQueuePage();
        page.addButton.performClick();
        host.run(500);
        // The add button's intent is only recorded by the shadow and not launched, so
        // openLibraryAndPlayAll builds the library activity from it by hand.
        openLibraryAndPlayAll(shadowOf(activity).getNextStartedActivity());
        assertEquals(5, titles().length);
    }

    private void openLibraryAndPlayAll(Intent intent) {
        // Makes sure the add button targets the library before the test builds that activity.
        assertEquals(ActivityAllContent.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume so its view pager exists.
        ActivityAllContent library = Robolectric.buildActivity(ActivityAllContent.class, intent).setup().get();
        host.run(1500);
        library.viewPager.setCurrentItem(2); // the songs tab
        host.run(2000);
        // The adapter is cast to reach the fragment at page 2 and its view, where the selection
        // buttons live.
        View songs = ((app.ui.list.FragmentPagerBase) library.viewPager.getAdapter()).getFragment(2).getView();
        // The long click comes before the select-all and play buttons are pressed; play sends
        // every song to the queue, and the caller checks that by counting five titles.
        songs.findViewById(R.id.list).performLongClick();
        host.run(300);
        songs.findViewById(R.id.btn_select_all).performClick();
        songs.findViewById(R.id.btn_select_play).performClick();
        host.run(2000);
    }

    private String[] titles() {
        ListView list = page.listView;
        String[] out = new String[list.getAdapter().getCount()];
        // Each row is built fresh from the adapter with no convert view, so every item is read,
        // including rows scrolled off screen, not only the visible children.
        for (int i = 0; i < out.length; i++)
            out[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.labelFirst)).getText().toString();
        return out;
    }

    /** The row on screen at this position; the user scrolls the list to it first. */
    private View row(int position) {
        // Rows outside the visible range are scrolled to with setSelection and given time to lay
        // out. The child index is then the position minus the first visible one, e.g. position 4
        // with first visible 2 gives child 2.
        if (position < page.listView.getFirstVisiblePosition() || position > page.listView.getLastVisiblePosition()) {
            page.listView.setSelection(position);
            host.run(100);
        }
        return page.listView.getChildAt(position - page.listView.getFirstVisiblePosition());
    }

    private boolean marked(int position) {
        // Expects a ColorDrawable background; any other drawable would throw ClassCastException. A
        // row counts as marked when its colour equals AppUtils.selectedTrackColor.
        return ((ColorDrawable) row(position).getBackground()).getColor() == AppUtils.selectedTrackColor;
    }

    /** Taps the item with this title in the popup menu on screen. */
    private void choose(String title) {
        host.run(300);
        // The menu is the newest popup the application shadow has seen, and it must still be
        // showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = popup.getContentView().findViewById(R.id.tracks);
        // Only the laid-out children of the popup list are searched, so an item that is not on
        // screen ends in the AssertionError below.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                // The tap goes to the item's panel view, not to the list item itself.
                item.findViewById(R.id.panel).performClick();
                host.run(500);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private void rowMenu(int position, String title) {
        // Each row has its own menu button, which opens that row's popup.
        row(position).findViewById(R.id.button).performClick();
        choose(title);
    }

    private void playlistMenu(String title) {
        page.menuButton.performClick();
        choose(title);
    }

    private DialogFragment dialog(String tag) {
        host.run(300);
        // Returns null when no fragment holds the tag; savedPlaylistsAreSavedOpenedAndDeleted uses
        // this to check that a dialog has closed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void press(String tag, int button) {
        dialog(tag).getDialog().findViewById(button).performClick();
        host.run(500);
    }

    private String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView themed = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_message);
        // Prefers the text of the custom view's toast_message child, and falls back to the
        // shadow's plain text when the toast has no view or no such child.
        return themed != null ? themed.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private void saveAs(String name) {
        DialogFragment box = dialog("askPlaylistName");
        ((EditText) box.getDialog().findViewById(R.id.ed_value)).setText(name);
        // Typing the name alone does not save it; the positive button does.
        press("askPlaylistName", R.id.positive_button);
    }

    private ListView openDialogList() {
        ListView list = dialog("playlistSelection").getDialog().findViewById(R.id.list);
        // The wait after the lookup lets the dialog's rows lay out, so callers can use getChildAt.
        host.run(300);
        return list;
    }

    @Test
    public void showsTheQueueWithTheCurrentTrackMarkedAndATapPlaysIt() throws Exception {
        openQueueOfFive();
        // Playing everything from the songs tab queues the tracks in title order, not in the order
        // five() added them.
        assertArrayEquals(new String[]{"Alpha", "Bravo", "Charlie", "Delta", "Echo"}, titles());

        // Position 2 in that order is Charlie, so tapping it makes Charlie the current, playing
        // track.
        page.listView.performItemClick(row(2), 2, 0);
        host.run(2000);
        MediaPlayerService service = host.service(MediaPlayerService.class);
        assertEquals(PlaybackState.Playing, service.getState());
        assertEquals("Charlie", MediaPlaybackService.currentTrack.name);
        assertTrue(marked(2));
        assertFalse(marked(0));
    }

    @Test
    public void rowMenuPlaysPausesMarksPlayTwiceMovesAndRemovesWithConfirmation() throws Exception {
        openQueueOfFive();
        // Move up on row 2 swaps Bravo and Charlie. Move down on row 0 then swaps Alpha and
        // Charlie, giving Charlie, Alpha, Bravo, Delta, Echo.
        rowMenu(2, "Move up");
        assertArrayEquals(new String[]{"Alpha", "Charlie", "Bravo", "Delta", "Echo"}, titles());
        rowMenu(0, "Move down");
        assertArrayEquals(new String[]{"Charlie", "Alpha", "Bravo", "Delta", "Echo"}, titles());

        // After the two moves, row 3 is Delta.
        rowMenu(3, "Play");
        assertEquals(PlaybackState.Playing, host.service(MediaPlayerService.class).getState());
        assertEquals("Delta", MediaPlaybackService.currentTrack.name);
        assertTrue(marked(3));
        rowMenu(3, "Pause");
        assertEquals(PlaybackState.Paused, host.service(MediaPlayerService.class).getState());

        // Play twice leaves the popup open, sets the hidden flag on queue entry 4 (Echo) and shows
        // that row's play-twice icon.
        rowMenu(4, "Play twice");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(PlaylistManager.playlist.get(4).hidden);
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.imagePlayTwice).getVisibility());

        // The first Remove is cancelled, so all five stay. The second is confirmed and removes row
        // 2, which is Bravo.
        rowMenu(2, "Remove");
        press("removeTrack", R.id.negative_button);
        assertEquals(5, titles().length);
        rowMenu(2, "Remove");
        press("removeTrack", R.id.positive_button);
        assertArrayEquals(new String[]{"Charlie", "Alpha", "Delta", "Echo"}, titles());
        assertEquals(4, PlaylistManager.playlist.size());
    }

    @Test
    public void sortByOrdersTheQueueInEachOfTheSevenOrders() throws Exception {
        openQueueOfFive();
        // Each row holds a menu label and then the five titles expected after choosing it. By file
        // name and by order of addition both give the order in which five() added the tracks.
        String[][] orders = {
                {"By file name", "Echo", "Alpha", "Delta", "Bravo", "Charlie"},
                {"By song", "Alpha", "Bravo", "Charlie", "Delta", "Echo"},
                {"By album", "Delta", "Bravo", "Alpha", "Charlie", "Echo"},
                {"By album year", "Charlie", "Echo", "Delta", "Alpha", "Bravo"},
                {"By artist and album", "Bravo", "Alpha", "Delta", "Charlie", "Echo"},
                {"By artist and album year", "Alpha", "Bravo", "Charlie", "Echo", "Delta"},
                {"By order of addition", "Echo", "Alpha", "Delta", "Bravo", "Charlie"}};
        // Every sort is applied to the same queue, one after another.
        for (String[] order : orders) {
            playlistMenu("Sort by");
            ListView list = dialog("chooseSortingType").getDialog().findViewById(R.id.list);
            host.run(300);
            assertEquals(7, list.getAdapter().getCount());
            // Only the laid-out children of the dialog are searched for the label, and the
            // position is also passed as the item id.
            for (int i = 0; i < list.getChildCount(); i++)
                if (order[0].equals(((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString()))
                    list.performItemClick(list.getChildAt(i), i, i);
            host.run(1500);
            // copyOfRange(order, 1, 6) takes the five titles that follow the label, and the label
            // serves as the assertion message.
            assertArrayEquals(order[0], java.util.Arrays.copyOfRange(order, 1, 6), titles());
        }
    }

    @Test
    public void savedPlaylistsAreSavedOpenedAndDeleted() throws Exception {
        openQueuePage();
        String[] queue = titles();
        // With no library step, the page starts with three tracks in its queue.
        assertEquals(3, queue.length);

        playlistMenu("Save");
        EditText name = dialog("askPlaylistName").getDialog().findViewById(R.id.ed_value);
        // Playlist1 is suggested while no saved name of the PlaylistN form exists.
        assertEquals("Playlist1", name.getText().toString());
        // A name of only spaces is refused with a toast, and the dialog stays open.
        saveAs("  ");
        assertEquals(activity.getString(R.string.msgbox_value_not_entered), toast());
        assertTrue(dialog("askPlaylistName").getDialog().isShowing());
        saveAs("Road");
        assertNull(dialog("askPlaylistName"));

        playlistMenu("Save");
        name = dialog("askPlaylistName").getDialog().findViewById(R.id.ed_value);
        // Saving as Road leaves the suggestion at Playlist1.
        assertEquals("Playlist1", name.getText().toString());
        saveAs("Playlist10");
        playlistMenu("Save");
        name = dialog("askPlaylistName").getDialog().findViewById(R.id.ed_value);
        // Once Playlist10 exists the suggestion is Playlist11, one past that number, not one past
        // the count of two saved lists.
        assertEquals("Playlist11", name.getText().toString());
        press("askPlaylistName", R.id.negative_button);

        playlistMenu("Remove all");
        press("cleanUpPlaylist", R.id.positive_button);
        assertEquals(0, titles().length);

        playlistMenu("Open");
        ListView list = openDialogList();
        // Both saved lists, Road and Playlist10, are offered, with Road first; opening it restores
        // the three titles.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Road", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run(1000);
        assertArrayEquals(queue, titles());

        playlistMenu("Open");
        list = openDialogList();
        // Each row's own button asks whether to delete that playlist, and the open list updates in
        // place.
        list.getChildAt(0).findViewById(R.id.button).performClick();
        press("deletePlaylist", R.id.positive_button);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Playlist10", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
        press("playlistSelection", R.id.cancel_button);
        // Reopening the dialog shows that the deletion was kept.
        playlistMenu("Open");
        assertEquals(1, openDialogList().getAdapter().getCount());
    }

    @Test
    public void selectionModeSelectsAllOrNoneSavesAndRemovesTheSelection() throws Exception {
        openQueueOfFive();
        View root = page.getView();
        TextView count = root.findViewById(R.id.labelQtyFirst);
        // Select replaces the header with the selection bar, and labelQtyFirst shows how many rows
        // are selected.
        playlistMenu("Select");
        assertEquals(View.VISIBLE, root.findViewById(R.id.playlist_selection).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.playlist_header).getVisibility());
        root.findViewById(R.id.btn_select_all).performClick();
        assertEquals("5", count.getText().toString());
        root.findViewById(R.id.btn_select_none).performClick();
        assertEquals("0", count.getText().toString());
        // In selection mode a row tap toggles that row, so rows 1 and 3 (Bravo and Delta) give a
        // count of 2.
        page.listView.performItemClick(row(1), 1, 1);
        page.listView.performItemClick(row(3), 3, 3);
        assertEquals("2", count.getText().toString());
        root.findViewById(R.id.btn_select_save).performClick();
        // Saving the selection as Pair also ends selection mode.
        saveAs("Pair");
        assertEquals(View.GONE, root.findViewById(R.id.playlist_selection).getVisibility());

        View first = row(0);
        // The touch point is the centre of row 0 in list coordinates.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        // DOWN at time 0 and UP at time 1000 at the same point make a held press, which starts
        // selection mode again with row 0 selected.
        page.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        host.run(1000);
        page.listView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, root.findViewById(R.id.playlist_selection).getVisibility());
        // Row 0 (Alpha) and row 2 (Charlie) are selected, so removing them leaves Bravo, Delta and
        // Echo.
        page.listView.performItemClick(row(2), 2, 2);
        assertEquals("2", count.getText().toString());
        root.findViewById(R.id.btn_select_del).performClick();
        press("removeFromPlaylist", R.id.positive_button);
        assertArrayEquals(new String[]{"Bravo", "Delta", "Echo"}, titles());
        assertEquals(View.GONE, root.findViewById(R.id.playlist_selection).getVisibility());

        // Pair is the first saved list and holds rows 1 and 3 from the earlier selection, which
        // are Bravo and Delta.
        playlistMenu("Open");
        ListView list = openDialogList();
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run(1000);
        assertArrayEquals(new String[]{"Bravo", "Delta"}, titles());
    }

    @Test
    public void addButtonAsksForStorageAccessThenOpensTheLibrary() throws Exception {
        openQueuePage();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        page.addButton.performClick();
        host.run(500);
        // The shadow records the permission request as a started activity carrying the
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(71003, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting the request lets the add button's flow go on to start the library.
        host.grantRequestedPermissions(activity);
        host.run(500);
        openLibraryAndPlayAll(shadowOf(activity).getNextStartedActivity());
        assertEquals(5, titles().length);
    }

    @Test
    public void theQueueIsSavedWhenTheAppPausesAndPlaylistLoadTaskReadsItBack() throws Exception {
        openQueuePage();
        // Move up on row 2 gives Alpha, Charlie, Bravo, and Play twice on row 0 sets Alpha's
        // hidden flag.
        rowMenu(2, "Move up");
        rowMenu(0, "Play twice");
        // Closing the host takes the app through pause, which is when the queue is saved.
        host.close();

        List<SongList> loaded = new ArrayList<>();
        // The callback collects each result into loaded, and get(0) is the first one delivered.
        new PlaylistLoadTask(RuntimeEnvironment.getApplication(), loaded::add).execute();
        host.run(1000);
        SongList queue = loaded.get(0);
        assertEquals(3, queue.size());
        assertEquals("Alpha", queue.get(0).name);
        assertTrue(queue.get(0).hidden);
        assertEquals("Charlie", queue.get(1).name);
        assertEquals("Bravo", queue.get(2).name);
        // The reloaded entry keeps the same mediaId as the live queue entry at the same position.
        assertEquals(PlaylistManager.playlist.get(1).mediaId, queue.get(1).mediaId);
        assertEquals(60000, queue.get(1).duration, 1000);
    }
}
