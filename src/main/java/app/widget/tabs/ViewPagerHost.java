package app.widget.tabs;

import a.b.d.j.x;

import app.contract.Disposable;

/**
 * Container for a ViewPager
 * and its OnPageChangeListener.
 */
public interface ViewPagerHost extends Disposable {

    /**
     * The host is also Disposable through this interface.
     */
    void setViewPager(x viewPager);

    void setOnPageChangeListener(x.f listener);

}
