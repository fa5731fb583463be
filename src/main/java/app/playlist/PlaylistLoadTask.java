/*
 * Loads the stored tracks through PlaylistDbHelper on a background thread and passes the SongList
 * to the callback's onImageLoaded on the UI thread. Context and listener are held weakly, so the
 * task does not keep them alive. An exception travels inside the Result and is logged in
 * onPostExecute, and the listener is not called in that case.
 */
package app.playlist;

import android.content.Context;
import android.os.AsyncTask;

import app.listener.ImageLoadCallback;
import app.music.AntiquityLog;
import app.music.list.SongList;
import app.result.Result;
import app.locator.ServiceLocator;
import playlist.db.PlaylistDbHelper;

import java.lang.ref.WeakReference;

public class PlaylistLoadTask extends AsyncTask<Void, Void, Result<SongList>> {
    public WeakReference<ImageLoadCallback> listenerRef;
    public WeakReference<Context> contextRef;

    public PlaylistLoadTask(Context context, ImageLoadCallback listener) {
        contextRef = new WeakReference<>(context);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public Result<SongList> doInBackground(Void... params) {
        try {
            Context context = ServiceLocator.dereference(contextRef);

            // The context has already been collected, so an empty list is delivered rather than an
            // error.
            if (context == null)
                return new Result<>(new SongList());

            PlaylistDbHelper helper = new PlaylistDbHelper(context);

            return new Result<>(helper.getTracks());
        } catch (Exception ex) {
            return new Result<>(ex);
        }
    }

    @Override
    public void onPostExecute(Result<SongList> result) {
        if (result.error != null) {
            AntiquityLog.logException("LoadPlaylistTask", result.error);
            return;
        }

        ImageLoadCallback listener = ServiceLocator.dereference(listenerRef);

        if (listener != null)
            listener.onImageLoaded(result.value);
    }
}
