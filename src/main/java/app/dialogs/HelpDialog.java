/*
 * Dialog for HelpFragment that turns the back button into the fragment's decline action. If the
 * fragment has a negative listener, it is called with the fragment's view, and then the dialog is
 * dismissed. Exceptions are logged under DialogHelp, and in that case dismiss may not be reached.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;

import app.music.AntiquityLog;
import app.ui.dialog.DialogMessageBoxBase;

public class HelpDialog extends Dialog
{
    public final HelpFragment fragment;

    public HelpDialog(HelpFragment fragment, Context context, int theme)
    {
        super(context, theme);

        this.fragment = fragment;
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            DialogMessageBoxBase.NegativeListener declineListener = HelpFragment.listenerOf(fragment);

            if (declineListener != null)
            {
                HelpFragment.listenerFrom(fragment).onNegative(fragment.getView());
            }

            dismiss();
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogHelp", e);
        }
    }
}
