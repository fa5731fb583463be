/*
 * Background loader for a Podcast's artwork. doInBackground returns a Result with the bitmap or
 * the caught exception, and the inherited onPostExecute shows the bitmap or placeholder, or logs
 * the error.
 */
package app.image.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.artwork.ArtworkLoader;
import app.cache.CacheSize;
import app.model.Podcast;
import app.result.Result;
import app.locator.ServiceLocator;

/**
 * Loads artwork for a single Podcast through ArtworkLoader.loadArtwork, sized to the view as
 * measured when the task was built.
 */
public class PlaylistArtTask extends BitmapLoadTask<Podcast> {
	@Override
	public Result<Bitmap> doInBackground(Podcast ... params) {
		Result<Bitmap> result;
		try {
			Context context = (Context) ServiceLocator.dereference(contextRef);
			if (context == null) throw new NullPointerException();
			// viewWidth and viewHeight are whatever the view measured at construction. They are 0
			// if the view was null or not laid out yet.
			Bitmap bitmap = ArtworkLoader.loadArtwork(params[0], viewWidth, viewHeight, request);
			result = new Result<Bitmap>(bitmap);
		} catch (Exception ex) {
			result = new Result<Bitmap>(ex);
		}
		return result;
	}

	public PlaylistArtTask (Context context, ImageView v, Drawable placeholder, CacheSize request) {
		super(context, v, placeholder, request);
	}
}
