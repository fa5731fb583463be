/*
 * Rebuilds the app's media lists from MediaStore on a worker thread, then tells the registered
 * MediaStoreSource how the scan ended. doInBackground empties the artwork caches and re-queries
 * the playlist, albums, artists, genres and folders. It reports true, or false when the resolver
 * is gone, and onPostExecute maps that to Done or Cancelled.
 */
package app.image.tasks;

import android.content.ContentResolver;
import android.os.AsyncTask;

import app.common.adapter.AppUtils;
import app.media.MediaStoreSource;
import app.media.MediaStoreWatcher;
import app.media.ScanState;
import app.music.AntiquityLog;
import app.result.Result;
import app.settings.ContentMode;
import app.types.ScanDepth;
import app.artwork.ArtworkLoader;
import app.locator.ServiceLocator;

import java.lang.ref.WeakReference;

/**
 * Performs MediaStore scanning in a background task.
 * On completion reports the scanning result to the media store source.
 */
public class ContentSyncTask extends AsyncTask<Void, Void, Result<Boolean>> {

	public WeakReference<ContentResolver> resolverRef;

	@Override
	public Result<Boolean> doInBackground (Void ... params) {
		Result<Boolean> result;
		try {
			ContentResolver cr = ServiceLocator.dereference(resolverRef);
			if (cr != null) {
				// The title store and all three size caches are emptied before any list is
				// replaced.
				ArtworkLoader.pathStore.clearTitles();
				ArtworkLoader.smallCache.clear();
				ArtworkLoader.mediumCache.clear();
				ArtworkLoader.largeCache.clear();
				AppUtils.setPlaylist(AppUtils.queryArtistsDefault(cr, ContentMode.FullContent, -1).getSongs(ScanDepth.SHALLOW));
				AppUtils.setAlbums(AppUtils.queryAlbums(cr, ContentMode.FullContent, -1, false).getAlbums(ScanDepth.SHALLOW));
				AppUtils.setArtists(AppUtils.queryArtists(cr, ContentMode.FullContent, -1, false).getArtists(ScanDepth.SHALLOW));
				AppUtils.setGenres(AppUtils.queryGenres(cr, ContentMode.FullContent, -1).getGenres(ScanDepth.SHALLOW));
				AppUtils.setFolders(AppUtils.queryFolders(cr));
				result = new Result<Boolean>(true);
			} else {
				// A collected resolver is not an error: a false value with no exception makes
				// onPostExecute set ScanState.Cancelled.
				result = new Result<Boolean>(false);
			}
		} catch (Exception ex) {
			// A failed query carries the exception, so onPostExecute only logs it and leaves the
			// scan state unchanged. Lists already set before the failure stay replaced.
			result = new Result<>(false, ex);
		}
		return result;
	}

	@Override
	public void onPostExecute(Result<Boolean> result) {
		try {
			if (result.error == null) {
				// If no source is registered, nothing is reported. If the source is not a
				// MediaStoreWatcher, the cast throws ClassCastException, which is caught and
				// logged.
				MediaStoreSource source = ServiceLocator.get(MediaStoreSource.class);
				if (source != null) {
					ScanState state = result.value.booleanValue() ? ScanState.Done : ScanState.Cancelled;
					((MediaStoreWatcher) source).setState(state);
				}
			} else {
				AntiquityLog.logException(ContentSyncTask.class.getSimpleName(), result.error);
			}
		} catch (Exception ex) {
			AntiquityLog.logException(ContentSyncTask.class.getSimpleName(), ex);
		}
	}

	public ContentSyncTask (ContentResolver resolver) {
		resolverRef = new WeakReference<ContentResolver>(resolver);
	}
}
