/*
 * Decodes one drawable resource into a Bitmap on the AsyncTask background thread and shows it in
 * an ImageView. doInBackground resolves the weakly held view for its Resources, decodes the first
 * resource id, and wraps either the bitmap or the thrown exception in a Result. onPostExecute then
 * runs on the UI thread. It looks the view up again, sets the bitmap only when both the view and
 * the bitmap are non-null, and logs any error carried in the Result.
 */
package app.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import app.music.AntiquityLog;
import app.result.Result;

import app.locator.ServiceLocator;

import java.lang.ref.WeakReference;

public class LoadDrawableTask extends AsyncTask<Integer, Void, Result<Bitmap>> {
    
    /**
     * A weak reference lets the view be garbage-collected while the task is still pending; both
     * phases must dereference it and handle null.
     */
    public WeakReference<ImageView> target;
    
    public LoadDrawableTask(ImageView targetView) {
        target = new WeakReference<ImageView>(targetView);
    }
    
    @Override
    public Result<Bitmap> doInBackground(Integer... resourceIds) {
        try {
            ImageView imageView = ServiceLocator.dereference(target);
            // A collected view yields a null-value Result, which onPostExecute then skips without
            // logging anything.
            if (imageView == null) {
                return new Result<Bitmap>((Bitmap) null);
            }
            // Only the first id is used. Calling execute with no ids throws, and that exception
            // becomes an error Result.
            Bitmap bitmap = BitmapFactory.decodeResource(imageView.getResources(), resourceIds[0].intValue());
            return new Result<Bitmap>(bitmap);
        } catch (Exception error) {
            return new Result<Bitmap>(error);
        }
    }
    
    @Override
    public void onPostExecute(Result<Bitmap> result) {
        try {
            if (result.error == null) {
                Bitmap bitmap = (Bitmap) result.value;
                // The view is fetched again because it may have been collected between the
                // background and UI phases.
                ImageView imageView = ServiceLocator.dereference(target);
                if (imageView != null && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                AntiquityLog.logException("LoadDrawableTask", result.error);
            }
        } catch (Exception error) {
            AntiquityLog.logException("LoadDrawableTask", error);
        }
    }
}
