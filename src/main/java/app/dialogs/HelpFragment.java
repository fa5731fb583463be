/*
 * Help message box built on DialogMessageBoxBase. newInstance applies the wide-dialog theme from
 * user settings. onCreateView inflates the help layout and routes the fab and background taps to
 * onClick. onCreateDialog supplies a HelpDialog, so the back button also reaches the negative
 * listener.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.music.AntiquityLog;
import app.settings2.UserSettings;
import app.ui.dialog.DialogMessageBoxBase;

import com.syterel.views.Views.CircleButton.CircleButton;
import com.syterel.vinylage.App;
import com.vega.stereo.R;

public class HelpFragment extends DialogMessageBoxBase
{
    public static HelpFragment newInstance()
    {
        App.instance.getResources();
        HelpFragment f = new HelpFragment();

        f.setStyle(1, UserSettings.getThemeWideDialogResId());

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent; the view is kept in rootView, where bindButtons later looks
        // up the fab and the background.
        rootView = inflater.inflate(R.layout.dialog_help, null);

        super.bindButtons();

        try
        {
            ((CircleButton)rootView.findViewById(R.id.btn_fab)).setOnClickListener(this);
            ((ViewGroup)rootView.findViewById(R.id.root_layout)).setOnClickListener(this);
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogHelp", e);
        }

        return rootView;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // getTheme() returns the theme passed to setStyle in newInstance, and using the HelpDialog
        // subclass is what sends back presses through the negative listener.
        HelpDialog helpDialog = new HelpDialog(this, getActivity(), getTheme());

        return helpDialog;
    }

    /**
     * The fab runs the positive listener and a background tap does nothing itself; both then call
     * dismiss(). Any other view goes to the base class and returns before dismiss().
     */
    @Override
    public void onClick(View sender)
    {
        try
        {
            if (sender.getId() == R.id.btn_fab)
            {
                if (positiveListener != null) positiveListener.onPositive(sender);
            }
            else if (sender.getId() == R.id.root_layout)
            {
                // Support for background click
            }
            else
            {
                super.onClick(sender);
                return;
            }

            dismiss();
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogHelp", e);
        }
    }


    /**
     * Static accessors through which HelpDialog reads the fragment's negative listener; both
     * return the same field, and HelpDialog checks it for null before calling it.
     */
    public static NegativeListener listenerOf(HelpFragment fragment)
    {
        return fragment.negativeListener;
    }

    public static NegativeListener listenerFrom(HelpFragment fragment)
    {
        return fragment.negativeListener;
    }


    /**
     * Runs the base binding, then attaches this fragment again as click listener on the fab and
     * the background. onCreateView repeats this itself because it calls super.bindButtons() rather
     * than this override. A missing or differently typed view is caught and logged.
     */
    @Override
    public void bindButtons()
    {
        super.bindButtons();

        try
        {
            ((CircleButton)rootView.findViewById(R.id.btn_fab)).setOnClickListener(this);
            ((ViewGroup)rootView.findViewById(R.id.root_layout)).setOnClickListener(this);
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogHelp", e);
        }
    }
}
