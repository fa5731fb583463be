/*
 * Builds the ongoing playback notification for a service. A tap opens ShowcaseActivity. The text
 * comes from the current song or from welcome strings. Optional transport buttons send actions
 * back to MediaPlayerService. The large icon is album art or a bundled cover. On Lollipop and
 * later it also attaches a MediaStyle backed by a MediaSession that is kept in a field across
 * builds. dispose releases that session, and the next build then creates a fresh one.
 */
package app.media.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.Build;
import android.provider.MediaStore;

import app.common.adapter.AppUtils;
import app.model.Song;
import app.notification.NotificationFactory;
import com.app.service.broadcast.BroadcastActions;
import app.playback.state.PlaybackState;
import app.prefs.SettingsPrefs;
import app.types.ArtworkKind;
import app.locator.ServiceLocator;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.syterel.vinylage.App;
import com.syterel.vinylage.MediaPlayer.MediaPlayerService;
import com.vega.stereo.R;

public class MediaNotifier implements NotificationFactory {
	/**
	 * Created lazily by buildNotification and shared by every later build until dispose clears it.
	 */
	private MediaSession session;

	public MediaNotifier() {}

	/**
	 * A null song is allowed: the notification then shows the app's welcome title, a "tap to open"
	 * line, no album art and the first bundled cover.
	 */
	public Notification.Builder buildNotification(Service s, PlaybackState state, Song song) {
		// prepare a pending intent
		Intent intent = new Intent(s, ShowcaseActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(s, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// notification builder
		Notification.Builder builder;
		// Android O and later need a channel id; older versions use the channel-less constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(s.getApplicationContext(), "com.syterel.vinylage.media.service");
		} else {
			//noinspection deprecation
			builder = new Notification.Builder(s.getApplicationContext());
		}

		builder.setContentIntent(pendingIntent);
		builder.setAutoCancel(true);
		builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
			? R.mipmap.ic_notification
			: R.mipmap.ic_launcher
		);
		builder.setWhen(System.currentTimeMillis());
		builder.setOngoing(true);

		// fill fields with text
		String subtext;
		// Album is used as the content text; the artist only appears in the subtext when the media
		// style block runs.
		if (song != null) {
			builder.setContentTitle(song.name);
			subtext = song.album;
		} else {
			Resources r = App.instance.getResources();

			builder.setContentTitle(r.getString(R.string.notification_welcome) + r.getString(R.string.app_name));
			subtext = r.getString(R.string.notification_tap_to_open);
		}
		builder.setContentText(subtext);

		// buttons
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && SettingsPrefs.isNotificationControls()) {
			Resources r = App.instance.getResources();

			// prev
			builder.addAction(android.R.drawable.ic_media_previous,
				r.getString(R.string.action_previous),
				actionIntent(s, "PREV"));

			// play/pause
			builder.addAction((state == PlaybackState.Playing
				? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play),
				r.getString(state == PlaybackState.Playing
					? R.string.action_stop
					: R.string.action_play),
				actionIntent(s, "TOGGLE_PLAYBACK"));

			// next
			builder.addAction(android.R.drawable.ic_media_next,
				r.getString(R.string.action_next),
				actionIntent(s, "NEXT"));

			// exit
			builder.addAction(R.drawable.ic_media_close,
				r.getString(R.string.action_exit),
				actionIntent(s, "EXIT"));

			// Maximum priority is only requested together with the transport buttons.
			builder.setPriority(Notification.PRIORITY_MAX);
		}

		// load bitmaps
		Bitmap albumArt = null;
		// Art size on Lollipop+ is a fixed 192 px; earlier versions use the smaller of the system
		// large-icon width and height, so the square bitmap fits both.
		if (SettingsPrefs.getNotificationImageType() == ArtworkKind.AlbumCovers && song != null) {
			int artSize;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				artSize = 192;
			} else {
				Resources r = App.instance.getResources();

				artSize = Math.min(r.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
					r.getDimensionPixelSize(android.R.dimen.notification_large_icon_height));
			}

			albumArt = loadAlbumArt(song, artSize);
		}

		Bitmap vinyl = null;
		// Fallback cover. On O+ the song's mediaId picks one of four drawables by remainder:
		// mediaId 5 gives 1, so cover_02; mediaId 7 gives 3, so cover_04. A negative id gives a
		// negative remainder and lands in default, and a null song uses id 0, so cover_01.
		if (albumArt == null) {
			Resources r = App.instance.getResources();
			int resId;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int mediaId = (song != null ? song.mediaId : 0);

				switch (mediaId % 4) {
					case 0:
						resId = R.drawable.ic_notification_cover_01;
						break;
					case 1:
						resId = R.drawable.ic_notification_cover_02;
						break;
					case 2:
						resId = R.drawable.ic_notification_cover_03;
						break;
					default:
						resId = R.drawable.ic_notification_cover_04;
						break;
				}
			} else {
				resId = R.drawable.ic_notification_cover_lo;
			}

			// The cast assumes these drawables are bitmaps.
			BitmapDrawable drawable = (BitmapDrawable) r.getDrawable(resId);
			vinyl = drawable != null ? drawable.getBitmap() : null;
		}

        if (albumArt != null) {
        	builder.setLargeIcon(albumArt);
        } else if (vinyl != null) {
			builder.setLargeIcon(vinyl);
		}

		// controls
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && SettingsPrefs.isNotificationControls()) {
			boolean isHuawei = false;
			try {
				// If the manufacturer lookup throws, isHuawei stays false and the media style is
				// applied.
				isHuawei = ServiceLocator.getManufacturer().toUpperCase().contains("HUAWEI");
			} catch (Exception ignored) {}

			// the media style is skipped on Huawei devices running Android 5.x
			if (!(isHuawei && (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
				Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)))
			{
				// One session is created on the first build and reused, activated on every build
				// with empty metadata. Its token links the media style to it.
				if (session == null) {
					session = new MediaSession(s, App.instance.getResources().getString(R.string.app_name) + " session");
				}
				MediaSession m = session;

                m.setMetadata(new MediaMetadata.Builder().build());
                m.setActive(true);

				// Compact-view indexes 0, 1 and 2 refer to the previous, play/pause and next
				// actions added above. Both blocks are gated by the same controls preference, and
				// Lollipop implies Jelly Bean, so those actions exist whenever this style is set.
				builder.setStyle(new Notification.MediaStyle()
					.setMediaSession(m.getSessionToken())
					.setShowActionsInCompactView(0, 1, 2));

				if (song != null) {
					builder.setSubText("[" + AppUtils.displayArtistName(song.artist) + "]");
				}

				builder.setColor(App.instance.getResources().getColor(R.color.gunmetalGray));
			}
		}

		return builder;
	}

	/**
	 * Re-checks the artwork preference so direct callers also get null when album covers are
	 * turned off.
	 */
	public final Bitmap loadAlbumArt(Song song, int size) {
		Bitmap cover = null;

		if (SettingsPrefs.getNotificationImageType() == ArtworkKind.AlbumCovers) {
			String [] projection = {
				MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.ALBUM
			};

			// matching is done with album name, not id!
			String where = MediaStore.Audio.Albums.ALBUM + "=?";
			// A null album becomes the literal text "null" through String.valueOf. Only the first
			// matching row, in ALBUM_KEY order, is used.
			String [] what = new String [] { String.valueOf(song.album) };

			Cursor cur = App.instance.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, where, what, MediaStore.Audio.Albums.ALBUM_KEY);

			if (cur != null) {
				if (cur.moveToFirst()) {
					Bitmap pic = AppUtils.decodeSampledBitmap(
						cur.getString(cur.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART)), size, size);

					if (pic != null) {
						// createScaledBitmap can return the source itself when it already has the
						// requested size, so the source is recycled only when a new bitmap was
						// made.
						cover = Bitmap.createScaledBitmap(pic, size, size, false);
						if (pic != cover) pic.recycle();
					}
				}

				cur.close();
			}
		}

		return cover;
	}

	public final PendingIntent actionIntent(Service s, String action) {
		Intent intent = new Intent(App.getContext(), MediaPlayerService.class);
		intent.setAction(BroadcastActions.withPrefix(action));

		// Every action uses request code 0, but the action string differs, so each PendingIntent
		// stays distinct instead of replacing the others.
		return PendingIntent.getService(s, 0, intent, 0);
	}

	@Override
	public void dispose() {
		if (session != null) {
			session.release();
			session = null;
		}
	}
}
