/*
 * Base class for the player widgets; it holds the playback state, current track and album art in
 * static fields shared by every widget class and by WidgetReceiver. A redraw starts at onUpdate or
 * updateAll and reaches updateWidgets, which registers a receiver for each widget id and then asks
 * the subclass to draw each id. Album-art loading starts here, and its callback redraws all
 * instances.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import app.media.support.ArtworkLoader;
import app.media.support.ReceiverRegistry;
import app.model.Song;
import app.music.AntiquityLog;
import app.playback.state.PlaybackState;

public abstract class WidgetBase extends AppWidgetProvider {

	public static String TAG = "WidgetBase";

	public static PlaybackState serviceState = PlaybackState.NotAssigned;
	public static Song currentTrack = null;
	public static Bitmap albumArt = null;

	public abstract Class<?> getWidgetClass();

	public abstract void updateWidget(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId);

	public int getCellSpan(int sizeInDip) {
		// Adds 30 before dividing by 70, so 110 dp gives 140/70 = 2 cells and 39 dp gives 69/70 =
		// 0.
		int i = (sizeInDip + 30);
		int span = i / 70;
		return span;
	}

	public void updateAll(Context context) {
		try {
			ComponentName thisWidget = new ComponentName(context.getPackageName(), getWidgetClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Ids of every placed instance of this provider class; an empty array means nothing is
			// drawn.
			int appWidgetIds[] = appWidgetManager.getAppWidgetIds(thisWidget);
			updateWidgets(context, appWidgetManager, appWidgetIds);
		} catch (Exception ex) {
			AntiquityLog.logException(TAG, ex);
		}
	}

	public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int appWidgetIds[]) {
		try {
			// Despite its name, loadArt only registers receivers and loads no artwork.
			loadArt(context, appWidgetIds);
			for (int widgetId : appWidgetIds) {
				updateWidget(context, appWidgetManager, widgetId);
			}
		} catch (Exception ex) {
			AntiquityLog.logException(TAG, ex);
		}
	}

	public void loadArt(Context context, int[] widgetIds) {
		try {
			for (int appWidgetId : widgetIds) {
				// Skips ids that ReceiverRegistry reports as recent, so repeated redraws do not
				// register a new receiver each time.
				if (!ReceiverRegistry.isRecent(appWidgetId))
					ReceiverRegistry.register(context, appWidgetId, new WidgetReceiver(this));
			}
		} catch (Exception ex) {
			AntiquityLog.logException(TAG, ex);
		}
	}

	public void loadAlbumArt(Context context, Song info) {
		try {
			// Loading starts only when ArtworkLoader.isNewTrack reports the current track as new;
			// the bitmap arrives later through AlbumArtCallback.
			if (ArtworkLoader.isNewTrack(WidgetBase.currentTrack)) {
				ArtworkLoader artLoader = new ArtworkLoader(context, WidgetBase.currentTrack);
				artLoader.listeners.add(new AlbumArtCallback(this));
				artLoader.execute();
			}
		} catch (Exception ex) {
			AntiquityLog.logException(TAG, ex);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		updateWidgets(context, appWidgetManager, appWidgetIds);
	}

}
