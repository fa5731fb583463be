package app.activity2;

import java.util.TimerTask;

/**
 * Checks the storage permission and requests it when missing; the result is ignored.
 */
public class PermissionRetryTask extends TimerTask {
    public final DialogContainerActivityBase activity;

    public PermissionRetryTask(DialogContainerActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogContainerActivityBase.hasStoragePermission(activity);
    }
}
