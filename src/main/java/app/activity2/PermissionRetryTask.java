package app.activity2;

import java.util.TimerTask;

/**
 * Checks the storage permission and requests it when missing; the result is ignored. The Timer
 * runs this on its own thread, so the check runs on the activity's UI thread.
 */
public class PermissionRetryTask extends TimerTask {
    public final DialogContainerActivityBase activity;

    public PermissionRetryTask(DialogContainerActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogContainerActivityBase.hasStoragePermission(activity);
            }
        });
    }
}
