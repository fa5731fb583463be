/*
 * Shows the volume dial and the max-volume, mute, equalizer and bass boost toggles, keeping them
 * in step with SettingsPrefs and the audio effects. onCreateView inflates the layout, and
 * initViews binds the views, fetches PlayerCommands from ServiceLocator and reads the music
 * stream's maximum. Each setter takes an onLoad flag: onViewCreated and onToggle pass true, so
 * stored values only reach the controls, while clicks pass false, so the value is also saved and
 * applied. The page registers in ServiceEvents.sessionIdListeners, so an audio session change
 * refreshes which effect rows show and the EQ bands, and onDestroyView unregisters it.
 */
package app.ui.page2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.locator.ServiceLocator;
import app.player.control.PlayerCommands;
import com.app.service.effects.BassBoostEffect;
import com.app.service.effects.EqualizerEffect;
import com.app.service.broadcast.ServiceEvents;
import app.library.pages.LifeCycleFragment;
import app.common.adapter.AppUtils;
import app.listener.ToggleListener;
import app.listener.VolumeChangedListener;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

import com.syterel.vinylage.App;
import com.syterel.vinylage.Views.EQView;
import com.syterel.vinylage.Views.VolumeView;
import com.vega.stereo.R;

import java.util.ArrayList;

public class PageVolume extends LifeCycleFragment implements ToggleListener, View.OnClickListener, VolumeChangedListener, ServiceEvents.SessionIdListener
{

	/**
	 * Music stream maximum from AudioManager; setVolumeBoost caps the boosted level at this value.
	 */
	public int maxVolume;
	/**
	 * 80% of maxVolume, truncated: for example, a maximum of 15 gives 12.
	 */
	public int defaultVolume;

	public VolumeView volumeView;
	public ToggleButton maxVolumeToggle;
	public ToggleButton muteToggle;
	public ToggleButton eqToggle;
	public ToggleButton bassBoostToggle;
	public EQView eqView;

	public View rootView;

	/**
	 * Target for mute and volume commands; if ServiceLocator returns null, setMuted and
	 * onVolumeChanged throw into their own catch blocks.
	 */
	public PlayerCommands volumeController;

	public PageVolume()
	{
	}

	/**
	 * Switches the app-wide bass boost effect from App.instance on or off. It is static, so it
	 * needs no page instance, and failures are logged rather than thrown.
	 */
	public static void applyBassBoost(boolean value)
	{
		try
		{
			com.syterel.vinylage.App app = com.syterel.vinylage.App.instance;

			BassBoostEffect loader = app.getLoader();

			loader.applyEnabled(value);
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	/**
	 * Enabling reapplies the band levels. Disabling calls saveBandLevels before centerBands, so
	 * the saved state is read before the bands are centered.
	 */
	public static void applyEqualizer(boolean equalizerEnabled)
	{
		try
		{
			com.syterel.vinylage.App app = com.syterel.vinylage.App.instance;

			EqualizerEffect cache = app.getCache();

			if (equalizerEnabled)
				cache.applyBandLevels();
			else
			{
				cache.saveBandLevels();
				cache.centerBands();
			}
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	/**
	 * Accessor for BassBoostEnabledListener, which sets this toggle when EQView reports a bass
	 * boost change.
	 */
	public static ToggleButton getBassBoostToggle(PageVolume page)
	{
		return page.bassBoostToggle;
	}

	public final void initViews()
	{
		try
		{
			super.register();

			volumeController = ServiceLocator.get(PlayerCommands.class);

			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			defaultVolume = (int) (0.8f * maxVolume);

			volumeView = (VolumeView) rootView.findViewById(R.id.volume);
			volumeView.setVolumeChangedListener(this);

			maxVolumeToggle = (ToggleButton) rootView.findViewById(R.id.tgl_max);
			maxVolumeToggle.setOnClickListener(this);

			muteToggle = (ToggleButton) rootView.findViewById(R.id.tgl_mute);
			muteToggle.setOnClickListener(this);

			eqToggle = (ToggleButton) rootView.findViewById(R.id.tgl_eq);
			eqToggle.setOnClickListener(this);

			bassBoostToggle = (ToggleButton) rootView.findViewById(R.id.tgl_bb);
			bassBoostToggle.setOnClickListener(this);

			eqView = (EQView) rootView.findViewById(R.id.eq_view);
			eqView.setFragmentManager(getActivity().getSupportFragmentManager());
			// Bass boost changes made inside EQView are relayed back onto bassBoostToggle through
			// BassBoostEnabledListener.
			eqView.setOnBassBoostEnabledListener(new BassBoostEnabledListener(this));

			// Registered in a static list. onDestroyView() removes it again.
			ServiceEvents.sessionIdListeners.add(this);
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	/**
	 * With onLoad false, the choice is saved and applied to the effect before the UI updates; with
	 * onLoad true, only the toggle and EQView are set.
	 */
	public final void setBassBoostEnabled(boolean isBassBoostEnabled, boolean onLoad)
	{
		try
		{
			if (!onLoad)
			{
				SettingsPrefs.setUseBassBoost(isBassBoostEnabled);

				applyBassBoost(isBassBoostEnabled);
			}

			bassBoostToggle.setChecked(isBassBoostEnabled);
			eqView.setBassBoostEnabled(isBassBoostEnabled);
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	/**
	 * With onLoad false, the player is muted or unmuted and the choice is saved; the dial is
	 * redrawn in either case.
	 */
	public final void setMuted(boolean isMuted, boolean onLoad)
	{
		try
		{
			if (!onLoad)
			{
				volumeController.setVolumeMute(isMuted);
				SettingsPrefs.setVolumeMute(isMuted);
			}

			// The toggle is checked while the sound is on
			muteToggle.setChecked(!isMuted);
			volumeView.invalidate();
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	public final void setUseEq(boolean useEq, boolean onLoad)
	{
		try
		{
			if (!onLoad)
			{
				// Stores the EQ flag in three places: the static field, its loaded flag and the
				// UseEQ preference, which apply() writes in the background.
				SettingsPrefs.eqEnabled = useEq;
				SettingsPrefs.eqEnabledLoaded = true;
				SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
				editor.putBoolean("UseEQ", useEq);
				editor.apply();

				applyEqualizer(useEq);
			}

			eqToggle.setChecked(useEq);
			// The EQ view is enabled only while the equalizer is on.
			eqView.setEnabled(useEq);
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	/**
	 * Unlike the other setters, this one has no try block, so its errors reach the caller;
	 * onClick, onViewCreated and onToggle each catch them.
	 */
	public final void setVolumeBoost(boolean isVolumeBoost, boolean onLoad)
	{
		if (!onLoad)
		{
			double volume;
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

			// Boosting raises the music stream by a factor of 1.25 up to its maximum, turning it off lowers it again
			if (isVolumeBoost)
			{
				SettingsPrefs.isFeatureDisabled();
				volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				volume = Math.min(volume * 1.25, maxVolume);
			}
			else
			{
				SettingsPrefs.isFeatureDisabled();
				volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				volume = Math.max(volume / 1.25, 0.0);
			}

			// The cast drops the fraction. With maxVolume 15 and the stream at 8, a boost gives 10
			// and removing it gives 8 again. From 7, a boost gives 8 (8.75 truncated), and
			// removing it then gives 6 (6.4 truncated).
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);

			SettingsPrefs.volumeBoost = isVolumeBoost;
			SettingsPrefs.volumeBoostLoaded = true;
			SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
			editor.putBoolean("VolumeBoost", isVolumeBoost);
			editor.apply();
		}

		// The toggle is set on both paths, so a restore on load shows the stored boost without
		// touching the stream.
		maxVolumeToggle.setChecked(isVolumeBoost);
	}

	/**
	 * Each effect row shows only when its effect object reports created. INVISIBLE, unlike GONE,
	 * keeps the row's space, so the layout does not shift.
	 */
	public final void updateEffectVisibility()
	{
		com.syterel.vinylage.App app = com.syterel.vinylage.App.instance;

		BassBoostEffect loader = app.getLoader();
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.lay_bb);

		layout.setVisibility(loader.created ? View.VISIBLE : View.INVISIBLE);

		EqualizerEffect cache = app.getCache();
		layout = (LinearLayout) rootView.findViewById(R.id.lay_eq);

		layout.setVisibility(cache.created ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		try
		{
			// Restores the dial first, then each toggle with onLoad true, so opening the page
			// changes no audio state.
			volumeView.setVolume(SettingsPrefs.getVolume());

			setVolumeBoost(SettingsPrefs.isVolumeBoost(), true);
			setMuted(SettingsPrefs.isVolumeMute(), true);
			setUseEq(SettingsPrefs.isUseEq(), true);
			setBassBoostEnabled(SettingsPrefs.isUseBassBoost(), true);

			updateEffectVisibility();
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.page_volume, container, false);

		try
		{
			initViews();
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}

		return rootView;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			switch (view.getId())
			{
				case R.id.tgl_bb:
				{
					// The warning appears only when switching on a bass boost that EQView reports
					// as unsupported; the setting is still saved and applied.
					if (bassBoostToggle.isChecked() && !eqView.isBassBoostSupported())
						AppUtils.showToast(com.syterel.vinylage.App.getContext().getResources().getString(R.string.bassboost_can_be_unavailable), Toast.LENGTH_LONG);

					setBassBoostEnabled(bassBoostToggle.isChecked(), false);
					break;
				}
				case R.id.tgl_eq:
				{
					setUseEq(eqToggle.isChecked(), false);
					break;
				}
				case R.id.tgl_max:
				{
					setVolumeBoost(maxVolumeToggle.isChecked(), false);
					break;
				}
				case R.id.tgl_mute:
				{
					setMuted(!muteToggle.isChecked(), false);
					break;
				}
			}
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	@Override
	public void onVolumeChanged(View view, float volume, float playerVolume)
	{
		try
		{
			// Moving the dial while muted first unmutes the player and saves that, so the new
			// level can be heard.
			if (SettingsPrefs.isVolumeMute())
				setMuted(false, false);

			// The player receives playerVolume, while the stored value is volume, the dial value
			// that onViewCreated restores through setVolume.
			volumeController.setVolume(playerVolume);

			SettingsPrefs.setVolume(volume);
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	@Override
	public void onAudioSessionIdChanged(int audioSessionId)
	{
		try
		{
			updateEffectVisibility();

			if (eqView != null)
				eqView.populateBands();
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	/**
	 * The onLoad argument is not read. Every setter gets onLoad true, so this only re-syncs the
	 * controls from SettingsPrefs without saving or applying anything.
	 */
	@Override
	public void onToggle(boolean onLoad)
	{
		try
		{

			volumeView.setVolume(SettingsPrefs.getVolume());

			setVolumeBoost(SettingsPrefs.isVolumeBoost(), true);
			setMuted(SettingsPrefs.isVolumeMute(), true);
			setUseEq(SettingsPrefs.isUseEq(), true);
			setBassBoostEnabled(SettingsPrefs.isUseBassBoost(), true);

			updateEffectVisibility();
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}

	@Override
	public void onDestroyView()
	{
		try
		{
			// Removes this page from the list that initViews added it to, so the static listener
			// list stops calling a destroyed view.
			ArrayList<ServiceEvents.SessionIdListener> list = ServiceEvents.sessionIdListeners.items;

			if (list != null)
				list.remove(this);

			if (volumeView != null)
				volumeView.recycleBitmapsSafely();
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}

		super.onDestroyView();
	}
}
