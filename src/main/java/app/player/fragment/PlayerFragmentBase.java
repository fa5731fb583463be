/*
 * Adds a volume slider and mute button to the player fragment and keeps them in step with the
 * stored settings and the player. register looks up both views, and onResume pulls the stored
 * values into them. Moving the slider pushes a new volume to the player and settings and clears
 * mute. updateMuteState is the shared path for mute changes, either persisting them or only
 * refreshing the views.
 */
package app.player.fragment;

import android.widget.SeekBar;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.player.control.PlayerCommands;
import app.prefs.SettingsPrefs;
import app.locator.ServiceLocator;
import com.syterel.views.Views.CustomImageButton;
import com.syterel.views.Views.SeekBars.VerticalSeekBar;
import com.vega.stereo.R;

public abstract class PlayerFragmentBase extends FragmentPlayerWithMenu implements SeekBar.OnSeekBarChangeListener {

    public VerticalSeekBar volumeSeekBar;
    public CustomImageButton muteButton;
    /**
     * Set when the user alters volume or mute, and cleared by syncVolume.
     */
    public boolean volumeChanged = false;

    @Override
    public void onResume() {
        super.onResume();

        try {
            syncVolume();
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    public final void syncVolume() {
        try {
            volumeChanged = false;

            if (volumeSeekBar != null) {
                // Detaching the listener keeps setProgress from reaching onProgressChanged, which
                // would write the volume back and clear mute; a stored volume of 0.5 with a max of
                // 100 shows 50.
                volumeSeekBar.setOnSeekBarChangeListener(null);
                volumeSeekBar.setProgress((int) (SettingsPrefs.getVolume() * volumeSeekBar.getMax()));
                volumeSeekBar.setOnSeekBarChangeListener(this);
            }

            // Passing true only redraws the bar and icon from the stored flag, without writing
            // settings.
            updateMuteState(SettingsPrefs.isVolumeMute(), true);
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    public final void updateMuteState(boolean muteValue, boolean skipPreferences) {
        try {
            if (!skipPreferences) {
                // When no player command service is registered, the setting is still saved.
                PlayerCommands routerLocal = ServiceLocator.get(PlayerCommands.class);
                if (routerLocal != null)
                    routerLocal.setVolumeMute(muteValue);

                SettingsPrefs.setVolumeMute(muteValue);

                volumeChanged = true;
            }

            if (volumeSeekBar != null) {
                volumeSeekBar.setMimicEnabled(!muteValue);
                volumeSeekBar.invalidate();
            }
            // The icon reads the stored flag, so with skipPreferences true it shows the saved
            // state rather than muteValue.
            if (muteButton != null)
                muteButton.setImageDrawable(AppUtils.getThemeDrawable(getActivity().getTheme(), SettingsPrefs.isVolumeMute() ? R.attr.attrIconLevelOff : R.attr.attrIconLevelOn));
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    // Used by the mute button's click listener
    public static void setMuteState(PlayerFragmentBase fragment, boolean muteValue, boolean skipPreferences) {
        fragment.updateMuteState(muteValue, skipPreferences);
    }

    @Override
    public void register() {
        super.register();

        try {
            volumeSeekBar = (VerticalSeekBar) rootView.findViewById(R.id.seekbar_volume);
            muteButton = (CustomImageButton) rootView.findViewById(R.id.btn_mute);

            if (muteButton != null)
                muteButton.setOnClickListener(new ToggleClickListener(this));
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            if (seekBar.getId() == R.id.seekbar_volume) { // Volume
                // The player gets the value after AppUtils.volumeCurve, while settings keep the
                // linear fraction, so syncVolume can restore the bar position exactly.
                float volumeValue = (float) progress / seekBar.getMax();
                volumeValue = AppUtils.volumeCurve(volumeValue);

                PlayerCommands routerLocal = ServiceLocator.get(PlayerCommands.class);
                if (routerLocal != null)
                    routerLocal.setVolume(volumeValue);

                SettingsPrefs.setVolume((float) progress / seekBar.getMax());
                // Any slider move unmutes and saves that state.
                updateMuteState(false, false);

                volumeChanged = true;
            }
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
