/*
 * Persists the user's acceptance of the privacy policy, then calls refreshActivity, which may
 * prompt for storage permission.
 */
package app.activity2;

import android.content.SharedPreferences;
import android.view.View;

import app.music.AntiquityLog;
import app.prefs.PrivacyPrefs;
import app.ui.dialog.DialogMessageBoxBase;

public class PrivacyAcceptListener implements DialogMessageBoxBase.PositiveListener {
    public final DialogContainerActivityBase activity;

    public PrivacyAcceptListener(DialogContainerActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(View v) {
        try {
            // The cache and its loaded flag are set together, so the in-memory value matches the
            // preference that apply() writes asynchronously.
            PrivacyPrefs.privacyPolicyAccepted = true;
            PrivacyPrefs.privacyPolicyLoaded = true;
            SharedPreferences.Editor editor = PrivacyPrefs.preferences.edit();
            editor.putBoolean("PrivacyPolicyAccepted", true);
            editor.apply();
            DialogContainerActivityBase.refreshActivity(activity);
        } catch (Exception ex) {
            AntiquityLog.logException("DialogContainerActivityBase", ex);
        }
    }
}
