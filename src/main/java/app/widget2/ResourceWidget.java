/*
 * Builds the themed RemoteViews for a player widget. Each redraw reloads the theme's layout and
 * drawable ids if the theme changed, wires the buttons to broadcasts sent back to this widget
 * class, fills in the track text, lets the subclass set the control images, sets the cover and
 * pushes the result. onReceive turns those button broadcasts into player commands and setting
 * changes, then redraws every instance. The track and art come from WidgetBase's static fields,
 * and when no track is known yet one is read from the media store.
 */
package app.widget2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;
import android.widget.RemoteViews;

import app.common.adapter.AppUtils;
import app.music.list.SongList;
import app.model.Song;
import app.music.AntiquityLog;
import app.prefs.ImpressionPrefs;
import app.prefs.SettingsPrefs;
import app.settings2.UserSettings;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.App;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

public abstract class ResourceWidget extends WidgetBase {

	public static String resourceTag = "WidgetResourceBase";

	public abstract void updateControls(Context context, RemoteViews remoteViews, int appWidgetId);

	public int layoutId;

	/**
	 * Starts at -1, which no enum ordinal equals, so the first refreshTheme call always loads the
	 * resources.
	 */
	public int themeOrdinal = -1;
	/**
	 * These drawable ids are zero until refreshTheme first runs.
	 */
	public int stopIconRes;
	public int playIconRes;
	public int shuffleOnRes;
	public int shuffleOffRes;
	public int repeatOnRes;
	public int repeatOffRes;
	public int coverEmptyRes;

	@Override
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {

		// Must run first, because layoutId and the drawable ids used below and in updateControls
		// come from the theme.
		refreshTheme();

		// load widget layout by theme
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

		// handle play/pause click
		Intent playPauseIntent = new Intent(context, getWidgetClass());
		playPauseIntent.setAction("com.example.vinylage.widget.TOGGLE_PLAYBACK");
		// Every button uses request code 0 and no flags; the PendingIntents stay separate because
		// intents with different actions do not match as the same.
		PendingIntent pendingPlayPauseIntent = PendingIntent.getBroadcast(context, 0, playPauseIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.wgt_play, pendingPlayPauseIntent);

		// handle previous click
		Intent prevIntent = new Intent(context, getWidgetClass());
		prevIntent.setAction("com.example.vinylage.widget.BACKWARD");
		PendingIntent pendingPrevIntent = PendingIntent.getBroadcast(context, 0, prevIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.wgt_rwd, pendingPrevIntent);

		// handle next click
		Intent nextIntent = new Intent(context, getWidgetClass());
		nextIntent.setAction("com.example.vinylage.widget.FORWARD");
		PendingIntent pendingNextIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.wgt_fwd, pendingNextIntent);

		// handle toggle shuffle click
		Intent shuffleIntent = new Intent(context, getWidgetClass());
		shuffleIntent.setAction("com.example.vinylage.widget.TOGGLE_SHUFFLE");
		PendingIntent pendingShuffleIntent = PendingIntent.getBroadcast(context, 0, shuffleIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.wgt_shuffle, pendingShuffleIntent);

		// handle toggle repeat click
		Intent repeatIntent = new Intent(context, getWidgetClass());
		repeatIntent.setAction("com.example.vinylage.widget.TOGGLE_CONTINUOUS");
		PendingIntent pendingRepeatIntent = PendingIntent.getBroadcast(context, 0, repeatIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.wgt_repeat, pendingRepeatIntent);

		// handle open ShowcaseActivity click
		Intent filIntent = new Intent(context, ShowcaseActivity.class);
		// The text area and the cover share this one PendingIntent.
		PendingIntent pFilIntent = PendingIntent.getActivity(context, 0, filIntent, 0);
		remoteViews.setOnClickPendingIntent(R.id.wgt_text_layout, pFilIntent);
		remoteViews.setOnClickPendingIntent(R.id.wgt_album_cover, pFilIntent);

		// Queries the media store only while no track is known. A null result stays in the static
		// field, so the next redraw tries again.
		if (WidgetBase.currentTrack == null) {
			// initialize with the stored track id

			Song song = null;
			long musicId = ImpressionPrefs.getTrackMusicId();
			// -1 means no track id is stored; otherwise that id is looked up, limited to music
			// entries.
			if (musicId != -1) {
				ContentResolver resolver = App.instance.getContentResolver();
				SongList songs = new SongList();
				// Adding LIMIT 1 to the sort order caps the result at one row. A null cursor or no
				// matching row leaves song null.
				Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, null, Media._ID + "=? AND " + Media.IS_MUSIC
						+ " != 0 ",
						new String[] { String.valueOf(musicId) }, Media.DEFAULT_SORT_ORDER + " LIMIT 1");
				if (cursor != null) {
					songs.loadFromCursor(cursor);
					cursor.close();
				}
				if (songs.size() > 0)
					song = songs.get(0);
			} else {
				// else default first track in library
				ContentResolver resolver = App.instance.getContentResolver();
				SongList songs = new SongList();
				// The same one-row query as above, without the id filter.
				Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, null, 
						Media.IS_MUSIC + " != 0 ", 
						null,
						Media.DEFAULT_SORT_ORDER + " LIMIT 1");
				if (cursor != null) {
					songs.loadFromCursor(cursor);
					cursor.close();
				}
				if (songs.size() > 0)
					song = songs.get(0);
			}
			WidgetBase.currentTrack = song;
		}

		// Empty by default, so having no track also clears the duration view; with a track, the
		// formatted duration is wrapped in square brackets.
		String duration = "";

		// show track info, or blank texts without a track
		if (WidgetBase.currentTrack != null) {
			remoteViews.setTextViewText(R.id.wgt_artist, WidgetBase.currentTrack.artist);
			remoteViews.setTextViewText(R.id.wgt_track, WidgetBase.currentTrack.name);
			duration = "[" + AppUtils.formatDuration(WidgetBase.currentTrack.duration) + "]";
		} else {
			remoteViews.setTextViewText(R.id.wgt_artist, "");
			remoteViews.setTextViewText(R.id.wgt_track, "");
		}

		remoteViews.setTextViewText(R.id.wgt_duration, duration);

		// All view changes must be made before updateAppWidget pushes them; the subclass sets the
		// control images here.
		updateControls(context, remoteViews, widgetId);

		updateCover(context, remoteViews, widgetId);

		appWidgetManager.updateAppWidget(widgetId, remoteViews);

	}

	/**
	 * Shows the shared bitmap when covers are on and one is loaded. Otherwise it shows the theme's
	 * empty cover, and if covers are on and a track is known, it starts loading art; the callback
	 * later stores the bitmap and redraws.
	 */
	public void updateCover(Context context, RemoteViews remoteViews, int appWidgetId) {
		try {
			if (SettingsPrefs.isAlbumCovers()) {
				if (WidgetBase.albumArt != null) {
					remoteViews.setImageViewBitmap(R.id.wgt_album_cover, WidgetBase.albumArt);
				} else {
					remoteViews.setImageViewResource(R.id.wgt_album_cover, coverEmptyRes);
					if (WidgetBase.currentTrack != null)
						loadAlbumArt(context, WidgetBase.currentTrack);
				}
			} else {
				remoteViews.setImageViewResource(R.id.wgt_album_cover, coverEmptyRes);
			}
		} catch (Exception ex2) {
			AntiquityLog.logException(ResourceWidget.resourceTag, ex2);
		}
	}

	// resources are picked by the theme's ordinal
	public void loadCoverResource() {
		// Ordinals 1 to 4 pick their own placeholder; any other ordinal, including 0, gets the xb
		// variant.
		switch (UserSettings.getTheme().ordinal()) {
		case 1:
			coverEmptyRes = R.drawable.xg_cover_empty_small;
			break;
		case 2:
			coverEmptyRes = R.drawable.xt_cover_empty_small;
			break;
		case 3:
			coverEmptyRes = R.drawable.xw_cover_empty_small;
			break;
		case 4:
			coverEmptyRes = R.drawable.xd_cover_empty_small;
			break;
		default:
			coverEmptyRes = R.drawable.xb_cover_empty_small;
		}

	}

	public void loadLayout() {
		// Uses the same ordinal mapping as the cover: 1 to 4 have their own layouts, and any other
		// ordinal uses the xb layout.
		switch (UserSettings.getTheme().ordinal()) {
		case 1:
			layoutId = R.layout.xg_widget_41;
			break;
		case 2:
			layoutId = R.layout.xt_widget_41;
			break;
		case 3:
			layoutId = R.layout.xw_widget_41;
			break;
		case 4:
			layoutId = R.layout.xd_widget_41;
			break;
		default:
			layoutId = R.layout.xb_widget_41;
		}
	}

	public void refreshTheme() {
		// Reloads only when the theme changes. The ordinal is stored last, so if a loader throws,
		// the next call tries again.
		if (UserSettings.getTheme().ordinal() != themeOrdinal) {
			loadLayout();
			loadCoverResource();
			loadThemeResources();
			themeOrdinal = UserSettings.getTheme().ordinal();
		}
	}

	public void loadThemeResources() {
		// Sets all six control drawables together so they always come from one theme; ordinals
		// outside 1 to 4 fall back to xb.
		switch (UserSettings.getTheme().ordinal()) {
		case 1:
			stopIconRes = R.drawable.xg_key_stop_fired_selector;
			playIconRes = R.drawable.xg_key_play_selector;
			shuffleOnRes = R.drawable.xg_tgl_shuffle_on;
			shuffleOffRes = R.drawable.xg_tgl_shuffle_off;
			repeatOnRes = R.drawable.xg_tgl_repeat_on;
			repeatOffRes = R.drawable.xg_tgl_repeat_off;
			break;
		case 2:
			stopIconRes = R.drawable.xt_key_stop_fired_selector;
			playIconRes = R.drawable.xt_key_play_selector;
			shuffleOnRes = R.drawable.xt_tgl_shuffle_on;
			shuffleOffRes = R.drawable.xt_tgl_shuffle_off;
			repeatOnRes = R.drawable.xt_tgl_repeat_on;
			repeatOffRes = R.drawable.xt_tgl_repeat_off;
			break;
		case 3:
			stopIconRes = R.drawable.xw_key_stop_fired_selector;
			playIconRes = R.drawable.xw_key_play_selector;
			shuffleOnRes = R.drawable.xw_tgl_shuffle_on;
			shuffleOffRes = R.drawable.xw_tgl_shuffle_off;
			repeatOnRes = R.drawable.xw_tgl_repeat_on;
			repeatOffRes = R.drawable.xw_tgl_repeat_off;
			break;
		case 4:
			stopIconRes = R.drawable.xd_key_stop_fired_selector;
			playIconRes = R.drawable.xd_key_play_selector;
			shuffleOnRes = R.drawable.xd_tgl_shuffle_on;
			shuffleOffRes = R.drawable.xd_tgl_shuffle_off;
			repeatOnRes = R.drawable.xd_tgl_repeat_on;
			repeatOffRes = R.drawable.xd_tgl_repeat_off;
			break;
		default:
			stopIconRes = R.drawable.xb_key_stop_fired_selector;
			playIconRes = R.drawable.xb_key_play_selector;
			shuffleOnRes = R.drawable.xb_tgl_shuffle_on;
			shuffleOffRes = R.drawable.xb_tgl_shuffle_off;
			repeatOnRes = R.drawable.xb_tgl_repeat_on;
			repeatOffRes = R.drawable.xb_tgl_repeat_off;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			boolean update = false;
			String action = intent.getAction();
			PlaybackIntent pIntent = new PlaybackIntent(context, MediaPlayerService.class);
			if (action.equals("com.example.vinylage.widget.TOGGLE_PLAYBACK")) {
				// Only play/pause goes through the background-restriction check and may show a
				// toast; previous and next send their actions directly.
				pIntent.sendCommand("TOGGLE_PLAYBACK", true);
				update = true;
			} else if (action.equals("com.example.vinylage.widget.BACKWARD")) {
				pIntent.sendAction("PREV");
				update = true;
			} else if (action.equals("com.example.vinylage.widget.FORWARD")) {
				pIntent.sendAction("NEXT");
				update = true;
			} else if (action.equals("com.example.vinylage.widget.TOGGLE_SHUFFLE")) {
				// Flips the stored value, sends the new value to the service, then saves it so the
				// setting and the service agree; repeat below works the same way.
				boolean shuffle = !SettingsPrefs.isShuffle();
				pIntent.setShuffle(shuffle);
				SettingsPrefs.setShuffle(shuffle);
				update = true;
			} else if (action.equals("com.example.vinylage.widget.TOGGLE_CONTINUOUS")) {
				boolean c = !SettingsPrefs.isContinuous();
				pIntent.setContinuous(c);
				SettingsPrefs.setContinuous(c);
				update = true;
			} else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				// A system update only asks the service for its state and does not set update;
				// super.onReceive then routes it to onUpdate, which redraws.
				pIntent.sendAction("GET_STATE");
			}

			if (update)
				updateAll(context);

			// Any exception, including one from a null action, skips this call and is only logged.
			super.onReceive(context, intent);

		} catch (Exception ex) {
			AntiquityLog.logException(resourceTag, ex);
		}
	}

}
