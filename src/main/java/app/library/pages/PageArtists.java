/*
 * Shows the library's artists in a list and queues their songs into the playlist. In
 * onViewCreated, or in onToggle when forced, LoadArtistsTask hides the list and shows the waiting
 * view. It then builds an ArtistAdapter off the UI thread, using the shared AppUtils.artists cache
 * in FullContent mode or a fresh query by page mode and artistId otherwise. Back on the UI thread
 * it installs the adapter, assigns the artists field and restores the scroll state. A single
 * tapped row runs AddArtistTask and a multi-selection runs AddArtistsTask; both fetch each
 * artist's songs and hand them to PlaylistManager.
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
import app.model.Artist;
import app.prefs.SettingsPrefs;
import app.music.queue.PlaylistManager;
import app.result.Result;
import app.types.ScanDepth;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ui.list.ArtistAdapter;
import app.common.adapter.AppUtils;
import app.ui.contracts.HomeScreen;
import app.ui.page.LibraryPageBase;
import app.settings.ContentMode;
import app.ui.toast.ToastHelper;
import app.ui.toast.ToastPosition;
import app.listener.ToggleListener;

import com.syterel.layouts.Activities.Library.ActivityArtistContent;

import java.util.ArrayList;

public class PageArtists extends LibraryPageBase implements ToggleListener,
		AdapterView.OnItemClickListener {
	public Activity activity;
	public View rootView;

	public View waitingView;
	public AbsListView listView;
	/**
	 * FullContent unless the arguments carry a mode; it decides whether the shared artist cache is
	 * read and written and whether the base content section is shown.
	 */
	public ContentMode pageMode;
	/**
	 * Set to -1 when the arguments lack the key and left at 0 when there are no arguments; it
	 * feeds the query and, with pageMode, the saved list-state key.
	 */
	public int artistId;
	/**
	 * Assigned only in LoadArtistsTask.onPostExecute, so it stays null until the first load
	 * finishes; until then getSelectedCount returns 0 and canPerformAction does nothing.
	 */
	public ArrayList<Artist> artists;

    /*============================================================================*/
	// ITEM SELECTION INTERFACE

	@Override
	public boolean setItemSelected(int position, boolean gather) {
		try {
			Artist artist = (Artist) listView.getAdapter().getItem(position);
			if (artist != null) {
				AddArtistTask task = new AddArtistTask(activity
						.getApplicationContext(),
						activity.getContentResolver());
				// gather becomes noCallback: when true the task notifies the service itself and no
				// toast is shown here.
				task.noCallback = gather;
				task.execute(artist);
				if (!gather) {
					String message = String.format(getString(StringIds.artist_added), artist.name);
					ToastHelper.showToast(getContext(), message,
							ToastPosition.TopAtList);
				}
				// True means the task was started, not that songs were queued; background failures
				// only reach the log.
				return true;
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
		// Reached when the adapter item is null or any step above threw.
		return false;
	}

	@Override
	public boolean canPerformAction(boolean noCallback) {
		try {
			if (artists != null && artists.size() > 0) {
				// The full loaded list goes to the base filterSelected, and the result is handed
				// to a single AddArtistsTask.
				ArrayList<Artist> list = filterSelected(artists);
				AddArtistsTask task = new AddArtistsTask(activity
						.getApplicationContext(),
						activity.getContentResolver());
				task.noCallback = noCallback;
				task.execute(list);
				return true;
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
		return false;
	}

	@Override
	public int getSelectedCount() {
		if (selectionMode) {
			return selectedCount;
		}
		// Outside selection mode this counts every loaded artist, e.g. 25 loaded rows give 25.
		return artists == null ? 0 : artists.size();
	}

	@Override
	public String formatCount(int count, boolean selecting) {
		return AppUtils.formatCount(getContext(), count,
				StringIds.artist, StringIds.artists,
				StringIds.artists_many, selecting);
	}

    /*========================================================================*/

    // FRAGMENT CALLBACKS

	@Override
	public void onPause() {
		super.onPause();
		try {
			// restoreListState in onPostExecute uses the same key, pageMode and artistId, so each
			// mode and artist keeps its own scroll position.
			AppUtils.saveListState(listView, "PageArtists", pageMode, artistId);
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
	}

	@Override
	public String getPageKey() {
		return "PageArtists";
	}

	@Override
	public void onDestroyView() {
		try {
			// Item tags are cleared and the list released before super.onDestroyView() runs.
			AppUtils.clearItemTags(listView);
			AppUtils.releaseView(listView);
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle b) {
		rootView = inf.inflate(LayoutIds.page_library, cont, false);
		try {
			activity = getActivity();

			// set passed Artist ID & mode
			pageMode = ContentMode.FullContent;
			Bundle args = getArguments();
			if(args != null) {
				artistId = args
						.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID", -1);
				pageMode = (ContentMode) args
						.getSerializable("com.syterel.library.KEY_PAGE_MODE");
			}
			// Runs after pageMode is set because initViews reads it to decide content visibility.
			initViews();
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			// Loads only when the list has no adapter yet; onToggle is the path that can force a
			// reload.
			if (listView.getAdapter() == null) {
				LoadArtistsTask task = new LoadArtistsTask(
						activity.getContentResolver(),
						rootView.getContext());
				if (pageMode == ContentMode.FullContent) {
					// The shared cache is passed in full mode; if it is null the task queries and
					// then fills it. Other modes pass null so they always query.
					task.execute(AppUtils.artists);
				} else {
					task.execute((ArrayList<Artist>) null);
				}
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
	}

    /*============================================================================*/

	public final void initViews() {
		try {
			super.initViews(rootView);
			super
					.setContentVisible(pageMode == ContentMode.FullContent
							&& SettingsPrefs.isAbcListing());
			listView = (AbsListView) rootView.findViewById(ViewIds.list);
			listView.setOnItemClickListener(this);
			// Both views start hidden; the load task shows the waiting view first and then swaps
			// it for the list.
			listView.setVisibility(View.INVISIBLE);

			waitingView = rootView.findViewById(ViewIds.waiting);
			waitingView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long unused) {
		super.onItemClick(parent, view, position, unused);
		try {
			// While selecting, the tap is left to the base onItemClick and no detail screen opens.
			if (selectionMode) {
				return;
			}
			if (parent != null && parent.getAdapter() instanceof ArtistAdapter) {
				Artist artist = (Artist) listView.getAdapter().getItem(
						position);
				Intent intent = new Intent(activity,
						ActivityArtistContent.class);
				// The artist's mediaId is sent under the same key this page reads its own artistId
				// from.
				intent.putExtra("com.syterel.library.KEY_TRACK_MUSIC_ID",
						artist.mediaId);
				startActivity(intent);
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
	}

	@Override
	public void onToggle(boolean gather) {
		try {
			boolean empty = listView.getAdapter() == null;
			// Reloads when nothing is shown yet or when gather asks for a refresh; otherwise the
			// current adapter is kept.
			if (empty || gather) {
				LoadArtistsTask task = new LoadArtistsTask(
						activity.getContentResolver(),
						rootView.getContext());
				if (pageMode == ContentMode.FullContent) {
					task.execute(AppUtils.artists);
				} else {
					task.execute((ArrayList<Artist>) null);
				}
			}
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
	}

	@Override
	public void onItemPicked(int position) {
		try {
			listView.setSelection(position);
		} catch (Exception e) {
			AntiquityLog.logException("PageArtists", e);
		}
	}

	private class LoadArtistsTask extends
			AsyncTask<ArrayList<Artist>, Void, Result> {
		public ContentResolver resolver;
		public Context context;
		private ArrayList<Artist> loadedArtists;

		public LoadArtistsTask(ContentResolver resolver, Context context) {
			this.resolver = resolver;
			this.context = context;
		}

		@Override
		public void onPreExecute() {
			listView.setVisibility(View.INVISIBLE);
			waitingView.setVisibility(View.VISIBLE);
		}

		@Override
		public Result doInBackground(ArrayList<Artist>... args) {
			try {
				ArrayList<Artist> list = args[0];
				if (list == null) { // query the artists for the page mode
					ContentMode mode = pageMode;
					list = AppUtils.queryArtists(resolver, mode,
							artistId, false)
							.getArtists(ScanDepth.SHALLOW);
				}
				// Only full-mode results go into the shared cache, so a per-artist list never
				// replaces it.
				if (pageMode == ContentMode.FullContent) {
					AppUtils.setArtists(list);
				}
				// Kept here and assigned to the page field on the UI thread, together with the
				// adapter. getSelectedCount and canPerformAction read it.
				this.loadedArtists = list;
				ArtistAdapter adapter = new ArtistAdapter(context, 0,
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
					ArtistAdapter adapter = (ArtistAdapter) result.value;
					if (adapter != null) {
						// The current search criteria are reapplied so a reloaded list matches the
						// text already in the search view.
						boolean filterSearch = !(searchView
								.getCriteria().isEmpty());
						if (filterSearch) {
							adapter.getFilter().filter(
									searchView.getCriteria());
						}
					}
					adapter.imageFetcher = PageArtists.this;
					artists = this.loadedArtists;
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					waitingView.setVisibility(View.INVISIBLE);
					// Restored after setAdapter so the saved position has rows to land on.
					AppUtils.restoreListState(listView, "PageArtists",
							pageMode, artistId);
					loadItems(context, artists);
				} else {
					// On failure both views are hidden and the previous artists value is kept.
					listView.setVisibility(View.INVISIBLE);
					waitingView.setVisibility(View.INVISIBLE);
					AntiquityLog.logException("PageArtists", result.error);
				}
			} catch (Exception e) {
				AntiquityLog.logException("PageArtists", e);
			}
		}
	}

	private class AddArtistsTask extends
			AsyncTask<ArrayList<Artist>, Void, Result> {
		public ContentResolver resolver;
		public boolean noCallback;

		public AddArtistsTask(Context context, ContentResolver resolver) {
			this.resolver = resolver;
			noCallback = false;
		}

		@Override
		public Result doInBackground(ArrayList<Artist>... params) {
			try {
				// With noCallback the playlist is cleared first, and one PLAYLIST_UPDATED is sent
				// after all artists are processed.
				if (noCallback) {
					PlaylistManager.clearPlaylist();
				}
				ArrayList<Artist> artistList = params[0];
				if (artistList != null) {
					// Iterates over a copy, so later changes to the passed list do not affect the
					// loop.
					ArrayList<Artist> list = new ArrayList<Artist>(
							artistList);
					for (Artist artist : list) {
						SongList tracks = AppUtils.queryArtistsDefault(
								resolver, ContentMode.ContentByArtist,
								artist.mediaId).getSongs(ScanDepth.SHALLOW);
						// Each artist's songs go in with false, so no per-artist notification is
						// requested.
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
					AntiquityLog.logException("PageArtists", result.error);
				}
			} catch (Exception e) {
				AntiquityLog.logException("PageArtists", e);
			}
		}
	}

	private class AddArtistTask extends AsyncTask<Artist, Void, Result> {
		public ContentResolver resolver;
		public boolean noCallback;

		public AddArtistTask(Context context, ContentResolver resolver) {
			this.resolver = resolver;
		}

		@Override
		public Result doInBackground(Artist... params) {
			try {
				SongList tracks = null;
				Artist artist = params[0];
				if (artist != null) {
					tracks = AppUtils.queryArtistsDefault(resolver,
							ContentMode.ContentByArtist, artist.mediaId)
							.getSongs(ScanDepth.SHALLOW);
					// noCallback is passed straight to replacePlaylist; unlike AddArtistsTask the
					// playlist is not cleared first.
					PlaylistManager.replacePlaylist(tracks, noCallback);
					if (noCallback) {
						AppUtils.sendToService("PLAYLIST_UPDATED");
					}
				}
				// tracks stays null when no artist was given, and that still counts as success.
				return new Result(tracks);
			} catch (Exception e) {
				return new Result(e);
			}
		}

		@Override
		public void onPostExecute(Result result) {
			try {
				if (result.error == null) {
					AppUtils.switchSpinner(HomeScreen.class,
							false);
				} else {
					AntiquityLog.logException("PageArtists", result.error);
				}
			} catch (Exception e) {
				AntiquityLog.logException("PageArtists", e);
			}
		}
	}
}
