package com.syterel.views.Views.Containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ui.longtap.ChildOrderViewPager;

/**
 * View pager that reports a horizontal swipe started on the detecting page.
 * <p>
 * A swipe is reported once the finger has moved more than {@code swipeThreshold} pixels
 * horizontally from the touch-down point; its end is reported on up or cancel.
 * Only takes effect when the current page equals the configured detecting page.
 */
public class SwipeOutViewPager extends ChildOrderViewPager {

    /**
     * Callback for the start and the end of a swipe.
     */
    public interface SwipeOutListener {
        void onSwipeOut();
        void onSwipeCancel();
    }

    /** Horizontal distance in pixels that has to be exceeded before a swipe is recognised. */
    public int swipeThreshold = 10;
    public int detectingPage = -1;

    public float touchStartX;
    /**
     * armed allows one onSwipeOut per touch-down. swiping marks that an onSwipeCancel is still
     * owed.
     */
    public boolean armed = false;
    public boolean swiping = false;

    public SwipeOutListener listener;

    public SwipeOutViewPager(Context context) {
        super(context);
    }

    public SwipeOutViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDetectingPage() {
        return detectingPage;
    }

    public void setDetectingPage(int page) {
        this.detectingPage = page;
    }

    public void setOnSwipeOutListener(SwipeOutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == detectingPage) {
            float x = ev.getX();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = x;
                    armed = true;
                    swiping = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Distance is measured from the down point in either direction. With threshold
                    // 10, a move from 100 to 111 or to 89 fires, but a move to 110 does not.
                    if (armed && Math.abs(touchStartX - x) > swipeThreshold) {
                        if (listener != null) listener.onSwipeOut();
                        armed = false;
                        swiping = true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up or cancel may arrive here or in onTouchEvent. Clearing swiping keeps
                    // onSwipeCancel to one call per swipe.
                    if (swiping) {
                        if (listener != null) listener.onSwipeCancel();
                        swiping = false;
                    }
                    break;
            }
        }
        // Detection never changes the interception result, which the superclass decides.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swiping && getCurrentItem() == detectingPage
                && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (listener != null) listener.onSwipeCancel();
            swiping = false;
        }
        return super.onTouchEvent(ev);
    }
}
