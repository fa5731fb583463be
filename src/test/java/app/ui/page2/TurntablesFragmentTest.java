/*
 * Drives the app end to end on a sample track folder. The menu's settings item opens the settings
 * page, and a click on the third tab strip entry shows the turntable page, taken from the pager
 * adapter at index 2. The test then checks that page's four grids, its first portable cell and
 * that cell's preview. Clicking the cell must move the main screen to index 1 and set the player's
 * turntable model, and a restart must keep that model.
 */
package app.ui.page2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syterel.views.Views.SlidingTabStrip.SlidingTabLayout;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.locator.ServiceLocator;
import app.player.fragment.PlayerFragment;
import app.turntable.options.TurntableModel;
import app.ui.list.FragmentPagerBase;
import host.Host;
import host.Tracks;

/** The Turntables tab of the settings page. */
@RunWith(RobolectricTestRunner.class)
public class TurntablesFragmentTest {
    @Test
    public void choosingAPortableTurntableSwitchesThePlayerToItAndKeepsIt() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity showcase = host.start();
        // The start model is checked first, so the later AudioTechnicaAT727 assertions prove a
        // change.
        assertEquals(TurntableModel.TechnicsSL1200MK2, player().turntable.getTurntableInfo().model);

        showcase.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        host.run(500);
        SettingsFragment settings = ServiceLocator.get(SettingsFragment.class);
        ((SlidingTabLayout) settings.tabs).mTabStrip.getChildAt(2).performClick();
        // A longer run than elsewhere is given before the grids are read, so the cells and the
        // background preview exist by then.
        host.run(1000);
        TurntablesFragment page = (TurntablesFragment) ((FragmentPagerBase) settings.pagerAdapter).getFragment(2);
        // Four grids by style: vintage, portable, modern, audiophile.
        assertEquals(4, page.vintageGrid.getCount());
        assertEquals(1, page.portableGrid.getCount());
        assertEquals(3, page.modernGrid.getCount());
        assertEquals(3, page.audiophileGrid.getCount());

        View portable = page.portableGrid.getChildAt(0);
        assertEquals("AT727", text(portable, R.id.labelName));
        assertEquals("Belt-drive turntable", text(portable, R.id.labelDescription));
        assertEquals("Japan, 1983", text(portable, R.id.labelDetails));
        // The preview is loaded in the background.
        assertNotNull(((BitmapDrawable) ((ImageView) portable.findViewById(R.id.image)).getDrawable()).getBitmap());

        page.portableGrid.performItemClick(portable, 0, 0);
        host.run(500);
        assertEquals(1, showcase.getIndex());
        assertEquals(TurntableModel.AudioTechnicaAT727, player().turntable.getTurntableInfo().model);

        // The activity that restart returns is not kept; player() looks the fragment up again and
        // so reads what ServiceLocator holds after the restart.
        host.restart(showcase);
        assertEquals(TurntableModel.AudioTechnicaAT727, player().turntable.getTurntableInfo().model);
    }

    /**
     * findViewById gives null for an absent id, so a wrong id fails here, and an id that is not a
     * TextView fails the cast.
     */
    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private static PlayerFragment player() {
        return ServiceLocator.get(PlayerFragment.class);
    }
}
