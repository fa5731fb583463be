/*
 * Base for simple button dialogs. A subclass inflates rootView and then calls bindButtons, so both
 * buttons route clicks to onClick, which calls the matching optional listener and dismisses.
 * Dismissal also calls ServiceLocator.release.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import app.music.AntiquityLog;
import app.locator.ServiceLocator;
import app.resource.IdResources;

public class DialogMessageBoxBase extends DialogFragment implements View.OnClickListener {
    public View rootView;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Set by the creator before the dialog is shown; DeletePlaylistListener is one implementation.
     */
    public PositiveListener positiveListener;
    public NegativeListener negativeListener;

    public DialogMessageBoxBase() {
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener runs before dismiss(). With no listener set, the click still reaches
            // dismiss().
            if (view.getId() == IdResources.positive_button) {
                if (positiveListener != null) {
                    positiveListener.onPositive(view);
                }

                dismiss();
            } else if (view.getId() == IdResources.negative_button) {
                if (negativeListener != null) {
                    negativeListener.onNegative(view);
                }

                dismiss();
            }
        } catch (Exception e) {
            AntiquityLog.logException("DialogMessageBoxBase", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ServiceLocator.release();
    }

    /**
     * rootView must be set first, or the lookup throws and is logged with neither button wired. A
     * layout lacking either button id leaves that field null and unwired.
     */
    public void bindButtons() {
        try {
            positiveButton = (Button) rootView.findViewById(IdResources.positive_button);
            if (positiveButton != null) {
                positiveButton.setOnClickListener(this);
            }

            negativeButton = (Button) rootView.findViewById(IdResources.negative_button);
            if (negativeButton != null) {
                negativeButton.setOnClickListener(this);
            }
        } catch (Exception e) {
            AntiquityLog.logException("DialogMessageBoxBase", e);
        }
    }

    public interface NegativeListener {
        void onNegative(View view);
    }

    /**
     * Called on the positive click, before dismissal. An exception it throws is caught and logged,
     * and dismiss() is then skipped.
     */
    public interface PositiveListener {
        void onPositive(View view);
    }
}
