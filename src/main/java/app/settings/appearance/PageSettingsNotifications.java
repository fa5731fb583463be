/*
 * Preference page with two linked checkboxes, one for notifications and one for notification
 * controls. onCreate inflates the notifications resource, finds both boxes and sets them from
 * SettingsPrefs. onPreferenceChange writes each change back and keeps the pair consistent, so
 * controls are never on while notifications are off.
 */
package app.settings.appearance;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.resources.PrefIds;
import app.widget.PreferenceFragmentBase;

public class PageSettingsNotifications extends PreferenceFragmentBase implements Preference.OnPreferenceChangeListener {

	public CheckBoxPreference notificationsEnabledPref;
	public CheckBoxPreference notificationControlsPref;

	/**
	 * Runs only after addPreferencesFromResource; a failed lookup ends setup in the catch, leaving
	 * any later box unwired.
	 */
	public final void initPreferences() {

		try {

			PreferenceManager manager = preferenceManager;
			notificationsEnabledPref = (CheckBoxPreference) (manager == null ? null : manager.findPreference("chk_use_notifications"));
			notificationsEnabledPref.setOnPreferenceChangeListener(this);

			manager = preferenceManager;
			notificationControlsPref = (CheckBoxPreference) (manager == null ? null : manager.findPreference("chk_notification_controls"));
			notificationControlsPref.setOnPreferenceChangeListener(this);

		} catch (Exception e) {
            AntiquityLog.logException("PageSettingsNotificationsBase", e);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            addPreferencesFromResource(PrefIds.pref_notifications);

            initPreferences();

            // Restore the notification options

            try {
                // setChecked does not call the change listener, so restoring these values writes
                // nothing back to SettingsPrefs.
                notificationsEnabledPref.setChecked(SettingsPrefs.isUseNotifications());
                notificationControlsPref.setChecked(SettingsPrefs.isNotificationControls());
            } catch (Exception e) {
                AntiquityLog.logException("PageSettingsNotificationsBase", e);
            }

        } catch (Exception e) {
            AntiquityLog.logException("PageSettingsNotificationsBase", e);
        }
    }

	@Override
	public int getPreferencesResource() {

		return LayoutIds.preference_fragment;
	}

	/**
	 * Returns true to let the checkbox take the new value. An unknown key, a non-Boolean value or
	 * any exception returns false, and the box keeps its old state.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		try {

			boolean enable = (boolean) newValue;
			final String key = preference.getKey();

			if (key.equals("chk_use_notifications")) {

				SettingsPrefs.setUseNotifications(enable);

				// Turning notifications off also clears controls, both in SettingsPrefs and on
				// screen.
				if (!enable) {
					SettingsPrefs.setNotificationControls(false);
					notificationControlsPref.setChecked(false);
				}

				return true;

			} else if (key.equals("chk_notification_controls")) {

				SettingsPrefs.setNotificationControls(enable);

				// Enabling controls forces notifications on; for example, checking controls while
				// notifications are off turns both on.
				if (enable) {
					SettingsPrefs.setUseNotifications(true);
					notificationsEnabledPref.setChecked(true);
				}

				return true;
			}

		} catch (Exception e) {
            AntiquityLog.logException("PageSettingsNotificationsBase", e);
		}

		return false;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}
}
