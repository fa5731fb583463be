/*
 * Song artwork loader that shows the bitmap like its base class and can also publish a copy of it
 * through AppUtils.setCoverBitmap. publishBitmap runs from onPostExecute only when the load
 * succeeded and the view still exists. It does nothing unless keepCopy was set before the task
 * finishes.
 */
package app.image.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.artwork.ArtworkLoader;
import app.cache.CacheSize;
import app.common.adapter.AppUtils;
import app.model.Song;
import app.music.AntiquityLog;
import app.result.Result;
import app.locator.ServiceLocator;

public class MediaArtTask extends BitmapLoadTask<Song> {
	/**
	 * Off by default. It must be set before onPostExecute runs for the cover to be published.
	 */
	public boolean keepCopy = false;

	@Override
	public Result<Bitmap> doInBackground(Song ... params) {
		Result<Bitmap> result;
		try {
			Context context = (Context) ServiceLocator.dereference(contextRef);
			if (context == null) throw new NullPointerException();
			Bitmap bitmap = ArtworkLoader.loadArtwork(params[0], viewWidth, viewHeight, request);
			result = new Result<Bitmap>(bitmap);
		} catch (Exception ex) {
			result = new Result<Bitmap>(ex);
		}
		return result;
	}

	@Override
	public void onPostExecute(Result<Bitmap> result) {
		try {
			if (result.error == null) {
				Bitmap bitmap = result.value;
				ImageView v = ServiceLocator.dereference(viewRef);
				if (v != null) {
					v.setImageBitmap(null);
					if (bitmap != null) {
						v.setImageBitmap(bitmap);
						publishBitmap(bitmap);
					} else {
						v.setImageDrawable(placeholder);
						publishBitmap(null);
					}
				}
			} else {
				AntiquityLog.logException(MediaArtTask.class.getSimpleName(), result.error);
			}
		} catch (Exception ex) {
			AntiquityLog.logException(MediaArtTask.class.getSimpleName(), ex);
		}
	}

	public MediaArtTask (Context context, ImageView v, Drawable placeholder, CacheSize request) {
		super(context, v, placeholder, request);
	}

	public final void publishBitmap (Bitmap bitmap) {
		if (keepCopy) {
			if (bitmap != null && !bitmap.isRecycled()) {
				// An immutable copy is published so the shared cover is a separate bitmap from the
				// one shown in the view. A recycled bitmap cannot be copied, so null is passed on
				// instead.
				bitmap = bitmap.copy(bitmap.getConfig(), false);
			} else {
				bitmap = null;
			}
			AppUtils.setCoverBitmap(bitmap);
		}
	}
}
