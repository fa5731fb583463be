/*
 * A Runnable that sends a KEEP_ALIVE action to the showcase activity's playback service. Any
 * exception from the lookup or the send is logged and not rethrown.
 */
package app.showcase;

import app.music.AntiquityLog;

import com.syterel.vinylage.Activities.ShowcaseActivity;

public class KeepAliveTask implements Runnable {
    public final ShowcaseActivity activity;

    public KeepAliveTask(ShowcaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ShowcaseActivity.getPlaybackService(activity).sendAction("KEEP_ALIVE");
        } catch (Exception ex) {
            AntiquityLog.logException("ShowcaseActivity", ex);
        }
    }
}
