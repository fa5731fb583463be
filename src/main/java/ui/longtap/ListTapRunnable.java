/*
 * Posted by LongTapListView on touch down; it reports the long tap under the view's touch lock,
 * logs any exception, and finally clears the pending flag and queued callback.
 */
package ui.longtap;

import app.music.AntiquityLog;

public class ListTapRunnable implements Runnable {

    public final LongTapListView view;

    public ListTapRunnable(LongTapListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            synchronized (LongTapListView.getTouchLock(view)) {
                LongTapListView.echoFlag(view, false);
                LongTapListView.notifyLongTap(view);
            }
        } catch (Exception e) {
            AntiquityLog.logException("LongTapListView", e);
        } finally {
            LongTapListView.cancelLongTap(view);
        }
    }
}
