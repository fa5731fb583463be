/*
 * Base for the artwork tasks. The constructor captures weak references to the context and view
 * plus the view's size, subclasses load the bitmap in doInBackground, and onPostExecute puts it
 * into the view if the view is still alive, using the placeholder when the bitmap is null. Errors
 * are logged and leave the view as it was.
 */
package app.image.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.cache.CacheSize;
import app.music.AntiquityLog;
import app.result.Result;
import app.locator.ServiceLocator;

import java.lang.ref.WeakReference;

public abstract class BitmapLoadTask<Params> extends AsyncTask<Params, Void, Result<Bitmap>> {
	/**
	 * Held weakly so that a pending task does not keep the context or view from being garbage
	 * collected.
	 */
	public WeakReference<Context> contextRef;
	public WeakReference<ImageView> viewRef;
	public int viewWidth;
	public int viewHeight;
	public Drawable placeholder;
	public CacheSize request;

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
					} else {
						v.setImageDrawable(placeholder);
					}
				}
			} else {
				AntiquityLog.logException(BitmapLoadTask.class.getSimpleName(), result.error);
			}
		} catch (Exception ex) {
			AntiquityLog.logException(BitmapLoadTask.class.getSimpleName(), ex);
		}
	}

	public BitmapLoadTask (Context context, ImageView v, Drawable placeholder, CacheSize request) {
		contextRef = new WeakReference<Context>(context);
		viewRef = new WeakReference<ImageView>(v);
		if (v != null) {
			// The size is read once, here. It stays 0 if the view is null or has not been laid out
			// yet.
			viewWidth = v.getWidth();
			viewHeight = v.getHeight();
		}
		this.placeholder = placeholder;
		this.request = request;
	}
}
