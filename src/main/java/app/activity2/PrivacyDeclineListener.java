/*
 * Records that the privacy policy was declined and closes the activity.
 */
package app.activity2;

import android.content.SharedPreferences;
import android.view.View;

import app.music.AntiquityLog;
import app.prefs.PrivacyPrefs;
import app.ui.dialog.DialogMessageBoxBase;

public class PrivacyDeclineListener implements DialogMessageBoxBase.NegativeListener {
    public final DialogContainerActivityBase activity;

    public PrivacyDeclineListener(DialogContainerActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative(View v) {
        try {
            // The refusal is cached and stored as an explicit false rather than left unset, and
            // apply() writes it asynchronously.
            PrivacyPrefs.privacyPolicyAccepted = false;
            PrivacyPrefs.privacyPolicyLoaded = true;
            SharedPreferences.Editor editor = PrivacyPrefs.preferences.edit();
            editor.putBoolean("PrivacyPolicyAccepted", false);
            editor.apply();
            // Finishing comes after the write is queued, so the decline is stored even though the
            // activity closes.
            activity.finish();
        } catch (Exception ex) {
            AntiquityLog.logException("DialogContainerActivityBase", ex);
        }
    }
}
