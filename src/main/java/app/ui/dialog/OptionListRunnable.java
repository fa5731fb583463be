/*
 * Restores a list dialog's saved scroll position when DialogOptionListBase.onStart posts it, and
 * logs any exception under the DialogOptionListBase tag.
 */
package app.ui.dialog;

import app.music.AntiquityLog;

public class OptionListRunnable implements Runnable {
    public final DialogOptionListBase dialog;

    public OptionListRunnable(DialogOptionListBase dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            DialogOptionListBase.restoreScrollPositionOf(this.dialog);
        } catch (Exception e) {
            AntiquityLog.logException("DialogOptionListBase", e);
        }
    }
}
