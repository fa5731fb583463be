package app.ui.page2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syterel.views.Views.SlidingTabStrip.SlidingTabLayout;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.locator.ServiceLocator;
import app.model.Song;
import app.player.fragment.PlayerFragment;
import app.ui.list.FragmentPagerBase;
import host.Host;
import host.Tracks;

/** The Vinyl tab of the settings page: discs, labels and the randomizing toggles. */
@RunWith(RobolectricTestRunner.class)
public class PageVinylTest {
    private Host host;
    private ShowcaseActivity showcase;

    @Before
    public void start() throws Exception {
        host = new Host(Tracks.sample().add("Freddie Freeloader", "Miles Davis", "Kind of Blue", 2, 1959, "Jazz", 200).folder());
        showcase = host.start();
    }

    @Test
    public void theChosenDiscAndLabelAreOnThePlayersTurntableAndStillChosenAfterARestart() {
        PageVinyl page = openVinylTab();
        View red = tap(page.classicGrid, "12-inch LP, red");
        assertEquals(1, showcase.getIndex());
        // The tapped cell is marked.
        assertEquals(showcase.getResources().getColor(R.color.gray), ((ColorDrawable) red.getBackground()).getColor());
        assertEquals(R.string.parts_12LPRed, player().turntable.getVinylDiscInfo().nameResId);

        page = openVinylTab();
        // The second label.
        assertEquals(page.labelsGrid.getChildAt(1), tap(page.labelsGrid, "Default"));
        assertEquals(1, showcase.getIndex());
        assertEquals(R.string.label_default_name, player().turntable.getVinylLabelInfo().nameResId);

        showcase = host.restart(showcase);
        // The track that the player shows again after the restart is on the chosen disc with the chosen label.
        assertEquals(R.string.parts_12LPRed, player().turntable.getVinylDiscInfo().nameResId);
        assertEquals(R.string.label_default_name, player().turntable.getVinylLabelInfo().nameResId);
    }

    @Test
    public void withRandomizeVinylOnTheNextTrackGetsADiscChosenByTheCode() {
        PageVinyl page = openVinylTab();
        // A new user randomizes vinyl and prefers ordinary vinyl; that row shows only while randomizing.
        assertTrue(page.randomizeVinylToggle.isChecked());
        assertTrue(page.preferOrdinaryToggle.isChecked());
        assertFalse(page.randomizeLabelsToggle.isChecked());
        assertEquals(View.VISIBLE, page.preferOrdinaryLayout.getVisibility());

        // A coloured disc is followed by the ordinary black LP while ordinary vinyl is preferred.
        tap(page.classicGrid, "12-inch LP, red");
        nextTrack();
        assertEquals(R.string.parts_12LPBlack, player().turntable.getVinylDiscInfo().nameResId);

        // Without that preference the next disc is drawn at random, never the one just shown.
        page = openVinylTab();
        page.preferOrdinaryLayout.performClick();
        assertFalse(page.preferOrdinaryToggle.isChecked());
        tap(page.classicGrid, "12-inch LP, red");
        nextTrack();
        assertNotEquals(R.string.parts_12LPRed, player().turntable.getVinylDiscInfo().nameResId);

        // Randomizing off: the row of the preference hides and the chosen disc stays.
        page = openVinylTab();
        page.randomizeVinylLayout.performClick();
        assertFalse(page.randomizeVinylToggle.isChecked());
        assertEquals(View.GONE, page.preferOrdinaryLayout.getVisibility());
        tap(page.classicGrid, "12-inch LP, red");
        nextTrack();
        assertEquals(R.string.parts_12LPRed, player().turntable.getVinylDiscInfo().nameResId);

        // The toggles are stored: a new start shows them as left.
        showcase = host.restart(showcase);
        page = openVinylTab();
        assertFalse(page.randomizeVinylToggle.isChecked());
        assertFalse(page.preferOrdinaryToggle.isChecked());
        assertEquals(View.GONE, page.preferOrdinaryLayout.getVisibility());
    }

    @Test
    public void theScrollPositionIsKeptWhenThePageComesBack() {
        PageVinyl page = openVinylTab();
        page.scrollView.scrollTo(0, 300);
        // Two tabs away the pager drops the page and keeps its saved state.
        tab(3);
        assertNull(adapter().getFragment(1));
        tab(1);
        page = (PageVinyl) adapter().getFragment(1);
        assertEquals(300, page.scrollView.getScrollY());
    }

    private PageVinyl openVinylTab() {
        showcase.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        host.run(500);
        tab(1);
        return (PageVinyl) adapter().getFragment(1);
    }

    private void tab(int position) {
        ((SlidingTabLayout) ServiceLocator.get(SettingsFragment.class).tabs).mTabStrip.getChildAt(position).performClick();
        host.run(500);
    }

    private FragmentPagerBase adapter() {
        return (FragmentPagerBase) ServiceLocator.get(SettingsFragment.class).pagerAdapter;
    }

    /** Taps the grid's cell with that name; returns the cell. */
    private View tap(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.labelName)).getText().toString())) {
                grid.performItemClick(cell, grid.getFirstVisiblePosition() + i, 0);
                host.run(500);
                return cell;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private void nextTrack() {
        Song before = player().currentSong;
        player().rootView.findViewById(R.id.key_fwd).performClick();
        host.run(2000);
        assertNotEquals(before, player().currentSong);
    }

    private PlayerFragment player() {
        return ServiceLocator.get(PlayerFragment.class);
    }
}
