/*
 * Lists library songs (all songs, those of one source id, or those under a folder path) and adds
 * them to the playlist. onCreateView reads the mode, source id and folder path from the arguments.
 * onViewCreated and onToggle run LoadSongsTask, which fetches the songs on a background thread and
 * publishes the songs field and the SongAdapter together on the UI thread. Queuing happens
 * directly on the UI thread through PlaylistManager. Tapping a song opens the host activity's menu
 * rather than a new screen.
 */
package app.library.pages;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import app.library.LibraryMenuActivityBase;
import app.model.Song;
import app.music.AntiquityLog;
import app.music.list.SongList;
import app.music.queue.PlaylistManager;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.common.adapter.AppUtils;
import app.listener.ToggleListener;
import app.result.Result;
import app.settings.ContentMode;
import app.types.ScanDepth;
import app.types.ViewMode;
import app.ui.contracts.HomeScreen;
import app.ui.list.SongAdapter;
import app.ui.page.LibraryPageBase;
import app.ui.toast.ToastHelper;
import app.ui.toast.ToastPosition;

import java.util.ArrayList;

public class PageSongs extends LibraryPageBase implements ToggleListener, AdapterView.OnItemClickListener
{
    /**
     * Songs behind the adapter; null until the first load completes, so before then counts are 0
     * and canPerformAction returns false.
     */
    private SongList songs;
    private View waitingView;
    private Activity activity;
    private View rootView;
    private ContentMode contentMode;
    private AbsListView listView;
    private int sourceId;
    /**
     * Folder searched in ContentByFolder mode; empty when the arguments lack the key.
     */
    private String folderPath;

    @Override
    public int getSelectedCount() {
        // Selection mode reports the base class count; otherwise all loaded songs count, or 0
        // before loading.
        return selectionMode ? selectedCount : (songs != null ? songs.size() : 0);
    }

    /**
     * Adds one song to the shared playlist, creating the playlist if it is absent, then rebuilds
     * the playback queue. Listeners and the service are told only on replace, and the spinner is
     * switched off every time. A null song does nothing.
     */
    private void addToQueue(Song song, boolean replace)
    {
        if (song != null)
        {
        	int position = 0;
        	
            // A missing playlist is created empty, so the song lands at position 0 whether or not
            // replace is set.
            if (PlaylistManager.playlist == null) {
                PlaylistManager.playlist = new SongList();
            }
            else {
            	if (!replace) {
                    // position is 0 for a new or replaced playlist and the current size when
                    // appending; with 5 queued songs the clone gets playlistIndex 5.
                    position = PlaylistManager.playlist.size();
                }
                else {
                    PlaylistManager.playlist.clear();
                }
            }

            // A clone is queued so that writing its queue position into playlistIndex leaves the song in
            // this list unchanged.
            Song clone = song.clone();
            clone.playlistIndex = position;
            PlaylistManager.playlist.add(clone);
            // The playback queue is rebuilt after every add.
            PlaylistManager.refreshPlaybackQueue();

            if (replace) {
                PlaylistManager.notifyListeners();
            }
            
            if (replace) {
                AppUtils.sendToService("PLAYLIST_UPDATED");
            }
            
            AppUtils.switchSpinner(HomeScreen.class, false);
        }
    }
    
    @Override
    public boolean setItemSelected(int position, boolean replacePlaylist)
    {
        try
        {
            // Resolves the row through the adapter; a missing adapter or a bad position throws,
            // and the method returns false.
            Song song = (Song) listView.getAdapter().getItem(position);
            if (song != null)
            {
                addToQueue(song, replacePlaylist);
                
                // A toast confirms appends only.
                if (!replacePlaylist)
                {
                    String message = String.format(getString(StringIds.song_added), song.name);
                    ToastHelper.showToast(getContext(), message, ToastPosition.TopAtList);
                }
                
                return true;
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
        
        return false;
    }
    
    /**
     * Runs synchronously. Outside selection mode the whole list is handed over; in selection mode
     * only marked songs are, and their flags are reset as they are taken. With 20 songs and 3
     * marked, those 3 are queued and none stay marked. If none are marked, an empty list is still
     * passed and the method returns true.
     */
    @Override
    public boolean canPerformAction(boolean replacePlaylist)
    {
        try
        {
            if (songs != null && songs.size() > 0)
            {
                SongList filteredSongs = songs;
                
                if (selectionMode)
                {
                    filteredSongs = new SongList();
                    for (Song song : songs) {
                        if (song.selected)
                        {
                            song.selected = false;
                            filteredSongs.add(song);
                        }
                    }
                }
                
                if (filteredSongs != null)
                {
                    // Unlike addToQueue, these songs go in without cloning.
                    PlaylistManager.replacePlaylist(filteredSongs, replacePlaylist);
                    
                    if (replacePlaylist) {
                        AppUtils.sendToService("PLAYLIST_UPDATED");
                    }
                    
                    AppUtils.switchSpinner(HomeScreen.class, false);
                }
                
                return true;
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
        
        return false;
    }

    @Override
    public void onPause()
    {
    	super.onPause();
    	
        try {
            // Keyed by page name, mode and source id, matching restoreListState in LoadSongsTask;
            // the folder path is not part of the key.
            AppUtils.saveListState(listView, "PageSongs", contentMode, sourceId);
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long resourceId)
    {
        // The base handler runs first; in selection mode nothing more happens.
        super.onItemClick(adapterView, view, position, resourceId);
        
        try
        {
            if (selectionMode) {
                return;
            }
        
            if (adapterView != null && (adapterView.getAdapter() instanceof SongAdapter))
            {
                try
                {
                    // The menu opens only when the host activity is a LibraryMenuActivityBase, and
                    // other hosts ignore the tap. Errors here are logged under the base-page tag.
                    if (getActivity() instanceof LibraryMenuActivityBase) {
                        ((LibraryMenuActivityBase) getActivity()).showMenu(view, position);
                    }
                }
                catch (Exception ex) {
                	AntiquityLog.logException("LibraryPageBase", ex);
                }
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.page_library, container, false);
        
        try
        {
            activity = getActivity();
        
            contentMode = ContentMode.FullContent;
             
            Bundle args = getArguments();
            
            if (args != null)
            {
                sourceId = args.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID", -1);
                // As on the genre page, FullContent is the default only when there are no
                // arguments; with arguments the mode is whatever KEY_PAGE_MODE holds.
                contentMode = (ContentMode) args.getSerializable("com.syterel.library.KEY_PAGE_MODE");
                folderPath = args.getString("com.syterel.library.KEY_FOLDER_PATH", "");
            }
            
            initViews();
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
        
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        try
        {
            // A load starts only when no adapter is attached yet.
            if (null == listView.getAdapter())
            {
            	LoadSongsTask task = new LoadSongsTask(activity.getContentResolver(), rootView.getContext());
            	
                if (contentMode == ContentMode.FullContent) {
                    task.execute(AppUtils.playlist);
                }
                else {
                    task.execute((SongList) null);
                }
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
    }

    @Override
    public void onToggle(boolean settingsChanged)
    {
        try
        {
            // A settings change forces a reload in every mode: full-content passes the cached
            // list, and other modes pass null to query.
            if (null == listView.getAdapter() || settingsChanged)
            {
            	LoadSongsTask task = new LoadSongsTask(activity.getContentResolver(), rootView.getContext());
            	
                if (contentMode == ContentMode.FullContent) {
                    task.execute(AppUtils.playlist);
                }
                else {
                    task.execute((SongList) null);
                }
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
    }
    
    private void initViews()
    {
        try
        {
            super.initViews(rootView);
            
            // The alphabetic content is shown only in full-content mode with the ABC-listing
            // preference on; both views start hidden until LoadSongsTask runs.
            setContentVisible(contentMode == ContentMode.FullContent && SettingsPrefs.isAbcListing());
            
            listView = (AbsListView) rootView.findViewById(ViewIds.list);
            
            listView.setOnItemClickListener(this);
            listView.setVisibility(View.INVISIBLE);
            
            waitingView = rootView.findViewById(ViewIds.waiting);
            waitingView.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
    }

    @Override
    public String formatCount(int count, boolean isPlural) {
        return AppUtils.formatSongCount(getContext(), count, isPlural);
    }

    @Override
    public ViewMode defaultViewMode() {
        // Songs default to the list layout.
        return ViewMode.ListView;
    }
    
    @Override
    public String getPageKey()
    {
    	return "PageSongs";
    }

    @Override
    public void onItemPicked(int position)
    {
    	try {
    		listView.setSelection(position);
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
    }
    
    @Override
    public void onDestroyView()
    {
    	try {
    		AppUtils.clearItemTags(listView);
    		AppUtils.releaseView(listView);
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageSongs", ex);
        }
    	
    	super.onDestroyView();
    }
    
    
    /**
     * Loads songs from a single argument: a list to use as is, or null to query; only the first
     * argument is read.
     */
    private class LoadSongsTask extends AsyncTask<SongList, Void, Result<SongAdapter>>
    {
        private ContentResolver resolver;
        private Context context;
        private SongList loadedSongs;

        public LoadSongsTask(ContentResolver resolver, Context context)
        {
            super();
            this.resolver = resolver;
            this.context = context;
        }

        @Override
        protected void onPreExecute()
        {
            listView.setVisibility(View.INVISIBLE);
            waitingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Result<SongAdapter> doInBackground(SongList... inputSongs)
        {
            try
            {
                SongList songList = inputSongs[0];
                if (songList == null)
                {
                    // Folder mode searches tracks under folderPath; every other mode, including
                    // full-content with no cached playlist, queries by contentMode and sourceId.
                    songList = (contentMode == ContentMode.ContentByFolder
                            ? AppUtils.searchTracks(resolver, folderPath)
                            : AppUtils.queryArtistsDefault(resolver, contentMode, sourceId)).getSongs(ScanDepth.SHALLOW);
                }
                
                if (contentMode == ContentMode.FullContent) {
                    // Only the full list is cached, in the shared playlist that onViewCreated and
                    // onToggle pass back in.
                    AppUtils.setPlaylist(songList);
                }
                
                // Kept here and assigned to the page field on the UI thread, together with the
                // adapter, so the count stays 0 until the list is shown.
                this.loadedSongs = songList;
                
                SongAdapter adapter = new SongAdapter(context, 0, songList, getPageKey());
                
                return new Result<SongAdapter>(adapter);
            }
            catch (Exception ex) {
                // Exceptions come back inside the Result for the UI thread to handle.
                return new Result<SongAdapter>(ex);
            }
        }

        @Override
        protected void onPostExecute(Result<SongAdapter> result)
        {
            try
            {
                if (result.error == null)
                {
                    SongAdapter adapter = result.value;
                    // The page is set as image fetcher before the adapter is attached.
                    adapter.imageFetcher = PageSongs.this;
                    songs = this.loadedSongs;
                    listView.setAdapter(adapter);
                    
                    listView.setVisibility(View.VISIBLE);
                    waitingView.setVisibility(View.INVISIBLE);
                    // Restored once the adapter is attached, with the key that onPause saves
                    // under.
                    AppUtils.restoreListState(listView, "PageSongs", contentMode, sourceId);
                    
                    loadItems(context, songs);
                }
                else {
                    // On failure both views stay hidden and songs keeps its previous value.
                    listView.setVisibility(View.INVISIBLE);
                    waitingView.setVisibility(View.INVISIBLE);
                    
                    AntiquityLog.logException("PageSongs", result.error);
                }
            }
            catch (Exception ex) {
            	AntiquityLog.logException("PageSongs", ex);
            }
        }
    }
}
