/*
 * Runs a playlist sort off the main thread and wraps it with UI updates on the playlist page.
 * onPreExecute shows a sorting indicator and saves the list position. doInBackground sorts by the
 * first SortOrder argument and wraps the outcome in a Result. onPostExecute hides the indicator,
 * restores the saved position and logs any error the background step carried. The context and the
 * page are held only weakly, so either may be gone when a step runs, and that step then skips the
 * work that needs it.
 */
package app.playlist.menu;

import android.content.Context;
import android.os.AsyncTask;

import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.music.shuffle.DefaultSort;
import app.music.queue.PlaylistManager;
import app.common.adapter.AppUtils;
import app.resources.StringIds;
import app.result.Result;
import app.types.SortOrder;

import java.lang.ref.WeakReference;

public class SortPlaylistTask extends AsyncTask {
	
	/**
	 * Held weakly so a running task does not keep the page alive; each UI step dereferences it
	 * again and does nothing with it when it has been collected.
	 */
	public WeakReference<PlaylistEventListener> fragmentRef;
	public WeakReference<Context> contextRef;
	
	
	/*------------------------------------------------------*\
	|*						Constructors					*|
	\*------------------------------------------------------*/
	
	public SortPlaylistTask(Context context, PlaylistEventListener pageListener) {
		this.contextRef = new WeakReference<Context>(context);
		this.fragmentRef = new WeakReference<PlaylistEventListener>(pageListener);
	}
	
	
	/*------------------------------------------------------*\
	|*							Public						*|
	\*------------------------------------------------------*/
	
	@Override
	public Object doInBackground(Object[] parms) {
		// Only args[0] is read, so the caller must pass at least one SortOrder; an empty array
		// throws inside the try and comes back as an error Result.
		SortOrder[] args = (SortOrder[]) parms;
		Result<Boolean> result;
		
		try {
			Context context = ServiceLocator.dereference(contextRef);
			
			if (context != null)
				PlaylistManager.sortPlaylist(context, args[0]);
			
			// Success is reported even when the context was already collected and no sort ran.
			result = new Result<Boolean>(true);
		}
		catch (Exception error) {
				result = new Result<Boolean>(error);
		}
		
		return result;
	}
	
	
	@Override
	public void onPostExecute(Object o) {
		Result<Boolean> result = (Result<Boolean>) o;
		
		try {
			PlaylistEventListener playlistListener = ServiceLocator.dereference(fragmentRef);
			
			if (playlistListener != null) {
				// The listener must be a PlaylistFragmentBase; any other type throws here, before
				// the inner try, and the outer catch logs it.
				PlaylistFragmentBase fragment = (PlaylistFragmentBase)playlistListener;
				
				try {
					fragment.onToggle(false);
					fragment.showWaiting(false, StringIds.loading);
					// Uses the same tag and key as the save in onPreExecute; the two calls must
					// stay in step or the position is not found.
					AppUtils.restoreListPosition(fragment.listView, "FragmentPlaylistBase", DefaultSort.defaultKey);
				}
				catch (Exception error) {
					AntiquityLog.logException("FragmentPlaylistBase", error);
				}
			}
			
			// A background failure is only logged, after the page has already been reset, so the
			// UI looks the same whether or not the sort succeeded.
			if (result.error != null)
				AntiquityLog.logException("SortPlaylistTask", result.error);
		}
		catch (Exception error) {
			AntiquityLog.logException("SortPlaylistTask", error);
		}
	}
	
	
	@Override
	public void onPreExecute() {
		try {
			PlaylistEventListener playlistListener = ServiceLocator.dereference(fragmentRef);
			
			if (playlistListener != null) {
				PlaylistFragmentBase fragment = (PlaylistFragmentBase)playlistListener;
				
				try {
					fragment.showWaiting(true, StringIds.sorting);
					AppUtils.saveListPosition(fragment.listView, "FragmentPlaylistBase", DefaultSort.defaultKey);
				}
				catch (Exception error) {
					AntiquityLog.logException("FragmentPlaylistBase", error);
				}
			}
		}
		catch (Exception error) {
			AntiquityLog.logException("SortPlaylistTask", error);
		}
	}
}
