/*
 * Keeps a horizontally scrolling tab row in step with a ViewPager. setViewPager replaces the
 * pager's page-change listener with an inner one and fills the strip with one placeholder view per
 * adapter page. That inner listener copies position and offset into the SlidingTabStrip and
 * scrolls so the current tab stays near the left edge. It then forwards each callback to the
 * listener given through setOnPageChangeListener. A tab click selects the page with that tab's
 * index, and the pager's adapter must be a SectionAdapter.
 */
package com.syterel.views.Views.SlidingTabStrip;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import app.contract.Disposable;
import app.common.adapter.AppUtils;
import app.resources2.AppDimens;
import app.resources2.StyleableAttrs;
import app.impression.adapter.SectionAdapter;
import app.widget.tabs.Marker;
import app.widget.tabs.SlidingTabStrip;
import app.widget.tabs.ViewPagerHost;

/**
 * Tab row for a ViewPager. Each page gets one blank, fixed-size clickable view. The strip
 * draws headers and the indicator from the selected position and offset.
 */
public class SlidingTabLayout extends HorizontalScrollView implements Disposable, ViewPagerHost {

    /**
     * Space kept to the left of the target tab when scrolling, set to 24 dp, for example 72 px at
     * density 3.
     */
    public int mTabScrollOffset;

    public final SlidingTabStrip mTabStrip;

    public ViewPager mViewPager;

    /**
     * A value of -1 means no tabBackground attribute was given, and the background is then left
     * cleared.
     */
    public int mTabBackgroundResId = -1;

    public SectionAdapter mAdapter;

    /**
     * Receives every page-change callback after the strip has been updated, because the pager
     * itself only reports to the inner listener.
     */
    public ViewPager.OnPageChangeListener mPageListener;

    public SlidingTabLayout(Context context) {
        this(context, null, 0);
    }

    /**
     * Drops the strip's drawables and tab views. The pager and the listener installed on it stay
     * in place.
     */
    @Override
    public void dispose() {
        if (mTabStrip != null) {
            mTabStrip.shadowDrawable = null;
            mTabStrip.indicatorBackground = null;
            mTabStrip.removeAllViews();
        }
    }

    @Override
    public void setViewPager(ViewPager pViewPager) {
        // Old tabs are removed first, so calling this again with another pager does not stack
        // tabs, and passing null leaves the strip empty.
        mTabStrip.removeAllViews();

        mViewPager = pViewPager;

        if (pViewPager != null) {
            // This replaces any listener already on the pager. Outside code receives callbacks
            // through setOnPageChangeListener instead.
            pViewPager.setOnPageChangeListener(new PageChangeListener());

            Resources fooResources = getResources();
            // This throws ClassCastException if the adapter is not a SectionAdapter. If the pager
            // has no adapter, the next line throws NullPointerException.
            mAdapter = (SectionAdapter) mViewPager.getAdapter();

            TabClickListener fooTabClickListener = new TabClickListener();

            mTabStrip.headers = mAdapter.getSections();

            mViewPager.getCurrentItem();
            int fooCount = mAdapter.getCount();

            for (int i = 0; i < fooCount; ++i) {
                View fooTab = new View(getContext());

                FrameLayout.LayoutParams fooLayoutParams = new FrameLayout
                        .LayoutParams(fooResources.getDimensionPixelSize(AppDimens.sliding_tab_width)
                        , fooResources.getDimensionPixelSize(AppDimens.sliding_tab_height));

                fooTab.setLayoutParams(fooLayoutParams);
                // One shared listener serves every tab, because it finds the page by the clicked
                // view's index in the strip.
                fooTab.setOnClickListener(fooTabClickListener);

                mTabStrip.addView(fooTab);
            }
        }
    }

    public void setSlidingTabScrolledListener(Marker pSlidingTabScrolledListener) {
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabScrollOffset = (int) (getResources().getDisplayMetrics().density * 24);
        mTabStrip = new SlidingTabStrip(context);

        // Missing attributes default to left gravity, black colours and -1 resource ids. The
        // TypedArray is recycled even if a read throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.SlidingTabLayout, defStyle, 0);

        try {
            mTabStrip.setGravity(a.getInt(StyleableAttrs.SlidingTabLayout_content_gravity, Gravity.LEFT));
            mTabBackgroundResId = a.getResourceId(StyleableAttrs.SlidingTabLayout_tabBackground, -1);

            mTabStrip.colorSelected = a.getColor(StyleableAttrs.SlidingTabLayout_colorOn, Color.BLACK);
            mTabStrip.colorUnselected = a.getColor(StyleableAttrs.SlidingTabLayout_colorOff, Color.BLACK);
            mTabStrip.dividerColor = a.getColor(StyleableAttrs.SlidingTabLayout_colorSplitter, Color.BLACK);
            mTabStrip.stripResId = a.getResourceId(StyleableAttrs.SlidingTabLayout_tabForeground, -1);

        } finally {
            a.recycle();
        }

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(mTabStrip, -1, -2);

        AppUtils.clearBackground(this);

        if (mTabBackgroundResId != -1) {
            AppUtils.setBackgroundCompat(this, ContextCompat.getDrawable(getContext(), mTabBackgroundResId));
        }
    }

    /**
     * Scrolls so the tab at pPosition, moved pOffset px further, starts mTabScrollOffset px from
     * the left edge. Only the first tab at offset 0 is placed flush left, and out-of-range
     * positions are ignored. Example: tab 2 with left 300, offset 40 and a 72 px margin scrolls to
     * 300 + 40 - 72 = 268.
     */
    public final void scrollToTabOffset(int pPosition, int pOffset) {
        final int fooCount = mTabStrip.getChildCount();

        if (fooCount == 0 || pPosition < 0 || pPosition >= fooCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(pPosition);

        if (selectedChild != null) {
            int targetX = selectedChild.getLeft() + pOffset;

            if (pPosition > 0 || pOffset > 0) {
                targetX -= mTabScrollOffset;
            }

            scrollTo(targetX, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Aligns the row with the pager's current page when the view is attached.
        if (mViewPager != null) {
            scrollToTabOffset(mViewPager.getCurrentItem(), 0);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pListener) {
        mPageListener = pListener;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = mTabStrip.getChildCount();
            if (tabCount == 0 || position < 0 || position >= tabCount) {
                return;
            }

            // The strip draws its indicator from these two values, so it is invalidated right
            // after they are set.
            mTabStrip.selectedPosition = position;
            mTabStrip.positionOffset = positionOffset;

            mTabStrip.invalidate();

            View selectedTitle = mTabStrip.getChildAt(position);

            // Scrolls in proportion to the drag: halfway (0.5) across a 120 px tab adds 60 px.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;

            scrollToTabOffset(position, extraOffset);

            if (mPageListener != null) {
                mPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // only when the pager is idle
            if (mScrollState == 0) {
                // While a drag or settle is in progress, onPageScrolled already moves the
                // indicator. Only a selection made while idle is applied directly, with the offset
                // reset.
                mTabStrip.selectedPosition = position;
                mTabStrip.positionOffset = 0f;
                mTabStrip.invalidate();

                scrollToTabOffset(position, 0);
            }

            if (mPageListener != null) {
                mPageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored so that onPageSelected can tell the idle state, 0, from dragging or settling.
            mScrollState = state;

            if (mPageListener != null) {
                mPageListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // A linear search for the clicked view's index. A view that is not in the strip
            // changes nothing.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
