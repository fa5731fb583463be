/*
 * Click handler for the privacy policy link that asks the registered QueueSource, cast to
 * StoreLinker, to open the localized guide with the fragment's context. Without a registered
 * provider the click does nothing, and any failure is logged.
 */
package app.ui.dialog;

import android.view.View;

import app.locator.ServiceLocator;
import app.catalog.StoreLinker;
import app.music.AntiquityLog;
import app.music.queue.QueueSource;

public class PrivacyPolicyClickListener implements View.OnClickListener
{
    public final AgreementDialogFragment fragment;

    public PrivacyPolicyClickListener(AgreementDialogFragment parent)
    {
        fragment = parent;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            QueueSource sourceProvider = ServiceLocator.get(QueueSource.class);

            if(sourceProvider == null)
                return;

            ((StoreLinker) sourceProvider).openLocalizedGuide(fragment.getContext());
        }
        catch (Exception e)
        {
            AntiquityLog.logException("DialogAgreement", e);
        }
    }
}
