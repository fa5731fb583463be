/*
 * Drives the appearance preference screen. It inflates the preference resource, makes this object
 * the change listener of each checkbox and seeds their state from SettingsPrefs. When the user
 * changes a box, it updates SettingsPrefs and refreshes the running activities. onCreate must call
 * initPreferences before updateCheckBoxes, because the second reads the fields the first fills.
 * The full-screen options are linked: turning off status-bar hiding clears navigation-bar and
 * notch hiding, and turning either of those on forces status-bar hiding on. Window-mode changes
 * recreate or restart activities through the injected AppearanceListener.
 */
package app.settings.appearance;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import app.activity3.ActivityWindowHelper;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommands;
import app.prefs.SettingsPrefs;
import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.PrefEntryIds;
import app.resources.PrefIds;
import app.resources.StringIds;
import app.ui.dialog.DialogEnumChoice;
import app.widget.PreferenceFragmentBase;

public abstract class AppearanceSettingsBase extends PreferenceFragmentBase implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	
	public CheckBoxPreference abcListingPref;
	public CheckBoxPreference albumCoversPref;
	public CheckBoxPreference backgroundQualityPref;
	public CheckBoxPreference hideStatusBarPref;
	public CheckBoxPreference hideNotchAreaPref;
	public CheckBoxPreference hideNavigationBarPref;
	public CheckBoxPreference keepScreenOnPref;
	public CheckBoxPreference expandStatusBarPref;
	public Preference notificationImagesPref;
	
	/**
	 * Looked up in initPreferences and may be null; each use casts it to ActivityWindowHelper, so
	 * whatever is registered must be one.
	 */
	public AppearanceListener appearanceListener;
	
	
	/*------------------------------------------------------*\
	|*						Overridden Methods				*|
	\*------------------------------------------------------*/
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			// The two helpers below rely on the preferences this call inflates; a failure anywhere
			// in the chain is logged and leaves the screen only partly set up.
			addPreferencesFromResource(PrefIds.pref_appearance);
			initPreferences();
			updateCheckBoxes();
		}
		catch (Exception error) {
			AntiquityLog.logException("PageSettingsAppearanceBase", error);
		}
	}
	
	
	/*------------------------------------------------------*\
	|*							Public						*|
	\*------------------------------------------------------*/
	
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		try {
			// Each handled key is a checkbox, so newValue is a Boolean; a value of another type
			// throws here, is logged, and the method returns false.
			boolean checked = ((Boolean)newValue).booleanValue();
			String key = preference.getKey();
			SharedPreferences.Editor editor;
			
			// Returning true lets the framework keep the new checked state; falling through to the
			// end returns false, which rejects the change.
			if (key.equals("chk_album_covers")) {
				// Store new value in preferences
				SettingsPrefs.albumCovers = checked;
				// The value is cached in SettingsPrefs, marked as loaded and written under its
				// stored key with apply(), which commits asynchronously; the other simple toggles
				// follow the same three steps.
				SettingsPrefs.albumCoversLoaded = true;
				editor = SettingsPrefs.preferences.edit();
				editor.putBoolean("AlbumCovers", checked);
				editor.apply();
				
				if (appearanceListener != null)
					((ActivityWindowHelper)appearanceListener).reloadPlayerSettings();
				
				// Update current notification
				PlayerApi playerApi = ServiceLocator.get(PlayerApi.class);
				
				// Asks the player to rebuild its current notification so the cover setting shows
				// at once; skipped when no player is registered.
				if (playerApi != null)
					((PlayerCommands)playerApi).sendAction("RESEND_NOTIFICATION");
				
				return true;
			}
			else if (key.equals("chk_abc_listing")) {
				SettingsPrefs.abcListing = checked;
				SettingsPrefs.abcListingLoaded = true;
				editor = SettingsPrefs.preferences.edit();
				editor.putBoolean("ABCListing", checked);
				editor.apply();
				return true;
			}
			else if (key.equals("chk_hide_status_bar")) {
				SettingsPrefs.setHideStatusBar(checked);
				
				// Reset possible modes
				boolean gotMode = false;
				// gotMode is true only when status-bar hiding is turned off while navigation-bar
				// or notch hiding is on. For example, unchecking the status bar with the
				// navigation bar hidden clears the navigation bar and, on P or later, the notch
				// too.
				if (!checked && (SettingsPrefs.isHideNavigationBar() || SettingsPrefs.isHideNotchArea()))
					gotMode = true;
				
				if (gotMode) {
					SettingsPrefs.setHideNavigationBar(false);
					hideNavigationBarPref.setChecked(false);
					
					// The notch checkbox is removed from the screen below P, so its setting and
					// box are only changed where the option is shown.
					if (isNotchSupported()) {
						SettingsPrefs.setHideNotchArea(false);
						hideNotchAreaPref.setChecked(false);
					}
				}
				
				// Resetting a mode needs a full activity restart; otherwise only the window flags
				// of the player activity and of this settings activity are reapplied.
				if (gotMode)
					notifyAppearanceChanged();
				else {
					// Update current running activities
					AppUtils.applyWindowFlags((Activity)AppUtils.getPlayerController(), true);
					AppUtils.applyWindowFlags(getActivity(), true);
				}
				
				return true;
			}
			else if (key.equals("chk_hide_notch_area") && isNotchSupported()) {
				SettingsPrefs.setHideNotchArea(checked);
				
				// Switch to fullscreen if notch should be hidden
				if (checked) {
					// Hiding the notch implies full screen, so the status-bar setting and its
					// checkbox are forced on before the restart; the navigation-bar branch below
					// does the same.
					SettingsPrefs.setHideStatusBar(true);
					hideStatusBarPref.setChecked(true);
				}
				
				notifyAppearanceChanged();
				return true;
			}
			else if (key.equals("chk_hide_navigation_bar")) {
				SettingsPrefs.setHideNavigationBar(checked);
				
				// Switch to fullscreen if navigation bar should be hidden
				if (checked) {
					SettingsPrefs.setHideStatusBar(true);
					hideStatusBarPref.setChecked(true);
				}
				
				notifyAppearanceChanged();
				return true;
			}
			else if (key.equals("chk_keep_screen_on")) {
				SettingsPrefs.keepScreenOn = checked;
				SettingsPrefs.keepScreenOnLoaded = true;
				editor = SettingsPrefs.preferences.edit();
				editor.putBoolean("KeepScreenOn", checked);
				editor.apply();
				
				// Applies the flag to the listener's window right away; with no listener the
				// stored value still changes.
				if (appearanceListener != null) {
					if (checked)
						((ActivityWindowHelper)appearanceListener).keepScreenOn(null);
					else
						((ActivityWindowHelper)appearanceListener).clearKeepScreenOn(null);
				}
				
				return true;
			}
			else if (key.equals("chk_background_quality")) {
				SettingsPrefs.highBackgroundQuality = checked;
				SettingsPrefs.highBackgroundQualityLoaded = true;
				editor = SettingsPrefs.preferences.edit();
				editor.putBoolean("HighBackgroundQuality", checked);
				editor.apply();
				
				SettingsPrefs.setImpressionTheme(-1);
				
				// Recreates both the listener's activity and this settings activity, whereas
				// notifyAppearanceChanged restarts the settings activity instead.
				if (appearanceListener != null) {
					((ActivityWindowHelper)appearanceListener).recreateActivity(null);
					((ActivityWindowHelper)appearanceListener).recreateActivity(getActivity());
				}
				
				return true;
			}
			else if (key.equals("chk_expand_status_bar")) {
				// Only stored; no window is refreshed for this option.
				SettingsPrefs.expandStatusBar = checked;
				SettingsPrefs.expandStatusBarLoaded = true;
				editor = SettingsPrefs.preferences.edit();
				editor.putBoolean("ExpandStatusBar", checked);
				editor.apply();
				return true;
			}
		}
		catch (Exception error) {
			AntiquityLog.logException("PageSettingsAppearanceBase", error);
		}
		
		return false;
	}
	
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		try {
			String key = preference.getKey();
			
			// The button acts only on Android O and later, which is also the only case in which
			// initPreferences gives it a click listener.
			if (key.equals("btn_notifications_images") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				preference.getContext();
				DialogEnumChoice dialog = DialogEnumChoice.newInstance(getContext(),
								StringIds.pref_notifications_images,
								PrefEntryIds.pref_notifications_images_entries,
								SettingsPrefs.getNotificationImageType(),
								AttrIds.attrIconSettings);
				// The listener keeps this fragment so it can reach the fragment's context and
				// fragment manager when an entry is picked.
				dialog.itemClickListener = new NotificationImageChoiceListener(this);
				dialog.show(getFragmentManager(), "chooseNotificationImageType");
				return true;
			}
		}
		catch (Exception error) {
			AntiquityLog.logException("PageSettingsAppearanceBase", error);
		}
		
		return false;
	}
	
	
	@Override
	public int getPreferencesResource() {
		return LayoutIds.preference_fragment;
	}
	
	
	public final void initPreferences() {
		try {
			// Retrieve injected listeners
			appearanceListener = ServiceLocator.get(AppearanceListener.class);
			
			// Hide preferences
			PreferenceScreen pref_screen = (PreferenceScreen)(preferenceManager == null ? null : preferenceManager.findPreference("pref_screen"));
			
			// Read Preference handles
			backgroundQualityPref = (CheckBoxPreference)(preferenceManager == null ? null : preferenceManager.findPreference("chk_background_quality"));
			// Each lookup yields null when preferenceManager is null, so this setter then throws;
			// the catch logs it and the fields below stay unset.
			backgroundQualityPref.setOnPreferenceChangeListener(this);
			
			albumCoversPref = (CheckBoxPreference)(preferenceManager == null ? null : preferenceManager.findPreference("chk_album_covers"));
			albumCoversPref.setOnPreferenceChangeListener(this);
			
			abcListingPref = (CheckBoxPreference)(preferenceManager == null ? null : preferenceManager.findPreference("chk_abc_listing"));
			abcListingPref.setOnPreferenceChangeListener(this);
			
			hideStatusBarPref = (CheckBoxPreference)(preferenceManager == null ? null : preferenceManager.findPreference("chk_hide_status_bar"));
			hideStatusBarPref.setOnPreferenceChangeListener(this);
			
			hideNavigationBarPref = (CheckBoxPreference)(preferenceManager == null ? null : preferenceManager.findPreference("chk_hide_navigation_bar"));
			hideNavigationBarPref.setOnPreferenceChangeListener(this);
			
			keepScreenOnPref = (CheckBoxPreference)(preferenceManager == null ? null : preferenceManager.findPreference("chk_keep_screen_on"));
			keepScreenOnPref.setOnPreferenceChangeListener(this);
			
			expandStatusBarPref = (CheckBoxPreference)(preferenceManager == null ? null : preferenceManager.findPreference("chk_expand_status_bar"));
			expandStatusBarPref.setOnPreferenceChangeListener(this);
			
			// The notch checkbox gets a listener only on P or later; otherwise it is removed from
			// pref_screen so it never shows.
			hideNotchAreaPref = (CheckBoxPreference)(preferenceManager == null ? null : preferenceManager.findPreference("chk_hide_notch_area"));
			
			// Activates or hides notch area setting
			if (isNotchSupported())
				hideNotchAreaPref.setOnPreferenceChangeListener(this);
			else
				pref_screen.removePreference(hideNotchAreaPref);
			
			
			// The images button follows the same pattern, gated on Android O instead of P.
			notificationImagesPref = preferenceManager != null ? preferenceManager.findPreference("btn_notifications_images") : null;
			
			// Enable or hide images button
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				notificationImagesPref.setOnPreferenceClickListener(this);
			else
				pref_screen.removePreference(notificationImagesPref);
		}
		catch (Exception error) {
			AntiquityLog.logException("PageSettingsAppearanceBase", error);
		}
	}
	
	
	/**
	 * True from Android P (API 28) on, the levels where the notch option is shown and handled.
	 */
	public final boolean isNotchSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}
	
	
	/**
	 * Copies the stored settings onto the checkboxes; it must run after initPreferences, and the
	 * notch box is skipped below P because it was removed there.
	 */
	public final void updateCheckBoxes() {
		try {
			backgroundQualityPref.setChecked(SettingsPrefs.isHighBackgroundQuality());
			albumCoversPref.setChecked(SettingsPrefs.isAlbumCovers());
			abcListingPref.setChecked(SettingsPrefs.isAbcListing());
			hideStatusBarPref.setChecked(SettingsPrefs.isHideStatusBar());
			hideNavigationBarPref.setChecked(SettingsPrefs.isHideNavigationBar());
			keepScreenOnPref.setChecked(SettingsPrefs.isKeepScreenOn());
			expandStatusBarPref.setChecked(SettingsPrefs.isExpandStatusBar());
			
			if (isNotchSupported())
				hideNotchAreaPref.setChecked(SettingsPrefs.isHideNotchArea());
		}
		catch (Exception error) {
			AntiquityLog.logException("PageSettingsAppearanceBase", error);
		}
	}
	
	
	/**
	 * Recreates the listener's activity and restarts this settings activity so a window-mode
	 * change reaches both; does nothing without a listener.
	 */
	public final void notifyAppearanceChanged() {
		if (appearanceListener != null) {
			((ActivityWindowHelper)appearanceListener).recreateActivity(null);
			((ActivityWindowHelper)appearanceListener).restartActivity(getActivity());
		}
	}
}
