/*
 * Wraps an Android Equalizer on an audio session, enabling it on creation and loading and saving
 * band levels through settings. create releases any previous instance and enables the new one. It
 * then applies the saved band levels or sets every band to the midpoint, depending on the
 * equalizer setting. The band methods do nothing unless the effect was created and is enabled, so
 * they depend on a successful create. isEnabled asks the effect directly and falls back to the
 * cached flag when that query throws.
 */
package com.app.service.effects;

import android.media.audiofx.Equalizer;
import android.util.Log;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

public class EqualizerEffect {

    public Equalizer equalizer;
    public boolean created;
    public boolean enabled = false;

    public boolean create(int sessionId) {
        try {
            release();

            equalizer = new Equalizer(0, sessionId);
            applyEnabled(true);

            // Set before the band methods run, because they return early while created is false.
            created = true;

            if (SettingsPrefs.isUseEq()) {
                applyBandLevels();
            } else {
                centerBands();
            }
        } catch (Throwable e) {
            created = false;
            Log.w("fxEqualizer", "Failed to create equalizer.", e);
        }

        return created;
    }

    public void release() {
        if (equalizer != null) {
            // Disabled before release; the fields are reset afterwards so a later create starts
            // from a disabled, not-created state.
            applyEnabled(false);
            equalizer.release();
            equalizer = null;
            created = false;
            enabled = false;
        }
    }

    public void applyEnabled(boolean enabled) {
        try {
            if (equalizer != null && this.enabled != enabled) {
                equalizer.setEnabled(enabled);
                this.enabled = enabled;
            }
        } catch (IllegalStateException e) {
            AntiquityLog.logErrorWithThrowable("fxEqualizer", "Exception was thrown on "
                    + (enabled ? "enabling" : "disabling"), e);
        }
    }

    public void centerBands() {
        if (!created || equalizer == null || !enabled) return;

        final short bands = equalizer.getNumberOfBands();

        final short minEQ  = equalizer.getBandLevelRange()[0];
        final short maxEQ  = equalizer.getBandLevelRange()[1];
        // Midpoint of the supported range; e.g. -1500 to 1500 gives 0, and -1000 to 2000 gives
        // 500.
        final short centerEQ = (short) ((maxEQ - minEQ) / 2 + minEQ);

        for (short i = 0; i < bands; i++) {
            equalizer.setBandLevel(i, centerEQ);
        }
    }

    public void applyBandLevels() {
        if (!created || equalizer == null || !enabled) return;

        final short bands = equalizer.getNumberOfBands();

        final short minEQ  = equalizer.getBandLevelRange()[0];
        final short maxEQ  = equalizer.getBandLevelRange()[1];
        final short centerEQ = (short) ((maxEQ - minEQ) / 2 + minEQ);

        for (short i = 0; i < bands; i++) {
            // Saved level for the band, defaulting to the midpoint when none is stored.
            short level = SettingsPrefs.getEqBand(i, centerEQ);
            // A saved level outside the device's current range falls back to the midpoint instead
            // of being applied.
            if (level < minEQ || level > maxEQ) {
                equalizer.setBandLevel(i, centerEQ);
            } else {
                equalizer.setBandLevel(i, level);
            }
        }
    }

    public void saveBandLevels() {
        if (!created || equalizer == null || !enabled) return;

        final short bands = equalizer.getNumberOfBands();

        for (short i = 0; i < bands; i++) {
            // Stores each band's current level so a later applyBandLevels can restore it.
            SettingsPrefs.setEqBand(i, equalizer.getBandLevel(i));
        }
    }

    public boolean isEnabled() {
        try {
            return equalizer != null && equalizer.getEnabled();
        } catch (IllegalStateException e) {
            AntiquityLog.logErrorWithThrowable("fxEqualizer",
                    "Exception was thrown on reading of enabling state", e);
            return enabled;
        }
    }
}
