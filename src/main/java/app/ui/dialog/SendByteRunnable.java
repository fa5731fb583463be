/*
 * When run, calls clearCaches on the given view with a fixed byte value; of its constructor
 * arguments, only the view is kept.
 */
package app.ui.dialog;

import impression.view.ImpressionView;

public class SendByteRunnable implements Runnable {
    public final ImpressionView callback;

    public SendByteRunnable(DialogShare dialog, ImpressionView callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.clearCaches((byte) 7);
    }
}
