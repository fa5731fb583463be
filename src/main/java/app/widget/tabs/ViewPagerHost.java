package app.widget.tabs;

import android.support.v4.view.ViewPager;

import app.contract.Disposable;

/**
 * Container for a ViewPager
 * and its OnPageChangeListener.
 */
public interface ViewPagerHost extends Disposable {

    /**
     * The host is also Disposable through this interface.
     */
    void setViewPager(ViewPager viewPager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
