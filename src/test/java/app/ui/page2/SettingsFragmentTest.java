package app.ui.page2;

import static org.junit.Assert.assertEquals;

import com.syterel.views.Views.SlidingTabStrip.SlidingTabLayout;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.activity3.ThemeSettingsFragment;
import app.ui.list.FragmentPagerBase;
import app.locator.ServiceLocator;
import host.Host;
import host.Tracks;

/** The settings page of the main screen: tabs Settings, Vinyl, Turntables and Volume. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    @Test
    public void theTabShownLastIsShownAgainAfterARestart() throws Exception {
        Host host = new Host(Tracks.sample().folder());
        ShowcaseActivity showcase = host.start();
        SettingsFragment settings = ServiceLocator.get(SettingsFragment.class);
        // A first start keeps the Volume tab ready.
        assertEquals(3, settings.pager.getCurrentItem());

        // The menu's settings item shows the main screen's settings page on its Settings tab.
        showcase.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        host.run(500);
        assertEquals(0, showcase.getIndex());
        assertEquals(0, settings.pager.getCurrentItem());
        assertEquals(ThemeSettingsFragment.class, ((FragmentPagerBase) settings.pagerAdapter).getFragment(0).getClass());

        ((SlidingTabLayout) settings.tabs).mTabStrip.getChildAt(1).performClick();
        host.run(500);
        assertEquals(1, settings.pager.getCurrentItem());
        // Only pages 0 to 3 exist.
        settings.selectPage(4);
        assertEquals(1, settings.pager.getCurrentItem());

        showcase = host.restart(showcase);
        assertEquals(1, ServiceLocator.get(SettingsFragment.class).pager.getCurrentItem());
    }
}
