/*
 * Player screen fragment that adds a turntable view to the base player UI. onCreateView inflates
 * the layout, resets the song and playback state, and calls register, which restores the stored
 * turntable model and zoom level. Each click first updates the turntable's reel animation from the
 * current playback state, then sends a command through the player controller or moves the pager.
 * Lifecycle callbacks start and stop turntable tracking and the music bar. saveTurntableState
 * writes the chosen disc and label to SettingsCache and to shared preferences.
 */
package app.player.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.music.AntiquityLog;
import app.model.ByteValue;
import app.types.PlaybackCommand;
import app.types.SeekDirection;
import app.dialogs.HelpFragment;
import app.ui.page2.PageVolume;
import app.model2.ModelEntry;
import app.model2.TurntableItem;
import app.settings2.SettingsCache;
import app.settings2.UserSettings;
import app.turntable.options.TurntableModel;
import app.turntable.options.ZoomMode;
import app.player.control.PlayerCommands;
import app.playback.state.PlaybackState;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;

import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.vega.stereo.R;

public class PlayerFragment extends PlayerFragmentBase
		implements View.OnClickListener, View.OnTouchListener {

	public TurntableView turntable;
	public boolean turntableSaved;

	//region Turntable

	public void saveTurntableState() {

		// Each value goes both to the static cache and to preferences, and turntableSaved is set
		// even when there is no turntable.
		if(turntable != null) {
			ByteValue discInfo = turntable.getVinylDiscInfo();
			if(discInfo != null) {
				// The value is cached in SettingsCache and then cast to byte, so the stored int
				// always lies within -128 to 127.
				byte discId = (byte) (SettingsCache.vinylDiscId = discInfo.value);
				SettingsCache.vinylDiscIdLoaded = true;
				SharedPreferences.Editor editor = SettingsCache.preferences.edit();
				editor.putInt("VinylDiscId", discId);
				editor.apply();
			}

			ModelEntry labelInfo = turntable.getVinylLabelInfo();
			if(labelInfo != null) {
				// The label follows the same steps as the disc: cache its id, mark it loaded, and
				// persist the byte value.
				byte labelId = (byte) (SettingsCache.vinylLabelId = labelInfo.labelId);
				SettingsCache.vinylLabelIdLoaded = true;
				SharedPreferences.Editor editor = SettingsCache.preferences.edit();
				editor.putInt("VinylLabelId", labelId);
				editor.apply();
			}
		}

		turntableSaved = true;
	}

	//endregion

	//region Android

	@Override
	public void register() {

		super.register();

		try {
			// The layout may have no turntable, and in that case only the restriction view is
			// updated.
			turntable = rootView.findViewById(R.id.turntable);
			if (turntable != null) {
				// Load the stored turntable type once, falling back to the default
				if (!UserSettings.turntableTypeLoaded) {
					// A stored ordinal outside the enum falls back to the default model instead of
					// throwing; for example, 5 when only three models exist.
					int index = UserSettings.preferences.getInt("TurntableType", UserSettings.defaultTurntableType.ordinal());
					UserSettings.turntableType = index >= 0 && index < TurntableModel.values().length ?
							TurntableModel.values()[index] : UserSettings.defaultTurntableType;
					UserSettings.turntableTypeLoaded = true;
				}
				TurntableModel model = UserSettings.turntableType;
				TurntableItem item = null;
				// The first catalog entry with the same model is used. If none matches, null is
				// passed to the view.
				for(TurntableItem i : AppUtils.turntables) if(i.model.equals(model)) { item = i; break; }
				turntable.setTurntableInfo(item);

				turntable.setZoomLevel(UserSettings.getZoomLevel());
				turntable.setOnClickListener(this);
			}

			updateRestrictionView();
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayer", e); }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_player, container, false);

		try {
			// Retrieve player commands proxy
			playerController = ServiceLocator.get(PlayerCommands.class);
			// These are cleared before register so a recreated view does not keep the previous
			// song or playback state.
			currentSong = null; playbackState = PlaybackState.NotAssigned;

			register();
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }

		// This runs outside the try block, so the background is applied even when register fails.
		AppUtils.applyThemeBackground(getActivity(), rootView);
		return rootView;
	}

	public void refreshTurntable() {

		TurntableView v = turntable;
		if (v != null) v.invalidate();
	}

	public final void updateRestrictionView() {

		try {
			boolean isRestricted = AppUtils.isBackgroundRestricted2(getContext());
			final int visibility = isRestricted ? View.VISIBLE : View.GONE;

			View view = rootView.findViewById(R.id.restriction_view);
			if (view == null) return;
			// Visibility is set only when it changes.
			if (view.getVisibility() != visibility) view.setVisibility(visibility);
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayer", e); }
	}

	@Override
	public void cycleZoom() {

		try {
			ZoomMode newValue;
			int activeIndex = UserSettings.getZoomLevel().ordinal();
			// This moves to the next zoom mode and wraps around after the last; with three modes,
			// index 2 becomes 0.
			if (activeIndex < ZoomMode.values().length - 1)
					newValue = ZoomMode.values()[activeIndex + 1];
			else
					newValue = ZoomMode.values()[0];
			UserSettings.setZoomLevel(newValue);
			// The view receives the zoom level read back from UserSettings after it has been
			// stored.
			updateZoomIcon();

			TurntableView v = turntable;
			if (v != null) {
				v.setZoomLevel(UserSettings.getZoomLevel());
			}
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayer", e); }
	}

	@Override
	public void onResume() {

		super.onResume();

		try {
			// Only while playing does the music bar resume and a GET_POSITION request go to the
			// controller.
			if (playbackState == PlaybackState.Playing) {
				if(musicBar != null) musicBar.resume();
				playerController.sendAction("GET_POSITION");
			}
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }

		// Each step has its own try block, so a failure in one does not skip the others.
		try { syncVolume(); }
		catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }

		try {
			if(turntable != null) turntable.onStartTracking();
			updateRestrictionView();
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayer", e); }
	}

	@Override
	public void onPause() {

		super.onPause();

		try { if(musicBar != null) musicBar.stop(); }
		catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }

		// The volume page's spinner is switched off only when the volume changed.
		try { if(volumeChanged) AppUtils.switchSpinner(PageVolume.class, false); }
		catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }

		try { if(turntable != null) turntable.onStopTracking(); }
		catch (Exception e) { AntiquityLog.logException("FragmentPlayer", e); }
	}

	@Override
	public void onClick(View view) {

		// Update the reel animation of the turntable
		try {
			// This switch reads playbackState before the second switch sends PLAY or PAUSE, so the
			// reels follow the state that the command acts on. Forward and rewind stop the reels
			// only while playing.
			switch (view.getId()) {

				case R.id.key_fwd:
				case R.id.key_rwd:
					if (playbackState == PlaybackState.Playing)
							turntable.dispatchReelState(PlaybackCommand.Stop);
					break;

				case R.id.key_play:
					PlaybackCommand command = playbackState == PlaybackState.Playing ?
							PlaybackCommand.Stop : PlaybackCommand.Play;
					turntable.dispatchReelState(command); break;
			}
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayer", e); }

		// This is a separate try block, so if the first switch throws, for example on a null
		// turntable, the command below is still handled.
		try {
			switch (view.getId()) {

				case R.id.btn_zoom: cycleZoom(); break;

				case R.id.btn_help:

					try {
						HelpFragment dialog = HelpFragment.newInstance();

						dialog.positiveListener = new NoOpClickListener(this);
						dialog.show(getFragmentManager(), "Help");
					}
					catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }
					break;

				case R.id.key_prev:
					// Page navigation needs the showcase activity; without it the method returns.
					if (AppUtils.getShowcaseActivity() == null) return;
					AppUtils.getShowcaseActivity().getPagerHelper().previousPage(); break;

				case R.id.key_rwd:
					seekDirection = SeekDirection.Backward;
					playerController.sendAction("PREV");
					break;

				case R.id.key_fwd:
					seekDirection = SeekDirection.Forward;
					playerController.sendAction("NEXT");
					break;

				case R.id.key_next:
					// The pager advances only when requestStoragePermission, called with true and
					// 71002, returns true.
					if (AppUtils.getShowcaseActivity() != null &&
							AppUtils.getShowcaseActivity().requestStoragePermission(true, 71002))
							AppUtils.getShowcaseActivity().getPagerHelper().nextPage();
					break;

				case R.id.key_play:
					if (playbackState == PlaybackState.Playing)
							playerController.sendAction("PAUSE");
					else {
						playerController.sendAction("PLAY");
					}
					break;

				case R.id.img_album_cover:
				case R.id.label_layout:
					if (AppUtils.getShowcaseActivity() == null) return;
					AppUtils.getShowcaseActivity().getPagerHelper().goToPage(2);
					break;

				// Shuffle and repeat take the toggle's current checked state, with false as the
				// second argument.
				case R.id.tgl_shuffle: setShuffle(shuffleToggle.isChecked(), false); break;

				case R.id.tgl_repeat: setRepeat(repeatToggle.isChecked(), false); break;

				default: break;
			}
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }
	}

	@Override
	public void onDestroy() {

		try {
			// The turntable and the root view are released before super.onDestroy runs.
			if(turntable != null) turntable.dispose();
			AppUtils.clearBackground(rootView); AppUtils.releaseView(rootView);
		}
		catch (Exception e) { AntiquityLog.logException("FragmentPlayer", e); }

		super.onDestroy();
	}

	//endregion
}
