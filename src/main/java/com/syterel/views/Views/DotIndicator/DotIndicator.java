/*
 * Keeps a row of indicator dots in step with a ViewPager. setViewPager stores the pager, builds
 * one dot per adapter page starting at the current item, and registers pageChangeListener. It then
 * passes the current page to that listener. rebuildDots clears the child views and creates dots
 * only when an adapter with at least one page exists. setViewPager must run before rebuildDots or
 * setOnPageChangeListener, since both read the stored pager.
 */
package com.syterel.views.Views.DotIndicator;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import ui.indicator.AnimatedDotIndicator;
import ui.indicator.DotAdapterObserver;
import ui.indicator.DotPageListener;

public class DotIndicator extends AnimatedDotIndicator {

    public ViewPager viewPager;

    /**
     * Each listener is created once per indicator, so the same instance can be removed and added
     * again when setViewPager is called with another pager.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new DotPageListener(this);
    public final DataSetObserver dataSetObserver = new DotAdapterObserver(this);

    public DotIndicator(Context context) {
        super(context);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public DotIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static ViewPager getViewPager(DotIndicator indicator) {
        return indicator.viewPager;
    }

    public static void refreshDots(DotIndicator indicator) {
        indicator.rebuildDots();
    }

    /**
     * Removing all children first means a shrinking adapter leaves no stale dots; an adapter going
     * from 5 pages to 0 ends with no dots at all.
     */
    public final void rebuildDots() {
        this.removeAllViews();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter != null) {
            final int count = pagerAdapter.getCount();
            if (count > 0) {
                this.createDots(count, viewPager.getCurrentItem());
            }
        }
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager, setViewPager first");
        }
        // Removing before adding means a listener that is set twice is registered on the pager
        // only once.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    public void setViewPager(final ViewPager view) {
        viewPager = view;
        if (viewPager != null && viewPager.getAdapter() != null) {
            /**
             * reset when reuse
             */
            selectedPosition = -1;
            rebuildDots();
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // The pager reports only later page changes, so its current item is passed to the
            // listener directly.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }
}
