/*
 * Keeps a paging container at a fixed height-to-width ratio and decides, gesture by gesture,
 * whether its parent may take over the touch stream. Measuring runs twice: the base pass gives the
 * available size, then the ratio picks the final size and a second exact pass applies it. Touch
 * interception feeds events to a gesture detector whose listener flags mostly vertical scrolls;
 * those release the parent so it can scroll, while other moves keep the gesture in the pager.
 * Interception still ends in the inherited call, so the paging flag from the base class keeps
 * applying.
 */
package com.syterel.views.Views.Containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import app.music.AntiquityLog;

public class ImpressionsViewPager extends ManagedViewPager {
    /** Height to width ratio of the pager. */
    private static final double ASPECT_RATIO = 0.5275;

    /**
     * Both constructors build it with the vertical scroll listener. It has to see the down event
     * before it can report a scroll.
     */
    public GestureDetector gestureDetector;


    public ImpressionsViewPager(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(this.getContext(), new ImpressionsViewPager.VerticalScrollDetector());
    }

    public ImpressionsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(this.getContext(), new ImpressionsViewPager.VerticalScrollDetector());
    }

    private int getPagesCount() {
        return this.getAdapter() != null ? this.getAdapter().getCount() : 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager, its decor children and its pages are measured as in any ViewPager first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fit the pager into the available space keeping the aspect ratio
        try {
            int width = this.getMeasuredWidth();
            int height = (int) (width * ASPECT_RATIO);
            int measuredHeight = this.getMeasuredHeight();
            // If the ratio needs more height than is available, the width shrinks instead. A 1000
            // px width asks for 527 px; with only 400 px available, the width becomes 758 and the
            // height 400.
            if (measuredHeight < height) {
                width = (int) (measuredHeight / ASPECT_RATIO);
                height = measuredHeight;
            }

            // Exact specs make the pager and its pages take the fitted size rather than the first
            // pass's size.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        } catch (Exception e) {
            // Any exception from the second pass is logged and swallowed here, not passed on to
            // the layout.
            AntiquityLog.logException("ImpressionsViewPager", e);
            return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean disallow = true;
        ViewParent parent;
        // Down blocks the parent from intercepting, and up or cancel releases it.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    parent = this.getParent();
                    // This is true only when the move is a scroll with more vertical than
                    // horizontal distance, which lets the parent intercept it.
                    if (this.gestureDetector.onTouchEvent(event)) {
                        disallow = false;
                    }

                    parent.requestDisallowInterceptTouchEvent(disallow);
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                }
            } else {
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
        } else {
            this.gestureDetector.onTouchEvent(event);
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(event);
    }

    private class VerticalScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent first, MotionEvent current, float distanceX, float distanceY) {
            // For example, distances of 3 px horizontally and 8 px vertically count as vertical.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
