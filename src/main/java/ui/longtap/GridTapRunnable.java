/*
 * Runs the long-tap action for a LongTapGridView while holding that view's lock, logs any
 * exception under the view's name, and in every case finishes by calling cancelLongTap.
 */
package ui.longtap;

import com.syterel.views.Views.Containers.LongTapGridView;

import app.music.AntiquityLog;

public class GridTapRunnable implements Runnable {

    public final LongTapGridView view;

    public GridTapRunnable(LongTapGridView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            synchronized (LongTapGridView.getLock(view)) {
                LongTapGridView.returnFlag(view, false);
                LongTapGridView.dispatchLongTap(view);
            }
        } catch (Exception e) {
            AntiquityLog.logException("LongTapGridView", e);
        } finally {
            LongTapGridView.cancelLongTap(view);
        }
    }
}
