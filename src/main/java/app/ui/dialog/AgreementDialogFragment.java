/*
 * Message-box fragment for the app agreement that inflates its own layout, binds the base buttons,
 * and underlines the privacy policy link, which opens the guide through
 * PrivacyPolicyClickListener. onCreateDialog supplies an AgreementDialog, so a back press reports
 * a decline before dismissing.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.music.AntiquityLog;
import app.resource.IdResources;
import app.resource.Layouts;

/* App agreement notice */
public class AgreementDialogFragment extends DialogMessageBoxBase
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView must be assigned before bindButtons runs, because the button and link lookups
        // search it.
        rootView = inflater.inflate(Layouts.dialog_agreement, null);

        // This calls the base version directly, so the link setup is repeated here rather than
        // reached through this class's override.
        super.bindButtons();

        try
        {
            TextView linkDo = rootView.findViewById(IdResources.privacyPolicyLink);
            // OR-ing the flag keeps the existing paint flags and adds the underline.
            linkDo.setPaintFlags(linkDo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            linkDo.setOnClickListener(new PrivacyPolicyClickListener(this));
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogAgreement", e);
        }

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AgreementDialog(this, getActivity(), getTheme());
    }

    @Override
    public void bindButtons()
    {
        // Runs the base button binding first and then wires the link, so any caller of this
        // override gets both.
        super.bindButtons();

        try
        {
            TextView linkDo = rootView.findViewById(IdResources.privacyPolicyLink);
            linkDo.setPaintFlags(linkDo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            linkDo.setOnClickListener(new PrivacyPolicyClickListener(this));
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogAgreement", e);
        }
    }
}
