/*
 * Wraps an Android BassBoost effect on an audio session, taking its on/off flag and strength from
 * settings. create first releases any previous instance, so calling it for a new session replaces
 * the effect. It returns false if construction or setup throws. The enabled field mirrors the last
 * state pushed to the effect, which lets applyEnabled skip redundant calls.
 */
package com.app.service.effects;

import android.media.audiofx.BassBoost;
import android.util.Log;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

public class BassBoostEffect {

    public BassBoost bassBoost;
    public boolean created;
    public boolean enabled = false;

    public boolean create(int sessionId) {
        try {
            release();

            // Priority 0 on the given session.
            bassBoost = new BassBoost(0, sessionId);
            applyEnabled(SettingsPrefs.isUseBassBoost());

            // Strength is set only when the device reports support for it.
            if (bassBoost.getStrengthSupported()) {
                bassBoost.setStrength(SettingsPrefs.getBassBoostLevel());
            }

            created = true;
        } catch (Throwable e) {
            created = false;
            Log.w("fxBassBoost", "Failed to create BassBoost effect.", e);
        }

        return created;
    }

    public void release() {
        if (bassBoost != null) {
            // Disabled before release; the fields are reset afterwards so a later create starts
            // from a disabled, not-created state.
            applyEnabled(false);
            bassBoost.release();
            bassBoost = null;
            enabled = false;
            created = false;
        }
    }

    public void applyEnabled(boolean enabled) {
        try {
            // Skipped when already in the requested state; an IllegalStateException is logged and
            // leaves the cached flag unchanged.
            if (bassBoost != null && this.enabled != enabled) {
                bassBoost.setEnabled(enabled);
                this.enabled = enabled;
            }
        } catch (IllegalStateException e) {
            AntiquityLog.logErrorWithThrowable("fxBassBoost", "Exception was thrown on "
                    + (enabled ? "enabling" : "disabling"), e);
        }
    }
}
