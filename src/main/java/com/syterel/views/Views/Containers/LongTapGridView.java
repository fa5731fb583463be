/*
 * Recognises a long press on a grid, by default only on empty space, and toggles selection mode on
 * its listeners. A down records the point and posts the long-tap runnable on the handler with a
 * 500 ms delay. Moves update the current point, and any other action removes the pending runnable.
 * The shared fields hold the touch points and the pending flag, which the static helpers read and
 * clear. dispatchLongTap reports only if the finger stayed near the down point.
 */
package com.syterel.views.Views.Containers;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import app.debounce.ListenerList;
import app.ui.page.SelectionPageBase;
import ui.longtap.GridTapRunnable;

import java.util.ArrayList;

public class LongTapGridView extends GridView {
    public int downX = -1;
    public int downY = -1;
    public int currentX = -1;
    public int currentY = -1;

    public boolean catchEmptySpaceOnly = true;

    public final Object lock = new Object();
    public boolean longTapPending = false;
    /**
     * A handler created this way posts to the looper of the thread that constructs the view.
     */
    public Handler handler = new Handler();
    public final Runnable longTapRunnable = new GridTapRunnable(this);
    /**
     * When a long tap is dispatched, each listener entry is cast to SelectionPageBase, so an entry
     * of any other type fails there with a ClassCastException.
     */
    public interface LongTapListener {

    }

    public class LongTapListeners extends ListenerList<LongTapGridView.LongTapListener> {
    }

    public LongTapListeners listeners = new LongTapListeners();

    public boolean getCatchEmptySpaceOnly() {
        return this.catchEmptySpaceOnly;
    }

    public void setCatchEmptySpaceOnly(boolean catchEmptySpaceOnly) {
        this.catchEmptySpaceOnly = catchEmptySpaceOnly;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // When empty-space catching is off, touches are handled everywhere. Otherwise they are
        // handled only when no item lies under the point, which pointToPosition reports as a
        // negative position. This check is made again for every event.
        boolean handle = this.catchEmptySpaceOnly ^ true;
        if (this.catchEmptySpaceOnly && this.pointToPosition(x, y) < 0) {
            handle = true;
        }

        if (handle) {
            if (action != 0) {
                // Any action other than down or move, such as up or cancel, ends the wait.
                if (action != 2) {
                    if (this.longTapPending) {
                        this.longTapPending = false;
                        this.handler.removeCallbacks(this.longTapRunnable);
                    }
                } else {
                    this.currentX = x;
                    this.currentY = y;
                }
            } else {
                this.downX = x;
                this.currentX = x;
                this.downY = y;
                this.currentY = y;
                System.currentTimeMillis();
                // The long tap fires after 500 ms unless the gesture ends first
                this.handler.postDelayed(this.longTapRunnable, 500L);
                this.longTapPending = true;
            }
        }

        // The event always reaches the grid as well, so item clicks and scrolling keep working.
        return super.onTouchEvent(event);
    }

    public LongTapGridView(Context context) {
        super(context);
    }

    public LongTapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongTapGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public static Object getLock(LongTapGridView view) {
        return view.lock;
    }

    public static boolean returnFlag(LongTapGridView view, boolean flag) {
        return flag;
    }

    public static void cancelLongTap(LongTapGridView view) {
        if (view.longTapPending) {
            view.longTapPending = false;
            view.handler.removeCallbacks(view.longTapRunnable);
        }

    }

    /** Notifies the listeners if the finger stayed within 25 px of the touch-down point. */
    public static void dispatchLongTap(LongTapGridView view) {
        // The bounds are inclusive: with a down at x 100, a current x from 75 to 125 passes.
        if (view.currentX >= view.downX - 25 && view.currentX <= view.downX + 25 && view.currentY >= view.downY - 25 && view.currentY <= view.downY + 25) {
            // Over empty space this is a negative position, and it is passed on as is.
            int position = view.pointToPosition(view.currentX, view.currentY);
            ArrayList<?> items = view.listeners.items;
            if (items != null) {
                for (Object listener : items) {
                    ((SelectionPageBase) listener).toggleSelectionMode(null, position);
                }
            }
        }

    }
}
