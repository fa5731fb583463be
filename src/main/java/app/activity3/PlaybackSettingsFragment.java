/*
 * Settings page that binds the vinyl noise button and the scratching checkbox, and handles change
 * events for scratching, auto-pause and auto-play. onCreate looks the preferences up, attaches
 * this fragment as their listener and shows the stored scratching value. A checkbox change updates
 * the matching static field, its Loaded flag and a SharedPreferences entry in UserSettings or
 * SettingsPrefs. A click on the noise button opens an enum choice dialog, and
 * PlaybackVolumeListener handles the selection.
 */
package app.activity3;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.settings.appearance.PageSettingsPlayback;
import app.settings2.UserSettings;
import app.ui.dialog.DialogEnumChoice;

import com.vega.stereo.R;

public class PlaybackSettingsFragment extends PageSettingsPlayback
{
	private static final String TAG = "PageSettingsPlayback";

	Preference vinylNoisePref;

	CheckBoxPreference scratchingPref;

	/**
	 * Looks up both preferences and registers this fragment as their listener. If a lookup yields
	 * null, the next listener call throws, the exception is logged and any field after it stays
	 * unset.
	 */
	private void initVinylPrefs()
	{
		try
		{
			vinylNoisePref = preferenceManager == null ? null : preferenceManager.findPreference("btn_vinyl_noise_level");
			vinylNoisePref.setOnPreferenceClickListener(this);

			scratchingPref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_scratching"));
			scratchingPref.setOnPreferenceChangeListener(this);
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			initVinylPrefs();
			// A null scratchingPref left by a failed lookup throws here and is only logged.
			try
			{
				scratchingPref.setChecked(UserSettings.isScratching());
			}
			catch (Exception e)
			{
				AntiquityLog.logException(TAG, e);
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		try
		{
			// A non-Boolean value throws here, and the second block throws the same way, so the
			// method returns false.
			boolean value = (Boolean) newValue;
			String key = preference.getKey();
			if (key.equals("chk_scratching"))
			{
				// The static field and its Loaded flag are set along with the "Scratching" key so
				// the in-memory and stored values match; apply writes asynchronously.
				UserSettings.scratching = value;
				UserSettings.scratchingLoaded = true;
				SharedPreferences.Editor editor = UserSettings.preferences.edit();
				editor.putBoolean("Scratching", value);
				editor.apply();
				return true;
			}

		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
		// Keys not handled above reach this block, which writes to SettingsPrefs instead of
		// UserSettings.
		try
		{
			boolean value = (Boolean) newValue;
			String key = preference.getKey();
			if (key.equals("chk_auto_pause"))
			{
				SettingsPrefs.automatoPause = value;
				SettingsPrefs.autoPauseLoaded = true;
				SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
				editor.putBoolean("AutoPause", value);
				editor.apply();
				return true;
			}
			if (key.equals("chk_auto_play"))
			{
				SettingsPrefs.automatoPlay = value;
				SettingsPrefs.autoPlayLoaded = true;
				SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
				editor.putBoolean("AutoPlay", value);
				editor.apply();
				return true;
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException("PageSettingsPlaybackBase", e);
		}
		// Unknown keys return false, which tells the preference framework to keep the old value.
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		try
		{
			String key = preference.getKey();
			if (key.equals("btn_vinyl_noise_level"))
			{
				preference.getContext();
				// The dialog opens with the current noise level selected.
				DialogEnumChoice choice = DialogEnumChoice.newInstance(getContext(),
						R.string.pref_vinyl_noise_level,
						R.array.pref_vinyl_noise_level_entries,
						UserSettings.getVinylNoiseLevel(),
						R.attr.attrIconSettings);
				choice.itemClickListener = new PlaybackVolumeListener(this);
				choice.show(getFragmentManager(), "chooseVinylNoiseLevel");
				return true;
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
		return false;
	}

	@Override
	public int getSettingsResource()
	{
		return R.xml.pref_playback;
	}

}
