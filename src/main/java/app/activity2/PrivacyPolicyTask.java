package app.activity2;

import java.util.TimerTask;

/**
 * Shows the privacy dialog. The Timer runs this on its own thread, so the dialog is shown on the
 * activity's UI thread.
 */
public class PrivacyPolicyTask extends TimerTask {
    public final DialogContainerActivityBase activity;

    public PrivacyPolicyTask(DialogContainerActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogContainerActivityBase.openPrivacyPolicyDialog(activity);
            }
        });
    }
}
