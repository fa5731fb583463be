package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import app.music.AntiquityLog;

/* App agreement notice */
public class AgreementDialog extends Dialog
{
    public final AgreementDialogFragment fragment;

    public AgreementDialog(AgreementDialogFragment parent, Context context, int dialogThemeId)
    {
        super(context, dialogThemeId);

        fragment = parent;
    }

    /**
     * Back press reports a decline to negativeListener, if one is set, and then dismisses.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            if(fragment.negativeListener != null)
            {
                fragment.negativeListener.onNegative(fragment.getView());
            }

            dismiss();
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogAgreement", e);
        }
    }
}
