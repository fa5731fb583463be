/*
 * Touch interceptor that dismisses the popup window on an ACTION_OUTSIDE touch and consumes it;
 * every other event returns false and reaches the window normally.
 */
package app.quickaction;

import android.view.MotionEvent;
import android.view.View;

public class TouchDismissListener implements View.OnTouchListener {
    public final BasePopup pop;

    public TouchDismissListener(BasePopup pop) {
        this.pop = pop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.pop.window.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
