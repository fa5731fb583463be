/*
 * Runnable that calls AppUtils.switchSpinner for the volume page with true and logs any exception
 * instead of throwing it.
 */
package app.catalog;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.ui.page2.PageVolume;

public final class VolumePageUpdater implements Runnable {

    @Override
    public void run() {
        try
        {
            AppUtils.switchSpinner(PageVolume.class, true);
        }
        catch (Exception ex)
        {
            AntiquityLog.logErrorWithThrowable("SleepTimerHelper", "Exception was thrown on UI volume page update", ex);
        }
    }
}
