/*
 * Activity base that keeps the support library from restoring saved fragments and that asks the
 * player for audio focus each time it resumes. Failures in either step are logged rather than
 * thrown.
 */
package app.activity;

import android.os.Bundle;

import app.music.AntiquityLog;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommands;

import app.locator.ServiceLocator;

public abstract class NoFragmentRecoveryActivityBase extends ThemeResourceActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Drop saved fragments so that they are not recovered
            if (savedInstanceState != null) {
                // Without this key, the support FragmentManager has no saved fragments to
                // recreate, so pages start fresh.
                savedInstanceState.remove("android:support:fragments");
            }

            // Inside the try, so an exception from the superclass onCreate chain is logged instead
            // of crashing.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            AntiquityLog.logException("NoFragmentRecoveryActivityBase", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Request audio focus
            PlayerApi playerApi = ServiceLocator.get(PlayerApi.class);
            // No player registered means no request; a player that is not a PlayerCommands throws
            // a cast exception, which the inner catch logs.
            if (playerApi != null) {
                try {
                    ((PlayerCommands) playerApi).sendAction("REQUEST_AUDIO_FOCUS");
                } catch (Exception e) {
                    AntiquityLog.logException("NoFragmentRecoveryActivityBase", e);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("NoFragmentRecoveryActivityBase", e);
        }
    }
}
