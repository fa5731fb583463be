/*
 * Shows the album list of the music library and queues album songs for playback. onCreateView
 * reads the page mode and selected id from the arguments and finds the list and waiting views.
 * onViewCreated and onToggle then start LoadAlbumsTask, which reuses the shared album list for
 * full content or queries a filtered one, then fills the list on the UI thread. Taps open the
 * album content screen, while setItemSelected and canPerformAction send albums to the playlist
 * through background tasks, and onPause saves the scroll state.
 */
package app.library.pages;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.music.list.SongList;
import app.music.queue.PlaylistManager;
import app.model.Album;
import app.prefs.SettingsPrefs;
import app.listener.ToggleListener;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.result.Result;
import app.settings.ContentMode;
import app.types.ScanDepth;
import app.ui.contracts.HomeScreen;
import app.ui.list.AlbumAdapter;
import app.ui.page.LibraryPageBase;
import app.ui.toast.ToastHelper;
import app.ui.toast.ToastPosition;

import com.syterel.layouts.Activities.Library.ActivityAlbumContent;

import java.util.ArrayList;

/**
 * Page containing album data.
 */
public class AlbumsPage extends LibraryPageBase implements 
		AdapterView.OnItemClickListener, ToggleListener {

	public AbsListView listView;
	public View waitingView;
	public View rootView;
	/**
	 * Assigned only on the UI thread in LoadAlbumsTask.onPostExecute, and null until the first
	 * load finishes; getSelectedCount and canPerformAction check for that.
	 */
	public ArrayList<Album> albums;
	public Activity activity;
	/**
	 * Defaults to FullContent in onCreateView and is replaced by the page mode from the arguments
	 * when arguments exist.
	 */
	public ContentMode mode;
	/**
	 * Read from the arguments, or -1 when they lack the key; it stays 0 when there are no
	 * arguments. It goes with mode to the album query and to list-state save and restore.
	 */
	public int selectedId;

	@Override
	public void onPause() {
		super.onPause();
		try {

			// The state is keyed by page name, mode and selectedId, so restoreListState after the
			// next load finds the position saved for the same filter.
			AppUtils.saveListState(listView, "PageAlbums", mode, selectedId);
			
		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
	}

	@Override
	public String getPageKey() {
		return "PageAlbums";
	}
	
	@Override
	public int getSelectedCount() {
		// In selection mode the base page's selectedCount is used; otherwise the count is the
		// number of loaded albums, or 0 before loading finishes.
		int count = 0;
		if (this.selectionMode)
			count = this.selectedCount;
		
		else if (this.albums != null)
			count = albums.size();
		
		return count;
	}
	
	@Override
	public String formatCount(int count, boolean bracketed) {
		return AppUtils.formatCount(getContext(), count, StringIds.album, StringIds.albums, StringIds.albums_many, bracketed);
	}
	
	@Override
	public boolean setItemSelected(int position, boolean play) {
		try {
			
			// position indexes the list adapter. A null item returns false without starting a
			// task.
			Album album = (Album) listView.getAdapter().getItem(position);
			
			if (album != null) {
				
				// play becomes updatePlaylist. When it is false, a toast naming the album is shown
				// instead, and the task does not message the service.
				AddAlbumTask task = new AddAlbumTask(this.activity.getApplicationContext(), this.activity.getContentResolver());
				task.updatePlaylist = play;
				task.execute(album);
				
				if (!play){
					String msg = String.format(getString(StringIds.album_added), album.name);
					ToastHelper.showToast(getContext(), msg,	ToastPosition.TopAtList);
				}
				
				return true;
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
		
		return false;
	}
	
	@Override
	public boolean canPerformAction(boolean showOptions) {
		try {
			
			// An empty or not yet loaded list returns false and starts no task.
			if (this.albums != null && this.albums.size() > 0) {
			
				ArrayList<Album> selectedItems = filterSelected(this.albums);
	
				// showOptions becomes updatePlaylist, which makes AddAllTask clear the playlist
				// before adding and send PLAYLIST_UPDATED at the end.
				AddAllTask addAllTask = new AddAllTask(this.activity.getApplicationContext(),this.activity.getContentResolver());
				addAllTask.updatePlaylist = showOptions;
				addAllTask.execute(selectedItems);
				
				return true;
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
		
		return false;
	}

	/**
	 * Adds the songs of one album to the playlist in the background.
	 */
	private class AddAlbumTask extends AsyncTask<Album, Void, Result<SongList>> {

		public ContentResolver resolver;
		public boolean updatePlaylist;

		public AddAlbumTask(Context context, ContentResolver resolver) {
			this.resolver = resolver;
			// Callers set updatePlaylist after construction and before execute.
			this.updatePlaylist = false;
		}

		@Override
		public Result<SongList> doInBackground(Album... params) {

			Result<SongList> result;

			try {

				// Only the first album passed to execute is used. A null album skips the query and
				// yields a result holding a null song list.
				Album album = params[0];
				SongList songList = null;

				if (album != null) {

					songList = AppUtils.queryArtistsDefault(this.resolver, ContentMode.ContentByAlbum, album.mediaId).getSongs(ScanDepth.SHALLOW);
					
					// The songs are handed to PlaylistManager with the updatePlaylist flag, and
					// the service message follows only when that flag is set.
					PlaylistManager.replacePlaylist(songList, updatePlaylist);
					
					if (updatePlaylist)
						AppUtils.sendToService("PLAYLIST_UPDATED");
				}
				
				result = new Result<SongList>(songList);

			} catch (Exception e) {
				// Failures are carried in the result instead of thrown, so onPostExecute on the UI
				// thread decides how to report them.
				result = new Result<SongList>(e);
			}
			return result;
		}

		@Override
		public void onPostExecute(Result<SongList> result) {
			try {

				if (result.error == null) {

					// On success the home screen spinner is switched off. On error the spinner is
					// left as is and only the exception is logged.
					AppUtils.switchSpinner(HomeScreen.class, false);

				} else
					AntiquityLog.logException("PageAlbums", result.error);

			} catch (Exception e) {
				AntiquityLog.logException("PageAlbums", e);
			}
		}
	}

	/**
	 * Adds the songs of the given albums to the playlist in the background.
	 */
	private class AddAllTask extends AsyncTask<ArrayList<Album>, Void, Result<Boolean>> {

		public ContentResolver resolver;
		public boolean updatePlaylist;

		public AddAllTask(Context applicationContext,
				ContentResolver resolver) {

			this.resolver = resolver;
			this.updatePlaylist = false;
		}

		@Override
		public Result<Boolean> doInBackground(ArrayList<Album>... params) {

			Result<Boolean> result;

			try {

				// The playlist is cleared before any album is added, and only when updatePlaylist
				// is set.
				if (updatePlaylist)
					PlaylistManager.clearPlaylist();
				
				ArrayList<Album> albums = params[0];
				
				if (albums != null) {

					// Iterating a copy means changes made to the passed list after this point do
					// not affect the loop.
					ArrayList<Album> works = new ArrayList<Album>(albums);
					
					for (Album album : works) {

						SongList songList = AppUtils.queryArtistsDefault(resolver, ContentMode.ContentByAlbum, album.mediaId).getSongs(ScanDepth.SHALLOW);
						
						PlaylistManager.replacePlaylist(songList, false);
					}
				}

				// Each album was added with false, so the service is messaged once after the loop
				// rather than once per album.
				if (updatePlaylist)
					AppUtils.sendToService("PLAYLIST_UPDATED");
				
				result = new Result<Boolean>(Boolean.valueOf(true));

			} catch (Exception e) {
				// The failure result carries false plus the exception; onPostExecute looks only at
				// error.
				result = new Result<Boolean>(Boolean.valueOf(false), e);
			}
			return result;
		}

		@Override
		public void onPostExecute(Result<Boolean> result) {
			try {

				if (result.error == null) {

					AppUtils.switchSpinner(HomeScreen.class, false);

				} else
					AntiquityLog.logException("PageAlbums", result.error);

			} catch (Exception e) {
				AntiquityLog.logException("PageAlbums", e);
			}
		}
	}

	/**
	 * Loads the Album items and builds the list adapter in the background.
	 */
	private class LoadAlbumsTask extends AsyncTask<ArrayList<Album>, Void, Result<AlbumAdapter>> {

		public ContentResolver resolver;
		public Context context;
		private ArrayList<Album> loadedAlbums;

		public LoadAlbumsTask(ContentResolver resolver, Context context) {
			this.resolver = resolver;
			this.context = context;
		}

		@Override
		public void onPreExecute() {
			// Runs on the UI thread before the background load, showing the waiting view in place
			// of the list.
			listView.setVisibility(View.INVISIBLE);
			waitingView.setVisibility(View.VISIBLE);
		}

		@Override
		public Result<AlbumAdapter> doInBackground(
				ArrayList<Album>... params) {

			Result<AlbumAdapter> result;

			try {

				ArrayList<Album> albums = params[0];

				// A null argument means there is no cached list, so albums are queried for the
				// current mode and selectedId. In FullContent the caller passes AppUtils.albums,
				// which is null before the first load, so that path also queries.
				if (albums == null) {

					albums = AppUtils.queryAlbums(this.resolver, mode, selectedId, false).getAlbums(ScanDepth.SHALLOW);
				}
				
				// Only the unfiltered list is stored back, so later FullContent loads reuse it
				// without a query.
				if (mode == ContentMode.FullContent)
					AppUtils.setAlbums(albums);
				
				// The loaded list is kept here and assigned to the page field on the UI thread,
				// together with the adapter.
				this.loadedAlbums = albums;
				
				AlbumAdapter adapter = new AlbumAdapter(this.context, 0, albums, getPageKey());
				result = new Result<AlbumAdapter>(adapter);

			} catch (Exception e) {
				result = new Result<AlbumAdapter>(e);
			}

			return result;
		}

		@Override
		public void onPostExecute(Result<AlbumAdapter> result) {
			try {

				if (result.error == null) {

					AlbumAdapter adapter = (AlbumAdapter) result.value;
					// The page itself is given to the adapter as its imageFetcher.
					adapter.imageFetcher = AlbumsPage.this;
					
					AlbumsPage.this.albums = this.loadedAlbums;
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					waitingView.setVisibility(View.INVISIBLE);

					// Restoring after setAdapter lets the saved position apply to the new rows.
					AppUtils.restoreListState(listView, "PageAlbums", mode, selectedId);
					
					// albums here is the page field assigned just above, that is, the list loaded
					// by this task.
					loadItems(this.context, albums);

				} else {

					// On failure both the list and the waiting view are hidden, and the error is
					// only logged.
					listView.setVisibility(View.INVISIBLE);
					waitingView.setVisibility(View.INVISIBLE);

					AntiquityLog.logException("PageAlbums", result.error);
				}

			} catch (Exception e) {
				AntiquityLog.logException("PageAlbums", e);
			}
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}
	}

	@Override
	public void onItemPicked(int position) {
		try {
		
			// Scrolls the list to the given position.
			listView.setSelection(position);
			
		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		super.onItemClick(parent, view, position, id);
		
		try {

			// super.onItemClick runs first in every case; in selection mode nothing further
			// happens.
			if (this.selectionMode) {
				return;
			}
			
			Album album;
			Intent intent;

			// Only a list backed by an AlbumAdapter opens the album content screen, passing the
			// album's mediaId under the track music id key.
			if (parent != null
					&& parent.getAdapter() instanceof AlbumAdapter) {

				album = (Album) listView.getAdapter().getItem(position);
				
				intent = new Intent(this.activity, ActivityAlbumContent.class);
				intent.putExtra("com.syterel.library.KEY_TRACK_MUSIC_ID", album.mediaId);
				startActivity(intent);
			}

		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated outside the try, so a view is still returned when the setup below throws.
		this.rootView = inflater.inflate(LayoutIds.page_library, container, false);

		try {

			this.activity = getActivity();
			this.mode = ContentMode.FullContent;
			
			Bundle bundle = getArguments();
			
			if (bundle != null){
			
				this.selectedId = bundle.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID", -1);
				// A bundle without the page mode key yields null here, which then takes the
				// non-FullContent paths and passes null to the task.
				this.mode = (ContentMode) bundle.getSerializable("com.syterel.library.KEY_PAGE_MODE");
			}
			
			setupViews();

		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
		
		return this.rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		try {
			
			ListAdapter adapter = listView.getAdapter();
		
			if (adapter == null) {

				LoadAlbumsTask loadTask = new LoadAlbumsTask(this.activity.getContentResolver(), this.rootView.getContext());
				
				// FullContent passes the shared cached list; other modes pass null to force a
				// filtered query.
				if (mode == ContentMode.FullContent)
					loadTask.execute(AppUtils.albums);
				
				else
					loadTask.execute((ArrayList<Album>)null);
			}

		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
		
	}

	@Override
	public void onToggle(boolean forceUpdate) {
		try {

			ListAdapter adapter = listView.getAdapter();
			
			// forceUpdate reloads even when an adapter exists. In FullContent the shared list is
			// still passed, so a cached list is reused rather than queried again.
			if (adapter == null || forceUpdate) {

				LoadAlbumsTask loadTask = new LoadAlbumsTask(this.activity.getContentResolver(), this.rootView.getContext());

				if (mode == ContentMode.FullContent)
					loadTask.execute(AppUtils.albums);
				
				else
					loadTask.execute((ArrayList<Album>)null);
			}

		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
	}

	public final void setupViews() {

		try {

			initViews(this.rootView);
			
			// The content view is visible only for the unfiltered page when the ABC listing
			// setting is on.
			setContentVisible(mode == ContentMode.FullContent && SettingsPrefs.isAbcListing());
			
			listView = (AbsListView) this.rootView.findViewById(ViewIds.list);
			listView.setOnItemClickListener(this);
			// Both views start hidden; LoadAlbumsTask.onPreExecute later shows the waiting view.
			listView.setVisibility(View.INVISIBLE);

			waitingView = this.rootView.findViewById(ViewIds.waiting);
			waitingView.setVisibility(View.INVISIBLE);
			
		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}
	}

	@Override
	public void onDestroyView() {
		try {

			// Tags are cleared and the list released before the base class tears down the view.
			AppUtils.clearItemTags(listView);
			AppUtils.releaseView(listView);

		} catch (Exception e) {
			AntiquityLog.logException("PageAlbums", e);
		}

		super.onDestroyView();
	}
}
