package app.activity3;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.music.AntiquityLog;
import app.player.control.PlayerCommands;
import app.player.fragment.PlayerFragment;
import app.player.fragment.PlayerListener;
import app.prefs.SettingsPrefs;
import app.settings.appearance.AppearanceListener;
import app.settings2.UserSettings;
import app.locator.ServiceLocator;
import app.common.adapter.AppUtils;
import app.ui.dialog.DialogMessageBoxBase;
import app.ui.page2.PageVolume;

import com.vega.stereo.R;

/**
 * Runs when the user confirms restoring all settings to their defaults.
 */
public class ResetDefaultsClickListener implements DialogMessageBoxBase.PositiveListener
{
	private static final String TAG = "PageSettings";

	final Context context;
	final ThemeSettingsFragment settingsFragment;

	public ResetDefaultsClickListener(ThemeSettingsFragment fragment, Context ctx)
	{
		settingsFragment = fragment;
		context = ctx;
	}

	@Override
	public void onPositive(View view)
	{
		try
		{
			// Settings state is saved before the defaults overwrite the stored values.
			settingsFragment.saveSettingsState();

			SettingsPrefs.resetDefaults();
			UserSettings.resetDefaults();

			// Once defaults are restored, each value is read back from SettingsPrefs and pushed to
			// the player, equalizer, bass boost and screen flag. Mute is set before volume, and the
			// player gets the volume through volumeCurve like every other volume it is sent.
			PlayerCommands controller = ServiceLocator.get(PlayerCommands.class);
			if (controller != null)
			{
				controller.setVolumeMute(SettingsPrefs.isVolumeMute());
				controller.setVolume(AppUtils.volumeCurve(SettingsPrefs.getVolume()));
			}

			PageVolume.applyEqualizer(SettingsPrefs.isUseEq());
			PageVolume.applyBassBoost(SettingsPrefs.isUseBassBoost());

			AppUtils.switchSpinner(PageVolume.class, false);

			boolean keepScreenOn = SettingsPrefs.isKeepScreenOn();
			AppearanceListener activity = settingsFragment.presenter;
			// The casts below expect the presenter to be an ActivityWindowHelper. A null listener
			// skips those steps.
			if (activity != null)
			{
				if (keepScreenOn)
				{
					((ActivityWindowHelper) activity).keepScreenOn(null);
				}
				else
				{
					((ActivityWindowHelper) activity).clearKeepScreenOn(null);
				}
			}

			AppearanceListener listener = settingsFragment.presenter;
			if (listener != null)
			{
				((ActivityWindowHelper) listener).reloadPlayerSettings();
			}

			Toast.makeText(context,
					settingsFragment.getString(R.string.pref_reset_to_defaults_done),
					Toast.LENGTH_SHORT).show();

			PlayerListener playerListener = ServiceLocator.get(PlayerListener.class);
			if (playerListener != null)
			{
				((PlayerFragment) playerListener).refreshTurntable();
			}
			// Runs last, after the player and turntable have taken the new values.
			settingsFragment.applyChangedSettings();
		}
		catch (Exception e)
		{
			// A failure stops the remaining steps. Steps already done stay applied.
			AntiquityLog.logException(TAG, e);
		}
	}
}
