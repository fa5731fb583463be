/*
 * Reads once whether the privacy policy was accepted and caches the answer. The store comes from a
 * preferences field that must be set externally first. A missing key counts as not accepted.
 */
package app.prefs;

import android.content.SharedPreferences;

public class PrivacyPrefs {

    public static SharedPreferences preferences;
    public static boolean privacyPolicyLoaded = false,
            privacyPolicyAccepted = false;

    public static boolean isPrivacyPolicyAccepted() {
        if (!privacyPolicyLoaded) {
            privacyPolicyAccepted = preferences.getBoolean("PrivacyPolicyAccepted", false);
            privacyPolicyLoaded = true;
        }
        return privacyPolicyAccepted;
    }
}
