package app.activity2;

import java.util.TimerTask;

/**
 * Shows the privacy dialog; it runs on the Timer's background thread.
 */
public class PrivacyPolicyTask extends TimerTask {
    public final DialogContainerActivityBase activity;

    public PrivacyPolicyTask(DialogContainerActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogContainerActivityBase.openPrivacyPolicyDialog(activity);
    }
}
