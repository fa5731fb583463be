/*
 * Builds the top-level settings page. It inflates the general preference screen and makes this
 * page the click listener for each button preference. Clicks go to a sub-page in SettingActivity,
 * the system notification screen, a dialog, or a localized guide. The page registers itself in the
 * ServiceLocator fragment list during setup and removes itself in onDestroyView. saveSettingsState
 * and applyChangedSettings work as a pair: the first snapshots display and notification options
 * into fields, and the second compares live values with that snapshot to adjust window flags,
 * recreate the player activity or have the player resend its notification.
 */
package app.settings.appearance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;

import android.support.v4.app.Fragment;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.music.queue.QueueSource;
import app.types.ArtworkKind;
import app.catalog.StoreLinker;
import app.activity3.ActivityWindowHelper;
import app.activity3.ResetDefaultsClickListener;
import app.activity3.ThemeSelectionListener;
import app.activity3.ThemeSettingsFragment;
import app.settings2.UserSettings;
import app.resources.LayoutIds;
import app.resources.PrefIds;
import app.resources.StringIds;
import app.settings.SettingsSection;
import app.common.adapter.AppUtils;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommands;
import app.ui.dialog.DialogEnumChoice;
import app.ui.dialog.DialogMessageBox;
import app.dialog.MsgBoxButtons;
import app.widget.PreferenceFragmentBase;
import app.locator.ServiceLocator;

import com.syterel.layouts.Preferences.SettingActivity;
import com.vega.stereo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class PageSettingsBase extends PreferenceFragmentBase implements Preference.OnPreferenceClickListener {

	/**
	 * Button preferences found by key in initPreferences; each uses this page as its click
	 * listener.
	 */
	public Preference themePref, playbackPref, renderingPref, notificationsPref, appearancePref, resetPref,
			privacyPolicyPref;

	/**
	 * Looked up from the ServiceLocator in initPreferences and may be null, in which case the
	 * version summary is skipped and no activity recreation is requested.
	 */
	public AppearanceListener presenter;

	/**
	 * Snapshot taken by saveSettingsState; applyChangedSettings compares live values against these
	 * to decide what has to be redone.
	 */
	public boolean savedHighBackgroundQuality, savedHideStatusBar, savedHideNotchArea, savedHideNavigationBar;
	public boolean savedAlbumCovers;

	/**
	 * Holds the notification image type at snapshot time and stays AlbumCovers until
	 * saveSettingsState runs.
	 */
	public ArtworkKind savedTheme = ArtworkKind.AlbumCovers;

	/**
	 * Must run after the preference resource is inflated, because every lookup goes through
	 * preferenceManager. Each key has to resolve: if a lookup yields null, the next call throws
	 * and the outer catch ends setup there, so later preferences get no listener.
	 */
	public final void initPreferences() {

		try {

			final PageSettingsBase page = this;

            // Registered into the same list that onDestroyView() removes this page from.
            ServiceLocator.register(this, ServiceLocator.fragments);
			// Fetched after registration; the presenter must also be an ActivityWindowHelper, as
			// the casts below and in applyChangedSettings require.
			this.presenter = ServiceLocator.get(AppearanceListener.class);

			Preference softwareVersionPref = null;

			PreferenceManager manager = preferenceManager;
			themePref = manager == null ? null : manager.findPreference("btn_theme");
			themePref.setOnPreferenceClickListener(this);

			manager = preferenceManager;
			playbackPref = manager == null ? null : manager.findPreference("btn_playback");
			playbackPref.setOnPreferenceClickListener(this);

			manager = preferenceManager;
			renderingPref = manager == null ? null : manager.findPreference("btn_rendering");
			renderingPref.setOnPreferenceClickListener(this);

			manager = preferenceManager;
			notificationsPref = manager == null ? null : manager.findPreference("btn_notifications");
			notificationsPref.setOnPreferenceClickListener(this);

			manager = preferenceManager;
			appearancePref = manager == null ? null : manager.findPreference("btn_appearance");
			appearancePref.setOnPreferenceClickListener(this);

			manager = preferenceManager;
			resetPref = manager == null ? null : manager.findPreference("btn_reset_to_defaults");
			resetPref.setOnPreferenceClickListener(this);

			manager = preferenceManager;
			privacyPolicyPref = manager == null ? null : manager.findPreference("pref_privacy_policy");
			privacyPolicyPref.setOnPreferenceClickListener(this);

			manager = preferenceManager;
			if (manager != null) {
				softwareVersionPref = manager.findPreference("pref_software_version");
			}
			// The version row gets its own listener rather than this page, so its clicks never
			// reach onPreferenceClick.
			softwareVersionPref.setOnPreferenceClickListener(new AppearanceSettingsHelper(page));

            // With no presenter the version summary stays unset, but the listeners above are
            // already attached.
            if (this.presenter == null) {
                return;
            }

			// Version
			final AppearanceListener listener = this.presenter;
			// Version lookup failures are caught here so they are logged apart from the preference
			// wiring above.
			try {
				String versionName = ((ActivityWindowHelper) listener).getAppVersionName();
				softwareVersionPref.setSummary(versionName);
			} catch (Exception e) {
                AntiquityLog.logException("PageSettingsBase", e);
			}

		} catch (Exception e) {
            AntiquityLog.logException("PageSettingsBase", e);
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            // Inflation must come before initPreferences, whose findPreference calls depend on the
            // inflated screen.
            addPreferencesFromResource(PrefIds.pref_general);

            initPreferences();

        } catch (Exception e) {
            AntiquityLog.logException("PageSettingsBase", e);
        }
    }

	/**
	 * Dispatches on the preference key. It returns true for each handled key, and false for an
	 * unknown key or when any step throws, because the catch falls through to the final return.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {

		try {

			final String key = preference.getKey();

			if (key.equals("btn_theme")) {

				Context context = preference.getContext();

				// The concrete page must be a ThemeSettingsFragment; any other subclass throws
				// ClassCastException here, which is logged and reported as unhandled.
				ThemeSettingsFragment fragment = (ThemeSettingsFragment) this;
				// The dialog preselects the current theme from UserSettings, and
				// ThemeSelectionListener receives the chosen item.
				DialogEnumChoice dialog = DialogEnumChoice.newInstance(fragment.getContext(), R.string.pref_theme,
						R.array.pref_theme_entries, UserSettings.getTheme(), R.attr.attrIconSettings);

				dialog.itemClickListener = new ThemeSelectionListener(fragment);
				dialog.show(fragment.getFragmentManager(), "chooseTheme");

				return true;

			} else if (key.equals("btn_playback")) {

				Context context = preference.getContext();
				openSettingActivity(context, StringIds.pref_playback, SettingsSection.Playback);

				return true;

			} else if (key.equals("btn_rendering")) {

				Context context = preference.getContext();
				openSettingActivity(context, StringIds.pref_rendering, SettingsSection.Rendering);

				return true;

			} else if (key.equals("btn_notifications")) {

				Context context = preference.getContext();

				// On API 26 and newer the system's per-app notification screen replaces the in-app
				// Notifications section.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
					// The package name tells the system screen which app's notification settings
					// to show.
					intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
					startActivity(intent);

				} else {

					openSettingActivity(context, StringIds.pref_notifications, SettingsSection.Notifications);
				}

				return true;

			} else if (key.equals("btn_appearance")) {

				Context context = preference.getContext();
				openSettingActivity(context, StringIds.pref_appearance, SettingsSection.Appearance);

				return true;

			} else if (key.equals("btn_reset_to_defaults")) {

				Context context = preference.getContext();

				ThemeSettingsFragment fragment = (ThemeSettingsFragment) this;
				// Yes/No confirmation; only the positive button runs ResetDefaultsClickListener,
				// built with the fragment and the clicked preference's context.
				DialogMessageBox dialog = DialogMessageBox.newInstanceFromResources(fragment.getContext(),
						R.string.pref_reset_to_defaults, R.string.pref_reset_to_defaults_question,
						MsgBoxButtons.YesNo, R.attr.attrIconSettings);

				dialog.positiveListener = new ResetDefaultsClickListener(fragment, context);
				dialog.show(fragment.getFragmentManager(), "cleanSettings");

				return true;

			} else if (key.equals("pref_privacy_policy")) {

                // The guide opens through whatever object is registered as QueueSource, cast to
                // StoreLinker; if none is registered, the click still counts as handled.
                QueueSource locator = ServiceLocator.get(QueueSource.class);
                if (locator == null)
                    return true;

                Context context = preference.getContext();

                StoreLinker linker = (StoreLinker) locator;
                linker.openLocalizedGuide(context);

                return true;
            }

		} catch (Exception e) {
            AntiquityLog.logException("PageSettingsBase", e);
		}

		return false;
	}

	@Override
	public void onDestroyView() {

		try {

            // Drops the entry found for this class before super.onDestroyView(), undoing the
            // registration from initPreferences.
            ArrayList<WeakReference<Fragment>> listeners = ServiceLocator.fragments;
			WeakReference<Fragment> ref = ServiceLocator.find(getClass(), listeners);
			if (ref != null) {
				listeners.remove(ref);
			}

		} catch (Exception e) {
            AntiquityLog.logException("PageSettingsBase", e);
		}

		// Runs even when the removal throws, so superclass teardown always happens.
		super.onDestroyView();
	}

	@Override
	public int getPreferencesResource() {

		return LayoutIds.preference_fragment_general;
	}


	/**
	 * Applies preferences saved in the settings.
	 */
	public void applyChangedSettings() {

		// Check if the window of the player activity needs to be redesigned

		if (SettingsPrefs.isHighBackgroundQuality() == savedHighBackgroundQuality &&
				SettingsPrefs.isHideNotchArea() == savedHideNotchArea &&
				SettingsPrefs.isHideNavigationBar() == savedHideNavigationBar) {

			// Background quality, notch and navigation bar are all unchanged here, so a status-bar
			// change alone is applied through the player activity's window flags without
			// recreating it. Example: toggling only hide status bar from false to true takes this
			// path.
			if (SettingsPrefs.isHideStatusBar() != savedHideStatusBar) {

				Activity activity = (Activity) AppUtils.getPlayerController();
				AppUtils.applyWindowFlags(activity, true);
			}

		} else {

			// At least one of the other three window options changed, so the player activity is
			// recreated through the presenter; without a presenter nothing is redone.
			AppearanceListener listener = presenter;
            if (listener != null) {
                ((ActivityWindowHelper) listener).recreateActivity(null);
            }
		}

		// Check if the player notification needs to be resent

		if (SettingsPrefs.getNotificationImageType() != savedTheme ||
				SettingsPrefs.isAlbumCovers() != savedAlbumCovers) {

			// A changed notification image type or album-cover setting makes the player rebuild
			// its notification; this is skipped when no PlayerApi is registered.
			PlayerApi player = ServiceLocator.get(PlayerApi.class);
			if (player != null) {
				((PlayerCommands) player).sendAction("RESEND_NOTIFICATION");
			}
		}
	}

	/**
	 * Must run before the user edits settings so applyChangedSettings has a baseline; otherwise it
	 * compares against false values and AlbumCovers.
	 */
	public void saveSettingsState() {

		savedHideStatusBar = SettingsPrefs.isHideStatusBar();
		savedHideNavigationBar = SettingsPrefs.isHideNavigationBar();
		savedHideNotchArea = SettingsPrefs.isHideNotchArea();
		savedHighBackgroundQuality = SettingsPrefs.isHighBackgroundQuality();

		savedTheme = SettingsPrefs.getNotificationImageType();
		savedAlbumCovers = SettingsPrefs.isAlbumCovers();
	}

	/**
	 * Opens SettingActivity for one section, passing the resolved title text under "Title" and the
	 * section under "Type".
	 */
	public final void openSettingActivity(Context context, int titleId, SettingsSection type) {

		Intent intent = new Intent(context, SettingActivity.class);
		intent.putExtra("Title", context.getResources().getString(titleId));
		intent.putExtra("Type", type);
		startActivity(intent);
	}
}
