/*
 * Sets up a three-page swipe pager after the superclass has added its banner, remembers the
 * current page across pauses, and maps back presses onto page moves. Dragging the pager is
 * reported to a PlayerListener found through the service locator. The pager is added to a shared
 * static pool during setup and taken out again by releasePager during destroy.
 */
package app.activity2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import app.navigation.PageNavigator;
import app.navigation.PageTransformer;
import app.navigation.PagerAdapterBase;
import app.music.AntiquityLog;
import app.prefs.ImpressionPrefs;
import app.core.event.listener.ActionListener;
import app.listener.IndexProvider;
import app.listener.InterceptController;
import app.player.fragment.PlayerListener;
import app.pager.ShowcasePagerAdapter;

import app.locator.ServiceLocator;

import com.syterel.views.Views.Containers.SwipeOutViewPager;
import com.vega.stereo.R;

public abstract class TabFeatureActivityBase extends AdBannerActivity implements IndexProvider, InterceptController, ViewPager.OnPageChangeListener, SwipeOutViewPager.SwipeOutListener {
    public SwipeOutViewPager pager;
    public ShowcasePagerAdapter pagerAdapter;
    public PageNavigator pagerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate adds the banner first. If setup fails here, pager may stay null, and
        // onPause then logs the resulting exception.
        try {
            setupPager();
        } catch (Exception ex) {
            AntiquityLog.logException("TabFeatureActivityBase", ex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            int currentPageIndex = pager.getCurrentItem();
            // Saved as the "Page" preference after the superclass pause, which includes the
            // banner's pause.
            SharedPreferences.Editor editor = ImpressionPrefs.preferences.edit();
            editor.putInt("Page", currentPageIndex);
            editor.apply();
        } catch (Exception ex) {
            AntiquityLog.logException("TabFeatureActivityBase", ex);
        }
    }

    @Override
    public int getIndex() {
        return pager.getCurrentItem();
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        try {
            // A drag usually reports states 1, 2 and 0 in turn, which gives one onDragStarted
            // followed by two onDragFinished calls.
            ActionListener playerListener = (PlayerListener) ServiceLocator.get(PlayerListener.class);
            if (playerListener != null) {
                // 1 means the user started dragging the pager
                if (state == 1) {
                    playerListener.onDragStarted();
                } else {
                    playerListener.onDragFinished();
                }
            }
        } catch (Exception ex) {
            AntiquityLog.logException("TabFeatureActivityBase", ex);
        }
    }

    @Override
    public void onSwipeOut() {

    }

    @Override
    public void onSwipeCancel() {

    }

    @Override
    public void onBackPressed() {
        try {
            if (pager != null) {
                int selectedPage = pager.getCurrentItem();
                // Page 0 moves to page 1, and page 2 moves back to page 1. Page 1, or any other
                // index, lets the activity handle back normally.
                if (selectedPage == 0) {
                    pager.setCurrentItem(selectedPage + 1);
                } else if (selectedPage == 1 || selectedPage != 2) {
                    super.onBackPressed();
                } else {
                    pager.setCurrentItem(selectedPage - 1);
                }
            }
        } catch (Exception ex) {
            AntiquityLog.logException("TabFeatureActivityBase", ex);
        }
    }

    @Override
    public void onDestroy() {
        // The superclass runs first and tears down the banner; the pager is released afterwards.
        super.onDestroy();
        try {
            releasePager();
        } catch (Exception ex) {
            AntiquityLog.logException("TabFeatureActivityBase", ex);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The pager always blocks interception, whatever is requested
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
    }

    public final void setupPager() {
        pager = (SwipeOutViewPager) findViewById(R.id.pager);
        pager.setDetectingPage(1);
        pager.setOnSwipeOutListener(this);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        pagerAdapter = new ShowcasePagerAdapter(supportFragmentManager);
        // The pool is static, so this entry must be removed in releasePager or it outlives the
        // activity.
        PagerAdapterBase.itemPool.add(pager);
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new PageTransformer(R.id.flPlayer));
        pager.setOnPageChangeListener(this);
        // A limit of two keeps all three pages in memory, even when an end page is shown.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(1);
        pagerAdapter.notifyDataSetChanged();
        // Built last, for the pager's three pages; PermissionActivityBase uses it to move to the
        // next page.
        pagerHelper = new PageNavigator(pager, 3);
    }

    public PageNavigator getPagerHelper() {
        return pagerHelper;
    }

    public void releasePager() {
        // The pool entry is removed only while the adapter is still set, so a second call does
        // nothing beyond its null checks.
        if (pagerAdapter != null) {
            PagerAdapterBase.itemPool.remove(pager);
            pagerAdapter = null;
        }
        if (pager != null) {
            pager.setAdapter(null);
            pager = null;
        }
    }
}
