/*
 * Single-method interface that decides, per MotionEvent, whether a touch should be intercepted.
 */
package app.listener;

import android.view.MotionEvent;

public interface TouchInterceptor {

    boolean shouldIntercept(MotionEvent event);
}
