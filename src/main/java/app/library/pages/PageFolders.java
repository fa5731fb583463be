/*
 * Shows the media folders, held as Podcast items whose artist field is used as the folder path,
 * and queues their tracks into the playlist. LoadFoldersTask starts from the shared AppUtils
 * folder cache, querying when it is null, and always writes its result back to that cache. On the
 * UI thread it installs a PlaylistAdapter and assigns the folders field. Tapping a row opens the
 * folder's content screen; selection actions run AddFolderTask or AddFoldersTask, which search
 * tracks by folder path and hand them to PlaylistManager.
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

import app.music.AntiquityLog;
import app.music.list.SongList;
import app.model.Podcast;
import app.prefs.SettingsPrefs;
import app.music.queue.PlaylistManager;
import app.result.Result;
import app.music.shuffle.DefaultSort;
import app.types.ScanDepth;
import app.types.ViewMode;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ui.list.PlaylistAdapter;
import app.common.adapter.AppUtils;
import app.ui.contracts.HomeScreen;
import app.ui.page.LibraryPageBase;
import app.ui.toast.ToastHelper;
import app.ui.toast.ToastPosition;
import app.listener.ToggleListener;

import com.syterel.layouts.Activities.Library.ActivityFolderContent;

import java.util.ArrayList;

public class PageFolders extends LibraryPageBase implements ToggleListener,
		AdapterView.OnItemClickListener {
	public Activity activity;
	public View rootView;

	public View waitingView;
	public AbsListView listView;
	/**
	 * Assigned only when a load succeeds; null before that, which makes getSelectedCount return 0
	 * and canPerformAction do nothing.
	 */
	public ArrayList<Podcast> folders;

	// ////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean setItemSelected(int position, boolean gather) {
		try {
			Podcast folder = (Podcast) listView.getAdapter().getItem(position);
			if (folder != null) {
				AddFolderTask task = new AddFolderTask(activity
						.getApplicationContext(),
						activity.getContentResolver());
				// gather becomes noCallback: when true the task notifies the service and no toast
				// is shown.
				task.noCallback = gather;
				task.execute(folder);
				if (!gather) {
					String message = String.format(getString(StringIds.folder_added),
							folder.name);
					ToastHelper.showToast(getContext(), message,
							ToastPosition.TopAtList);
				}
			}
			// Returns true whenever nothing threw, including when the adapter item was null and no
			// task ran.
			return true;
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
			return false;
		}
	}

	@Override
	public boolean canPerformAction(boolean noCallback) {
		try {
			if (folders != null && folders.size() > 0) {
				ArrayList<Podcast> list = filterSelected(folders);
				AddFoldersTask task = new AddFoldersTask(activity
						.getApplicationContext(),
						activity.getContentResolver());
				task.noCallback = noCallback;
				task.execute(list);
				return true;
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
		return false;
	}

	@Override
	public int getSelectedCount() {
		if (selectionMode) {
			return selectedCount;
		}
		// Outside selection mode the total number of loaded folders is reported.
		return folders == null ? 0 : folders.size();
	}

	@Override
	public String formatCount(int count, boolean selecting) {
		return AppUtils.formatCount(getContext(), count,
				StringIds.folder, StringIds.folders,
				StringIds.folders_many, selecting);
	}

	// ////////////////////////////////////////////////////////////////////////////

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Saved under the page key and DefaultSort.defaultKey; onPostExecute restores with the
			// same pair.
			AppUtils.saveListPosition(listView, "PageFolders",
					DefaultSort.defaultKey);
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle b) {
		rootView = inf.inflate(LayoutIds.page_library, cont, false);
		try {
			activity = getActivity();
			initViews();
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			if (listView.getAdapter() == null) {
				// A null cache makes the task query the folders and fill the cache.
				ArrayList<Podcast> list = AppUtils.getFolders();
				LoadFoldersTask task = new LoadFoldersTask(
						activity.getContentResolver(),
						rootView.getContext());
				task.execute(list);
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
	}

	@Override
	public void onToggle(boolean gather) {
		try {
			boolean empty = listView.getAdapter() == null;
			if (empty || gather) {
				// Reads AppUtils.folders directly, while onViewCreated goes through
				// AppUtils.getFolders().
				ArrayList<Podcast> list = AppUtils.folders;
				LoadFoldersTask task = new LoadFoldersTask(
						activity.getContentResolver(),
						rootView.getContext());
				task.execute(list);
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
	}

	@Override
	public String getPageKey() {
		return "PageFolders";
	}

	@Override
	public void onDestroyView() {
		try {
			// Item tags are cleared and the list released before super.onDestroyView() runs.
			AppUtils.clearItemTags(listView);
			AppUtils.releaseView(listView);
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
		super.onDestroyView();
	}
	
	@Override
	public ViewMode defaultViewMode() {
		return ViewMode.ListView;
	}

	// ////////////////////////////////////////////////////////////////////////////

	public final void initViews() {
		try {
			super.initViews(rootView);
			// Unlike the artists page there is no mode here, so only the ABC listing preference
			// decides visibility.
			super.setContentVisible(SettingsPrefs.isAbcListing());
			listView = (AbsListView) rootView.findViewById(ViewIds.list);
			listView.setOnItemClickListener(this);
			// Both views start hidden until LoadFoldersTask swaps the waiting view for the list.
			listView.setVisibility(View.INVISIBLE);

			waitingView = rootView.findViewById(ViewIds.waiting);
			waitingView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long unused) {
		super.onItemClick(parent, view, position, unused);
		try {
			if (selectionMode) {
				return;
			}
			// Navigation happens only when the tapped list uses a PlaylistAdapter.
			if (parent != null && parent.getAdapter() instanceof PlaylistAdapter) {
				Podcast folder = (Podcast) listView.getAdapter().getItem(
						position);
				Intent intent = new Intent(activity,
						ActivityFolderContent.class);
				// The folder's artist field is sent as the folder path.
				intent.putExtra("com.syterel.library.KEY_FOLDER_PATH",
						folder.artist);
				startActivity(intent);
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
	}

	@Override
	public void onItemPicked(int position) {
		try {
			listView.setSelection(position);
		} catch (Exception e) {
			AntiquityLog.logException("PageFolders", e);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////

	private class LoadFoldersTask extends
			AsyncTask<ArrayList<Podcast>, Void, Result> {
		public ContentResolver resolver;
		public Context context;
		private ArrayList<Podcast> loadedFolders;

		public LoadFoldersTask(ContentResolver resolver, Context context) {
			this.resolver = resolver;
			this.context = context;
		}

		@Override
		public void onPreExecute() {
			listView.setVisibility(View.INVISIBLE);
			waitingView.setVisibility(View.VISIBLE);
		}

		@Override
		public Result doInBackground(ArrayList<Podcast>... args) {
			try {
				ArrayList<Podcast> list = args[0];
				if (list == null) {
					list = AppUtils.queryFolders(resolver);
				}
				// Every result is written to the shared cache, whether it came from the cache or
				// from a query.
				AppUtils.setFolders(list);
				// Kept here and assigned to the page field on the UI thread, together with the
				// adapter. getSelectedCount and canPerformAction read it.
				this.loadedFolders = list;
				PlaylistAdapter adapter = new PlaylistAdapter(context, 0,
						list, getPageKey());
				return new Result(adapter);
			} catch (Exception e) {
				return new Result(e);
			}
		}

		@Override
		public void onProgressUpdate(Void... values) {
		}

		@Override
		public void onPostExecute(Result result) {
			try {
				if (result.error == null) {
					PlaylistAdapter adapter = (PlaylistAdapter) result.value;
					// No search filter is reapplied here, unlike the artists page.
					adapter.imageFetcher = PageFolders.this;
					folders = this.loadedFolders;
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					waitingView.setVisibility(View.INVISIBLE);
					// Restored after setAdapter so the saved position has rows to land on.
					AppUtils.restoreListPosition(listView, "PageFolders",
							DefaultSort.defaultKey);
					// loadItems gets AppUtils.getFolders() rather than the folders field.
					loadItems(context, AppUtils.getFolders());
				} else {
					// On failure both views are hidden and the previous folders value is kept.
					listView.setVisibility(View.INVISIBLE);
					waitingView.setVisibility(View.INVISIBLE);
					AntiquityLog.logException("PageFolders", result.error);
				}
			} catch (Exception e) {
				AntiquityLog.logException("PageFolders", e);
			}
		}
	}

	private class AddFoldersTask extends
			AsyncTask<ArrayList<Podcast>, Void, Result> {
		public ContentResolver resolver;
		public boolean noCallback;

		public AddFoldersTask(Context context, ContentResolver resolver) {
			this.resolver = resolver;
			noCallback = false;
		}

		@Override
		public Result doInBackground(ArrayList<Podcast>... params) {
			try {
				if (noCallback) {
					// With noCallback the playlist is cleared first and one PLAYLIST_UPDATED is
					// sent after the loop.
					PlaylistManager.clearPlaylist();
				}
				ArrayList<Podcast> folderList = params[0];
				if (folderList != null) {
					// The loop runs over a copy, so changes to the passed list during the loop do
					// not affect it.
					ArrayList<Podcast> list = new ArrayList<>(
							folderList);
					for (Podcast folder : list) {
						// Tracks are found by searching with the folder path held in the artist
						// field.
						SongList tracks = AppUtils.searchTracks(resolver,
								folder.artist).getSongs(ScanDepth.SHALLOW);
						PlaylistManager.replacePlaylist(tracks, false);
					}
				}
				if (noCallback) {
					AppUtils.sendToService("PLAYLIST_UPDATED");
				}
				return new Result(true);
			} catch (Exception e) {
				return new Result(false, e);
			}
		}

		@Override
		public void onPostExecute(Result result) {
			try {
				if (result.error == null) {
					AppUtils.switchSpinner(HomeScreen.class,
							false);
				} else {
					AntiquityLog.logException("PageFolders", result.error);
				}
			} catch (Exception e) {
				AntiquityLog.logException("PageFolders", e);
			}
		}
	}

	private class AddFolderTask extends AsyncTask<Podcast, Void, Result> {
		public ContentResolver resolver;
		public boolean noCallback;

		public AddFolderTask(Context context, ContentResolver resolver) {
			this.resolver = resolver;
		}

		@Override
		public Result doInBackground(Podcast... params) {
			try {
				SongList tracks = null;
				if (params[0] != null) {
					tracks = AppUtils.searchTracks(resolver, params[0].artist)
							.getSongs(ScanDepth.SHALLOW);
					// noCallback is forwarded to replacePlaylist; the playlist is not cleared
					// first.
					PlaylistManager.replacePlaylist(tracks, noCallback);
					if (noCallback) {
						AppUtils.sendToService("PLAYLIST_UPDATED");
					}
				}
				// tracks stays null when the folder is null, and that still reports success.
				return new Result(tracks);
			} catch (Exception e) {
				return new Result(e);
			}
		}

		@Override
		public void onPostExecute(Result result) {
			try {
				if (result.error == null) {
					// On success the HomeScreen spinner is switched off; errors are only logged.
					AppUtils.switchSpinner(HomeScreen.class,
							false);
				} else {
					AntiquityLog.logException("PageFolders", result.error);
				}
			} catch (Exception e) {
				AntiquityLog.logException("PageFolders", e);
			}
		}
	}
}
