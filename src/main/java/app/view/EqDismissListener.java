/*
 * When the edit dialog is dismissed, waits 250 ms and then runs ShowcaseRefresher to hide the
 * keyboard.
 */
package app.view;

import android.os.Handler;

import app.music.AntiquityLog;
import app.ui.dialog.DialogEditBox;

import com.syterel.vinylage.Views.EQView;

public class EqDismissListener implements DialogEditBox.DismissListener {
    public EqDismissListener(EQView eqView) {

    }

    @Override
    public void onDismiss() {
        try {
            // new Handler() needs a Looper on the calling thread; if it throws, the exception is
            // caught and logged.
            new Handler().postDelayed(new ShowcaseRefresher(this), 250L);
        } catch (Exception ex) {
            AntiquityLog.logException("EQView", ex);
        }
    }
}
