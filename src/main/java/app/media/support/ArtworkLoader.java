/*
 * Loads a track's artwork on a background thread and hands the bitmap to registered callbacks on
 * the main thread. doInBackground wraps either the bitmap or any thrown exception in a Result.
 * onPostExecute then either logs the error, or records the track's mediaId in the static
 * lastTrackId and notifies listeners. isNewTrack compares against that shared static, so it
 * reflects the last load that completed across all loader instances.
 */
package app.media.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.cache.CacheSize;
import app.music.AntiquityLog;
import app.debounce.ListenerList;
import app.model.Song;
import app.result.Result;
import app.widget2.AlbumArtCallback;

import app.locator.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ArtworkLoader extends AsyncTask<Void, Void, Result<Bitmap>> {

    /**
     * Weak so a pending task does not keep the context alive; a cleared reference ends the load
     * with a null bitmap.
     */
    public WeakReference<Context> contextRef;
    public Song track;

    /**
     * Stays -1 until a load completes, so isNewTrack returns true for the first non-null track
     * unless its mediaId is -1.
     */
    public static int lastTrackId = -1;
    public ArtworkListeners listeners = new ArtworkListeners();

    public class ArtworkListeners extends ListenerList<ArtworkListener> { }
    public interface ArtworkListener {
        void onBitmapLoaded(Context context, int appWidgetId, Bitmap bitmap);
    }

    public ArtworkLoader(Context context, Song track) {
        this.contextRef = new WeakReference<Context>(context);
        this.track = track;
    }

    public static boolean isNewTrack(Song track) {
        return track != null && track.mediaId != lastTrackId;
    }

    @Override
    public Result<Bitmap> doInBackground(Void... params) {
        Result<Bitmap> result;

        try {
            // A cleared context yields an empty Result rather than an error, so onPostExecute
            // later returns early without updating lastTrackId.
            if ((Context) ServiceLocator.dereference(contextRef) == null) {
                result = new Result<>(null);
            } else {
                // Zero width and height with the Small cache size, using the artwork loader of the
                // same name in the app.artwork package.
                Bitmap bitmap = app.artwork.ArtworkLoader.loadArtwork(
                        this.track, 0, 0, CacheSize.Small);
                result = new Result<>(bitmap);
            }
        } catch (Exception e) {
            result = new Result<>(e);
        }

        return result;
    }

    @Override
    public void onPostExecute(Result<Bitmap> result) {
        try {
            if (result.error != null) {
                AntiquityLog.logException(ArtworkLoader.class.getSimpleName(), result.error);
                return;
            }

            Context context = ServiceLocator.dereference(contextRef);
            if (context == null || track == null) {
                return;
            }

            // Set only after a load with no error and a live context, so a failed load leaves
            // isNewTrack true for the same track.
            lastTrackId = track.mediaId;

            int trackId = lastTrackId;
            Bitmap bitmap = result.value == null ? null : result.value;
            // Registered items are iterated as AlbumArtCallback; a null list means nothing is
            // registered and no callback runs.
            ArrayList listeners = this.listeners.items;
            if (listeners != null) {
                // Registered listeners are album art callbacks
                for (AlbumArtCallback l : (ArrayList<AlbumArtCallback>) listeners) {
                    l.onBitmapLoaded(context, trackId, bitmap);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException(ArtworkLoader.class.getSimpleName(), e);
        }
    }
}
