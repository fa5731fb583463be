/*
 * Runs on AsyncTask's worker thread to fetch an Artist's artwork, and hands back a Result holding
 * either the bitmap or the caught exception. The inherited BitmapLoadTask.onPostExecute then shows
 * the bitmap or logs the error.
 */
package app.image.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.artwork.ArtworkLoader;
import app.cache.CacheSize;
import app.model.Artist;
import app.result.Result;
import app.locator.ServiceLocator;

/**
 * Loads artwork for a single Artist through ArtworkLoader.loadArtwork, sized to the view as measured
 * when the task was built.
 */
public class AlbumArtTask extends BitmapLoadTask<Artist> {
	@Override
	public Result<Bitmap> doInBackground(Artist ... params) {
		Result<Bitmap> result;
		try {
			Context context = (Context) ServiceLocator.dereference(contextRef);
			// If the context has been collected, the load is aborted. The exception becomes an
			// error result, so the view is left untouched and the failure is logged.
			if (context == null) throw new NullPointerException();
			Bitmap bitmap = ArtworkLoader.loadArtwork(params[0], viewWidth, viewHeight, request);
			result = new Result<Bitmap>(bitmap);
		} catch (Exception ex) {
			result = new Result<Bitmap>(ex);
		}
		return result;
	}

	public AlbumArtTask (Context context, ImageView v, Drawable placeholder, CacheSize request) {
		super(context, v, placeholder, request);
	}
}
