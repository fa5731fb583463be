/*
 * Receives a loaded album-art bitmap, stores it in the static WidgetBase.albumArt that every
 * widget shares, and redraws all instances of the owning widget class.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Bitmap;

import app.media.support.ArtworkLoader;
import app.music.AntiquityLog;

public class AlbumArtCallback implements ArtworkLoader.ArtworkListener {
	public final WidgetBase widget;

	public AlbumArtCallback(WidgetBase widget) {
		this.widget = widget;
	}

	@Override
	public void onBitmapLoaded(Context context, int appWidgetId, Bitmap bitmap) {
		try {
			WidgetBase.albumArt = bitmap;
			widget.updateAll(context);
		} catch (Exception ex) {
			AntiquityLog.logException(WidgetBase.TAG, ex);
		}
	}
}
