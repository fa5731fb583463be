/*
 * Lets a swipe-paged container have its paging switched off. While the flag is false, both touch
 * methods return false before the base pager sees the event, so the pager neither pages nor
 * consumes the touch.
 */
package com.syterel.views.Views.Containers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ManagedViewPager extends ViewPager {
    public boolean pagingEnabled;

    public ManagedViewPager(Context context) {
        super(context);
        this.pagingEnabled = true;
        // Custom drawing order is turned on, but the order returned is plain index order, so
        // children draw in the order they were added.
        this.setChildrenDrawingOrderEnabled(true);
    }

    public ManagedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public int getChildDrawingOrder(int childCount, int drawingPosition) {
        return drawingPosition;
    }

    public boolean getPagingEnabled() {
        return this.pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
