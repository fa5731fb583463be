/*
 * Rendering settings page: it inflates pref_rendering, binds two quality buttons and four
 * checkboxes, and joins the UserSettings stylus and strobing listener lists so those checkboxes
 * can follow values changed elsewhere; onDestroy removes it again. A checkbox change either writes
 * a static field, its Loaded flag and a SharedPreferences key, or, for the two backlight options,
 * calls a UserSettings setter and asks the player fragment to redraw the turntable. A button click
 * opens an enum choice dialog, and RenderingAnimationListener or RenderingTextureListener handles
 * the selection.
 */
package app.activity3;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import app.music.AntiquityLog;
import app.player.fragment.PlayerFragment;
import app.player.fragment.PlayerListener;
import app.locator.ServiceLocator;
import app.settings2.UserSettings;
import app.ui.dialog.DialogEnumChoice;
import app.widget.PreferenceFragmentBase;

import com.vega.stereo.R;

import java.util.ArrayList;

public class RenderingSettingsFragment extends PreferenceFragmentBase
		implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener,
		UserSettings.StylusBacklightListener, UserSettings.StrobingListener
{
	private static final String TAG = "PageSettingsRendering";

	Preference animationQualityPref;
	Preference textureQualityPref;
	CheckBoxPreference smoothTonearmPref;
	CheckBoxPreference platterInertiaPref;
	CheckBoxPreference stylusBacklightPref;
	CheckBoxPreference strobingBacklightPref;

	/**
	 * Looks up the six preferences by key and attaches this fragment as click or change listener.
	 * A null lookup throws at the next listener call; the exception is logged, and neither the
	 * later lookups nor the listener registration run.
	 */
	private void initRenderingPrefs()
	{
		try
		{
			animationQualityPref = preferenceManager == null ? null : preferenceManager.findPreference("btn_animation_quality");
			animationQualityPref.setOnPreferenceClickListener(this);

			textureQualityPref = preferenceManager == null ? null : preferenceManager.findPreference("btn_texture_quality");
			textureQualityPref.setOnPreferenceClickListener(this);

			smoothTonearmPref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_smooth_tonearm_animation"));
			smoothTonearmPref.setOnPreferenceChangeListener(this);

			platterInertiaPref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_platter_indertia"));
			platterInertiaPref.setOnPreferenceChangeListener(this);

			stylusBacklightPref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_stylus_backlight"));
			stylusBacklightPref.setOnPreferenceChangeListener(this);

			strobingBacklightPref = (CheckBoxPreference) (preferenceManager == null ? null : preferenceManager.findPreference("chk_strobing_backlight"));
			strobingBacklightPref.setOnPreferenceChangeListener(this);

			// Added here and removed in onDestroy; without the removal, the static lists would
			// keep holding the destroyed fragment.
			UserSettings.stylusBacklightListeners.add(this);
			UserSettings.strobingBacklightListeners.add(this);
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
			// The hierarchy must be inflated before initRenderingPrefs, or findPreference finds
			// nothing.
			addPreferencesFromResource(R.xml.pref_rendering);
			initRenderingPrefs();
			try
			{
				// Shows the stored values; a null checkbox left by a failed lookup throws and
				// stops the remaining calls.
				smoothTonearmPref.setChecked(UserSettings.isSmoothTonearmMovement());
				platterInertiaPref.setChecked(UserSettings.isPlatterInertia());
				stylusBacklightPref.setChecked(UserSettings.isStylusBacklight());
				strobingBacklightPref.setChecked(UserSettings.isStrobingBacklight());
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

	/**
	 * Updates the stylus checkbox to a given value; the null check covers the case where the
	 * lookup failed.
	 */
	public void setStylusBacklightChecked(boolean value)
	{
		try
		{
			if (stylusBacklightPref != null)
			{
				stylusBacklightPref.setChecked(value);
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
	}

	/**
	 * Same as setStylusBacklightChecked, for the strobing checkbox.
	 */
	public void setStrobingBacklightChecked(boolean value)
	{
		try
		{
			if (strobingBacklightPref != null)
			{
				strobingBacklightPref.setChecked(value);
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
	}

	/**
	 * Returns a layout resource, not the preference XML, which onCreate loads itself.
	 */
	@Override
	public int getPreferencesResource()
	{
		return R.layout.preference_fragment;
	}

	@Override
	public void onDestroy()
	{
		try
		{
			// The lists are edited through their items field, which may be null; both removals run
			// before super.onDestroy.
			ArrayList<UserSettings.StylusBacklightListener> stylusListeners = UserSettings.stylusBacklightListeners.items;
			if (stylusListeners != null)
			{
				stylusListeners.remove(this);
			}
			ArrayList<UserSettings.StrobingListener> strobingListeners = UserSettings.strobingBacklightListeners.items;
			if (strobingListeners != null)
			{
				strobingListeners.remove(this);
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
		super.onDestroy();
	}

	/**
	 * @see android.preference.Preference.OnPreferenceChangeListener#onPreferenceChange(android.preference.Preference,
	 *      java.lang.Object)
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		try
		{
			// A non-Boolean value throws, is logged, and the change is rejected with false.
			boolean value = (Boolean) newValue;
			String key = preference.getKey();
			if (key.equals("chk_smooth_tonearm_animation"))
			{
				// The two plain options set a static field, its Loaded flag and a
				// SharedPreferences key; apply writes asynchronously.
				UserSettings.smoothTonearmMovement = value;
				UserSettings.smoothTonearmMovementLoaded = true;
				SharedPreferences.Editor editor = UserSettings.preferences.edit();
				editor.putBoolean("SmoothTonearmMovement", value);
				editor.apply();
				return true;
			}
			else if (key.equals("chk_platter_indertia"))
			{
				UserSettings.platterInertia = value;
				UserSettings.platterInertiaLoaded = true;
				SharedPreferences.Editor editor = UserSettings.preferences.edit();
				editor.putBoolean("PlatterInertia", value);
				editor.apply();
				return true;
			}
			else if (key.equals("chk_stylus_backlight"))
			{
				// The backlight options go through UserSettings setters, then the turntable is
				// redrawn if a PlayerListener is registered; the cast expects that listener to be
				// a PlayerFragment.
				UserSettings.setStylusBacklight(value);
				PlayerListener listener = ServiceLocator.get(PlayerListener.class);
				if (listener != null)
				{
					((PlayerFragment) listener).refreshTurntable();
				}
				return true;
			}
			else if (key.equals("chk_strobing_backlight"))
			{
				UserSettings.setStrobingBacklight(value);
				PlayerListener listener = ServiceLocator.get(PlayerListener.class);
				if (listener != null)
				{
					((PlayerFragment) listener).refreshTurntable();
				}
				return true;
			}

		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
		// Unknown keys fall through and return false, keeping the old value.
		return false;
	}

	/**
	 * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick(android.preference.Preference)
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		try
		{
			//	Rendering
			String key = preference.getKey();
			if (key.equals("btn_animation_quality"))
			{
				preference.getContext();
				// Each dialog opens with the current setting selected and hands the chosen index
				// to its own listener object.
				DialogEnumChoice choice = DialogEnumChoice.newInstance(getContext(),
						R.string.pref_animation_quality,
						R.array.pref_animation_quality_entries,
						UserSettings.getAnimationQuality(),
						R.attr.attrIconSettings);
				choice.itemClickListener = new RenderingAnimationListener(this);
				choice.show(getFragmentManager(), "chooseAnimationQuality");
				return true;
			}
			else if (key.equals("btn_texture_quality"))
			{
				preference.getContext();
				DialogEnumChoice choice = DialogEnumChoice.newInstance(getContext(),
						R.string.pref_texture_quality,
						R.array.pref_texture_quality_entries,
						UserSettings.getTextureQuality(),
						R.attr.attrIconSettings);
				choice.itemClickListener = new RenderingTextureListener(this);
				choice.show(getFragmentManager(), "chooseTextureQuality");
				return true;
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
		return false;
	}

}
