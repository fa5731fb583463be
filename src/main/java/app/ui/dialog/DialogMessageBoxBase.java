package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.activity2.PrivacyDeclineListener;
import app.music.AntiquityLog;
import app.locator.ServiceLocator;
import app.resource.IdResources;

/**
 * Base class for button-only dialogs. Subclasses inflate rootView before calling bindButtons.
 */
public class DialogMessageBoxBase extends a.b.d.a.e implements View.OnClickListener {
    public View rootView;
    public Button positiveButton;
    public Button negativeButton;
    public PositiveListener positiveListener;
    public NegativeListener negativeListener;

    public DialogMessageBoxBase() {
    }

    @Override
    public void onClick(View view) {
        try {
            // The listener runs before g(false). With no listener set, the click still reaches
            // g(false).
            if (view.getId() == IdResources.positive_button) {
                if (positiveListener != null) {
                    positiveListener.onPositive(view);
                }

                g(false);
            } else if (view.getId() == IdResources.negative_button) {
                // A negativeListener that is not also a PrivacyDeclineListener throws here. The
                // exception is logged, and g(false) is skipped.
                if (negativeListener != null) {
                    ((PrivacyDeclineListener) negativeListener).onDecline(view);
                }

                g(false);
            }
        } catch (Exception e) {
            AntiquityLog.logException("DialogMessageBoxBase", e);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!ea) {
            g(true);
        }
        ServiceLocator.release();
    }

    /**
     * Buttons missing from the layout stay null without error, but rootView must already be set.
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
    }

    public interface PositiveListener {
        void onPositive(View view);
    }
}
