/*
 * Vertical version of the tab row, built as a ScrollView whose VerticalSlidingTabStrip holds one
 * placeholder view per page of a SectionAdapter-backed ViewPager. setViewPager installs an inner
 * listener that passes the pager's scroll position to the strip through setScrollPosition. That
 * listener also scrolls so the current tab stays near the top, and forwards each callback to the
 * listener stored by setOnPageChangeListener. A tab click selects the page with that tab's index,
 * and strip state is set through setters.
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
import android.widget.ScrollView;

import app.music.AntiquityLog;
import app.contract.Disposable;
import app.common.adapter.AppUtils;
import app.resources2.AppDimens;
import app.resources2.StyleableAttrs;
import app.impression.adapter.SectionAdapter;
import app.widget.tabs.VerticalSlidingTabStrip;
import app.widget.tabs.ViewPagerHost;

public class VerticalSlidingTabLayout extends ScrollView implements Disposable, ViewPagerHost {

    /**
     * Space kept above the target tab when scrolling, set to 56 dp, for example 112 px at density
     * 2.
     */
    public int mTabScrollOffset;
    public final VerticalSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    /**
     * A value of -1 means no tabBackground attribute was given.
     */
    public int tabBackgroundResId = -1;
    public SectionAdapter adapter;
    /**
     * Receives every page-change callback after the strip has been updated, because the pager only
     * reports to the inner listener.
     */
    public ViewPager.OnPageChangeListener pageListener;

    public VerticalSlidingTabLayout(Context context) {
        this(context, null, 0);
    }

    @Override
    public void dispose() {
        // The strip is recycled before its views are removed. Any exception from either call is
        // logged rather than thrown.
        try {
            if (tabStrip != null) {
                tabStrip.recycle();
                tabStrip.removeAllViews();
            }
        } catch (Exception e) {
            AntiquityLog.logException("VerticalSlidingTabLayout", e);
        }
    }

    @Override
    public void setViewPager(ViewPager pViewPager) {
        // Old tabs are removed first, so passing another pager does not stack tabs, and passing
        // null leaves the strip empty.
        tabStrip.removeAllViews();
        viewPager = pViewPager;
        if (pViewPager != null) {
            // This replaces any listener already on the pager. Outside code receives callbacks
            // through setOnPageChangeListener instead.
            pViewPager.setOnPageChangeListener(new PageChangeListener());
            Resources fooResources = getResources();
            // This throws ClassCastException for an adapter that is not a SectionAdapter. If there
            // is no adapter, the next line throws NullPointerException.
            adapter = (SectionAdapter) viewPager.getAdapter();
            TabClickListener fooTabClickListener = new TabClickListener();
            tabStrip.setHeaders(adapter.getSections());
            viewPager.getCurrentItem();
            int fooCount = this.adapter.getCount();
            for (int i = 0; i < fooCount; ++i) {
                View fooTab = new View(getContext());
                FrameLayout.LayoutParams fooLayoutParams = new FrameLayout
                        .LayoutParams(fooResources.getDimensionPixelSize(AppDimens.sliding_tab_width)
                        , fooResources.getDimensionPixelSize(AppDimens.sliding_tab_height));
                fooTab.setLayoutParams(fooLayoutParams);
                // One shared listener serves every tab, because it finds the page by the clicked
                // view's index in the strip.
                fooTab.setOnClickListener(fooTabClickListener);
                tabStrip.addView(fooTab);
            }
        }
    }

    public VerticalSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabScrollOffset = (int) (getResources().getDisplayMetrics().density * 56);
        tabStrip = new VerticalSlidingTabStrip(context);
        // This reads the same styleable as the horizontal layout, but gravity defaults to
        // bottom-right. The TypedArray is recycled even if a read throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.SlidingTabLayout, defStyle, 0);
        try {
            tabStrip.setGravity(a.getInt(StyleableAttrs.SlidingTabLayout_content_gravity, Gravity.BOTTOM | Gravity.RIGHT));
            tabBackgroundResId = a.getResourceId(StyleableAttrs.SlidingTabLayout_tabBackground, -1);
            tabStrip.setColorOn(a.getColor(StyleableAttrs.SlidingTabLayout_colorOn, Color.BLACK));
            tabStrip.setColorOff(a.getColor(StyleableAttrs.SlidingTabLayout_colorOff, Color.BLACK));
            tabStrip.setColorSplitter(a.getColor(StyleableAttrs.SlidingTabLayout_colorSplitter, Color.BLACK));
            tabStrip.setTabForegroundResourceId(a.getResourceId(StyleableAttrs.SlidingTabLayout_tabForeground, -1));
        } finally {
            a.recycle();
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(tabStrip, -1, -2);
        AppUtils.clearBackground(this);
        if (tabBackgroundResId != -1) {
            AppUtils.setBackgroundCompat(this, ContextCompat.getDrawable(getContext(), tabBackgroundResId));
        }
    }

    /**
     * Scrolls so the tab at pPosition, moved pOffset px further down, starts mTabScrollOffset px
     * below the top edge. Only the first tab at offset 0 goes to y 0, and out-of-range positions
     * are ignored. Example: tab 3 with top 240, offset 30 and a 112 px margin scrolls to 240 + 30
     * - 112 = 158.
     */
    public final void scrollToTabOffset(int pPosition, int pOffset) {
        final int fooCount = tabStrip.getChildCount();
        if (fooCount == 0 || pPosition < 0 || pPosition >= fooCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(pPosition);
        if (selectedChild != null) {
            int targetY = selectedChild.getTop() + pOffset;
            if (pPosition > 0 || pOffset > 0) {
                targetY -= mTabScrollOffset;
            }
            scrollTo(0, targetY);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Aligns the column with the pager's current page when the view is attached.
        if (viewPager != null) {
            scrollToTabOffset(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pListener) {
        pageListener = pListener;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        public int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = tabStrip.getChildCount();
            if (tabCount == 0 || position < 0 || position >= tabCount) {
                return;
            }
            tabStrip.setScrollPosition(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Scrolls in proportion to the drag: offset 0.25 on a 96 px tab adds 24 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getHeight()) : 0;
            scrollToTabOffset(position, extraOffset);
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // only when the pager is idle
            if (this.scrollState == 0) {
                // While a drag or settle is in progress, onPageScrolled already tracks the
                // position. Only a selection made while idle is applied here, with the offset
                // reset to 0.
                tabStrip.setScrollPosition(position, 0f);
                scrollToTabOffset(position, 0);
            }
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Stored so that onPageSelected can tell the idle state, 0, from dragging or settling.
            scrollState = state;
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // A linear search for the clicked view's index. A view that is not in the strip
            // changes nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
