/*
 * Hides the soft keyboard through the current player controller and does nothing when no
 * controller is available.
 */
package app.view;

import app.common.adapter.AppUtils;
import app.ui.contracts.UiContract;

import com.syterel.vinylage.Activities.ShowcaseActivity;

public class ShowcaseRefresher implements Runnable {
    public ShowcaseRefresher(EqDismissListener listener) {

    }

    @Override
    public void run() {
        UiContract controller = AppUtils.getPlayerController();
        if (controller != null)
            ((ShowcaseActivity) controller).hideKeyboard();
    }
}
