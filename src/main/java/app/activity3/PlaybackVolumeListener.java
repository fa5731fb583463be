/*
 * Applies a choice from the vinyl noise level dialog: the selected index becomes a SoundLevel in
 * UserSettings, then the current volume is sent to the player controller again.
 */
package app.activity3;

import android.view.View;

import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.player.control.PlayerCommands;
import app.prefs.SettingsPrefs;
import app.settings2.UserSettings;
import app.turntable.options.SoundLevel;
import app.ui.dialog.DialogOptionListBase;

public class PlaybackVolumeListener implements DialogOptionListBase.ItemClickListener
{
	private static final String TAG = "PageSettingsPlayback";

	/**
	 * The fragment argument is not kept.
	 */
	public PlaybackVolumeListener(PlaybackSettingsFragment fragment)
	{
	}

	@Override
	public void onItemSelected(View sender, int selectedIndex)
	{
		try
		{
			// Indexes outside SoundLevel.values(), such as -1, are ignored.
			if (selectedIndex >= 0 && selectedIndex < SoundLevel.values().length)
			{
				UserSettings.setVinylNoiseLevel(SoundLevel.values()[selectedIndex]);
				PlayerCommands controller = ServiceLocator.get(PlayerCommands.class);
				if (controller != null)
				{
					// A muted player gets 0; otherwise the stored volume is mapped through
					// AppUtils.volumeCurve.
					float volume = SettingsPrefs.isVolumeMute() ? 0 : AppUtils.volumeCurve(SettingsPrefs.getVolume());
					controller.setVolume(volume);
				}
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
	}
}
