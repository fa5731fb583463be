/*
 * Abstract preference page for auto-pause and auto-play checkboxes. onCreate inflates the resource
 * a subclass returns from getSettingsResource, finds both boxes and sets them from SettingsPrefs.
 * Click and change handling are declared through the implemented interfaces but are not defined in
 * this class.
 */
package app.settings.appearance;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.widget.PreferenceFragmentBase;

public abstract class PageSettingsPlayback extends PreferenceFragmentBase implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	public CheckBoxPreference autoPausePref;
	public CheckBoxPreference autoPlayPref;

	public final void initPreferences() {

		try {

			PreferenceManager manager = preferenceManager;
			// Both keys must exist in the subclass's resource, and this page is the change
			// listener for each.
			autoPausePref = (CheckBoxPreference) (manager == null ? null : manager.findPreference("chk_auto_pause"));
			autoPausePref.setOnPreferenceChangeListener(this);

			manager = preferenceManager;
			autoPlayPref = (CheckBoxPreference) (manager == null ? null : manager.findPreference("chk_auto_play"));
			autoPlayPref.setOnPreferenceChangeListener(this);
			
		} catch (Exception e) {
            AntiquityLog.logException("PageSettingsPlaybackBase", e);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            // The base getSettingsResource throws, so a subclass must override it; otherwise the
            // outer catch logs the failure and the setup below is skipped.
            addPreferencesFromResource(getSettingsResource());

            initPreferences();

            // Restore the playback options

            try {
                // setChecked does not call the change listener, so restoring these values triggers
                // no change handling.
                autoPausePref.setChecked(SettingsPrefs.isAutoPause());
                autoPlayPref.setChecked(SettingsPrefs.isAutoPlay());
            } catch (Exception e) {
                AntiquityLog.logException("PageSettingsPlaybackBase", e);
            }

        } catch (Exception e) {
            AntiquityLog.logException("PageSettingsPlaybackBase", e);
        }
    }

	@Override
	public int getPreferencesResource() {

		return LayoutIds.preference_fragment;
	}

	// Supplies the preference resource; not implemented here
	public int getSettingsResource() {

		throw null;
	}


	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}
}
