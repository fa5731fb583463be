/*
 * Library screen base built around a view pager of fragments. It drops saved fragments on create
 * and stores the open tab per page key on pause, which LibraryMenuActivityBase.initViews reads
 * back. It forwards toggles to every pager fragment that listens for them and releases the content
 * views and tab strip on destroy.
 */
package app.library;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.activity.ExpandableActivityBase;
import app.common.adapter.AppUtils;
import app.listener.ToggleListener;
import app.music.AntiquityLog;
import app.prefs.ImpressionPrefs;
import app.ui.contracts.TitledPage;
import app.ui.list.FragmentPagerBase;
import app.widget.tabs.ViewPagerHost;

import com.syterel.views.Views.Containers.ManagedViewPager;

public abstract class ActivityLibraryBase extends ExpandableActivityBase implements TitledPage {

    /**
     * Tab strip linked to viewPager; it stays null until a subclass sets it.
     */
    public ViewPagerHost tabStrip;

    /**
     * Set by a subclass; onToggle only forwards when it is a FragmentPagerBase.
     */
    public PagerAdapter pagerAdapter = null;
    /**
     * Null until a subclass assigns it; onPause then throws, and the exception is logged.
     */
    public ManagedViewPager viewPager = null;


    public abstract FragmentPagerBase createAdapter();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Remove fragments from saved instance
        if (savedInstanceState != null) {
            // Stops the support FragmentManager from recreating old pager fragments, which the new
            // adapter builds itself.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            String title = getPageKey();
            int page = viewPager.getCurrentItem();
            SharedPreferences.Editor editor = ImpressionPrefs.preferences.edit();
            // Example: page key "Albums" with the third tab open stores Albums_LastOpenPage = 2.
            editor.putInt(title + "_LastOpenPage", page);
            editor.apply();
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryBase", e);
        }
    }

    @Override
    public void onToggle(boolean value) {
        try {
            if (pagerAdapter instanceof FragmentPagerBase) {
                FragmentPagerBase pagerAdapter = (FragmentPagerBase) this.pagerAdapter;
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Pages with no fragment give null, which fails instanceof and is skipped.
                    Fragment fragment = pagerAdapter.getFragment(i);
                    if (fragment instanceof ToggleListener) {
                        ((ToggleListener) fragment).onToggle(value);
                    }
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryBase", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Releases the first child of the content frame, i.e. the activity's root layout.
            AppUtils.releaseView((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
            if (tabStrip != null) {
                AppUtils.clearBackground((View) tabStrip);
                // Disposed after its background is cleared, before the superclass teardown.
                tabStrip.dispose();
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryBase", e);
        }
        super.onDestroy();
    }
}
