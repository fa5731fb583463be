/*
 * Applies a plinth finish chosen in the theme dialog: the index becomes a PlinthFinish that is
 * cached in UserSettings, stored as its ordinal under "Theme" and passed to SettingsPrefs as a
 * theme resource, and then the activity is recreated.
 */
package app.activity3;

import android.content.SharedPreferences;
import android.view.View;

import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.settings.appearance.AppearanceListener;
import app.settings2.UserSettings;
import app.turntable.options.PlinthFinish;
import app.ui.dialog.DialogOptionListBase;

public class ThemeSelectionListener implements DialogOptionListBase.ItemClickListener
{
	private static final String TAG = "PageSettings";

	public ThemeSelectionListener(ThemeSettingsFragment fragment)
	{
	}

	@Override
	public void onItemSelected(View sender, int selectedIndex)
	{
		try
		{
			// Indexes outside PlinthFinish.values() return without changes.
			if (selectedIndex < 0 || selectedIndex >= PlinthFinish.values().length)
				return;
			PlinthFinish newTheme = PlinthFinish.values()[selectedIndex];
			PlinthFinish oldTheme = UserSettings.theme;
			UserSettings.theme = newTheme;
			UserSettings.themeLoaded = true;
			SharedPreferences.Editor editor = UserSettings.preferences.edit();
			// The ordinal is stored, so reordering PlinthFinish changes which finish a saved value
			// names.
			editor.putInt("Theme", newTheme.ordinal());
			editor.apply();
			// SettingsPrefs receives the resource id that UserSettings.getThemeResId gives for the
			// finish.
			SettingsPrefs.setImpressionTheme(UserSettings.getThemeResId(newTheme));
			AppearanceListener listener = ServiceLocator.get(AppearanceListener.class);
			// Recreating applies the new theme. The cast expects an ActivityWindowHelper, and a failure
			// is only logged.
			if (listener != null)
			{
				try
				{
					((ActivityWindowHelper) listener).recreateActivity(null);
				}
				catch (Exception e)
				{
					AntiquityLog.logException(TAG, e);
				}
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
	}
}
