/*
 * Detects a press held still on a ListView and reports it to registered listeners as a selection
 * toggle of the item under the finger. onTouchEvent records the down point and posts
 * ListTapRunnable with a 500 ms delay; moves update the current point and any other action removes
 * the post. When the runnable fires it calls notifyLongTap, which checks the finger stayed near
 * its start, and then cancelLongTap. Every touch is still passed to ListView, so scrolling and
 * clicks keep working.
 */
package ui.longtap;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import app.playlist.menu.PlaylistSelectionBase;

import java.util.ArrayList;

public class LongTapListView extends ListView {
    
    public class ListenerList extends app.debounce.ListenerList<TapListener> {}
    
    public interface TapListener { void onItemSelectionToggled(View v, int position); }
    
    public int downX = -1;
    
    public int downY = -1;
    
    public int currentX = -1;
    
    public int currentY = -1;
    
    /**
     * When true, a long tap can only start from a touch that lands outside every item.
     */
    public boolean catchEmptySpaceOnly = true;
    
    public final Object touchLock = new Object();
    
    /**
     * True from scheduling the long-tap runnable until it is removed or has finished running.
     */
    public boolean longTapPending = false;
    
    /**
     * Created with the constructing thread's looper, so the delayed runnable runs on that thread.
     */
    public Handler handler = new Handler();
    
    public final Runnable longTapRunnable = new ListTapRunnable(this);
    
    public ListenerList listeners = new ListenerList();
    
    public static Object getTouchLock(LongTapListView view) {
        return view.touchLock;
    }
    
    public static boolean echoFlag(LongTapListView view, boolean flag) {
        return flag;
    }
    
    public static void notifyLongTap(LongTapListView view) {
        // The finger must still be within 25 px of the down point on each axis, bounds included:
        // down at (100, 200) and current at (125, 230) fails on y.
        if(view.currentX >= view.downX - 25 && view.currentX <= view.downX + 25 && view.currentY >= view.downY - 25 && view.currentY <= view.downY + 25) {
            // pointToPosition gives -1, ListView.INVALID_POSITION, when the point is over no item,
            // and that value is passed on as is.
            int selectedItem = view.pointToPosition(view.currentX, view.currentY);
            ArrayList items = view.listeners.items;
            if(items != null) {
                // Registered listeners are treated as PlaylistSelectionBase instances, and each
                // receives null for the view.
                for(PlaylistSelectionBase selectionBase : (ArrayList<PlaylistSelectionBase>) items)
                    selectionBase.onItemSelectionToggled(null, selectedItem);
            }
        }
    }

    /**
     * Does nothing unless a tap is pending; otherwise clears the flag and drops the queued
     * runnable if it hasn't run yet.
     */
    public static void cancelLongTap(LongTapListView view) {
        if(view.longTapPending) {
            view.longTapPending = false;
            view.handler.removeCallbacks(view.longTapRunnable);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        // When catchEmptySpaceOnly is true, touches over an item are ignored here unless a long tap
        // is pending, but they still reach super.
        if(longTapPending || !catchEmptySpaceOnly || (pointToPosition(currentX, currentY) < 0)) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = currentX;
                    this.currentX = currentX;
                    downY = currentY;
                    this.currentY = currentY;
                    long timeDown = System.currentTimeMillis();
                    // The long tap fires only if no up, cancel or other non-move action removes
                    // this post within 500 ms.
                    handler.postDelayed(longTapRunnable, 500);
                    longTapPending = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.currentX = currentX;
                    this.currentY = currentY;
                    break;
                // Up, cancel and any action other than down and move end the wait; once the
                // runnable has run, longTapPending is already false and nothing happens.
                default:
                    if(longTapPending) {
                        longTapPending = false;
                        handler.removeCallbacks(longTapRunnable);
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    public LongTapListView(Context context) {
        super(context);
    }

    public LongTapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LongTapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getCatchEmptySpaceOnly() {
        return catchEmptySpaceOnly;
    }

    public void setCatchEmptySpaceOnly(boolean catchEmptySpaceOnly) {
        this.catchEmptySpaceOnly = catchEmptySpaceOnly;
    }
}
