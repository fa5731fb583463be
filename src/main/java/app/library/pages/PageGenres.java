/*
 * Shows the genres of the music library and queues their songs for playback. onCreateView reads
 * the source id and content mode from the fragment arguments and prepares hidden views.
 * onViewCreated or onToggle then runs LoadGenresTask, which takes the genres from the shared cache
 * or a resolver query on a background thread. Back on the UI thread it publishes the genres field
 * and the FolderAdapter together, and until then counts are 0 and actions do nothing. Tapping a
 * genre opens its content screen, while setItemSelected and canPerformAction hand songs to the
 * playlist through background tasks.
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
import app.music.queue.PlaylistManager;
import app.model.Genre;
import app.prefs.SettingsPrefs;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.common.adapter.AppUtils;
import app.listener.ToggleListener;
import app.result.Result;
import app.settings.ContentMode;
import app.types.ScanDepth;
import app.ui.contracts.HomeScreen;
import app.ui.list.FolderAdapter;
import app.ui.page.LibraryPageBase;
import app.ui.toast.ToastHelper;
import app.ui.toast.ToastPosition;

import com.syterel.layouts.Activities.Library.ActivityGenreContent;

import java.util.ArrayList;

public class PageGenres extends LibraryPageBase implements ToggleListener, AdapterView.OnItemClickListener
{
    /**
     * Progress indicator shown while LoadGenresTask runs; it is hidden again on both success and
     * failure.
     */
    private View waitingView;
    /**
     * Genres behind the current adapter; null until the first LoadGenresTask finishes, and written
     * only on the UI thread in onPostExecute.
     */
    private ArrayList<Genre> genres;
    private Activity activity;
    private View rootView;
    /**
     * FullContent when there are no arguments; otherwise taken from the arguments, and used to
     * choose between the shared cache and a filtered query.
     */
    private ContentMode contentMode;
    private AbsListView listView;
    /**
     * Id the list is filtered by in non-full modes: -1 when the arguments lack the key, 0 when
     * there are no arguments. It is also part of the saved list-state key.
     */
    private int sourceId;
    
    /**
     * In selection mode the base class count of marked items wins; otherwise every loaded genre
     * counts, so 12 loaded genres outside selection mode give 12.
     */
    @Override
    public int getSelectedCount() {
        if (selectionMode) {
            return selectedCount;
        } 
        else if (genres != null) {
            return genres.size();
        }
        
        return 0;
    }

    /**
     * Chooses between the singular, plural and many-form genre strings through the shared count
     * formatter.
     */
    @Override
    public String formatCount(int count, boolean isPlural) {
        return AppUtils.formatCount(getContext(), count,
                StringIds.genre, StringIds.genres, StringIds.genres_many, isPlural);
    }
    
    /**
     * Starts work only when genres are loaded and non-empty. It returns true as soon as the task
     * is started, before any song is added, and false when loading has not finished or starting
     * the task throws.
     */
    @Override
    public boolean canPerformAction(boolean replacePlaylist)
    {
        try
        {
            if (genres != null && genres.size() > 0) {
                ArrayList<Genre> genresToPlay = filterSelected(genres);
                
                // Context and resolver are read from the activity here, so a null activity throws
                // into the catch and the method returns false.
                AddAllGenresTask task = new AddAllGenresTask(activity.getApplicationContext(), activity.getContentResolver());
                // The flag must be set before execute, because doInBackground reads it on the
                // worker thread.
                task.replace = replacePlaylist;
                
                task.execute(genresToPlay);
                
                return true;
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
        
        return false;
    }
    
    /**
     * Resolves the tapped row through the adapter, so a missing adapter or an out-of-range
     * position throws and yields false. The genre is queued asynchronously, and true only means
     * the task started.
     */
    @Override
    public boolean setItemSelected(int position, boolean replacePlaylist)
    {
        try
        {
            Genre genre = (Genre) listView.getAdapter().getItem(position);
            if (genre != null)
            {
                AddGenreTask task = new AddGenreTask(activity.getApplicationContext(), activity.getContentResolver());
                task.replace = replacePlaylist;
                
                task.execute(genre);
                
                // A toast confirms appends only; replacing the playlist shows none.
                if (!replacePlaylist)
                {
                    String message = String.format(getString(StringIds.genre_added), genre.name);
                    ToastHelper.showToast(getContext(), message, ToastPosition.TopAtList);
                }
                
                return true;
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
        
        return false;
    }

    @Override
    public void onPause()
    {
    	// The base call runs even when saving the list state throws.
    	super.onPause();
    	
        try {
            // Page key, mode and source id match the ones LoadGenresTask passes to
            // restoreListState after a load.
            AppUtils.saveListState(listView, "PageGenres", contentMode, sourceId);
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
    }
    
    @Override
    public void onItemPicked(int position)
    {
    	try {
    		// Scrolls the list to the picked index; a null list throws and is only logged.
    		listView.setSelection(position);
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long resourceId)
    {
        // The base handler runs first even in selection mode, where this method then stops without
        // navigating.
        super.onItemClick(adapterView, view, position, resourceId);
            
        try
        {
            if (selectionMode) {
                return;
            }
        
            // Only rows served by a FolderAdapter lead to navigation.
            if (adapterView != null && (adapterView.getAdapter() instanceof FolderAdapter))
            {
                Genre item = (Genre) listView.getAdapter().getItem(position);
                
                Intent intent = new Intent(activity, ActivityGenreContent.class);
                // The genre's mediaId travels under the same key that onCreateView reads into
                // sourceId.
                intent.putExtra("com.syterel.library.KEY_TRACK_MUSIC_ID", item.mediaId);
                startActivity(intent);
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.page_library, container, false);
        
        try
        {
            activity = getActivity();
        
            // FullContent is the default only without arguments. When arguments exist the mode
            // comes solely from KEY_PAGE_MODE; if that key is absent the mode is null, and null
            // takes the non-full branches.
            contentMode = ContentMode.FullContent;
             
            Bundle args = getArguments();
            
            if (args != null)
            {
                sourceId = args.getInt("com.syterel.library.KEY_TRACK_MUSIC_ID", -1);
                contentMode = (ContentMode) args.getSerializable("com.syterel.library.KEY_PAGE_MODE");
            }
            
            // initViews needs rootView and contentMode to be set first.
            initViews();
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
        
        // The inflated view is returned even when setup throws.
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
            	LoadGenresTask task = new LoadGenresTask(activity.getContentResolver(), rootView.getContext());
            	
                // Full-content mode may use the shared cache; other modes query the resolver
                // filtered by sourceId.
                if (contentMode == ContentMode.FullContent) {
                    task.execute(AppUtils.genres);
                }
                else {
                    task.execute((ArrayList<Genre>) null);
                }
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
    }

    /**
     * Reloads when no adapter is attached or settings changed, but a task is executed only in
     * full-content mode, where the cached list is passed so an existing cache skips the query.
     */
    @Override
    public void onToggle(boolean settingsChanged)
    {
        try
        {
            if (null == listView.getAdapter() || settingsChanged)
            {
            	LoadGenresTask task = new LoadGenresTask(activity.getContentResolver(), rootView.getContext());
            	
                if (contentMode == ContentMode.FullContent) {
                    task.execute(AppUtils.genres);
                }
            }
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
    }
    
    /**
     * The list and the waiting view both start invisible; LoadGenresTask's onPreExecute later
     * shows the waiting view. The alphabetic content is shown only in full-content mode with the
     * ABC-listing preference on.
     */
    private void initViews()
    {
        try
        {
            super.initViews(rootView);
            
            setContentVisible(contentMode == ContentMode.FullContent && SettingsPrefs.isAbcListing());
            
            listView = (AbsListView) rootView.findViewById(ViewIds.list);
            // Clicks on list rows come to onItemClick on this page.
            listView.setOnItemClickListener(this);
            listView.setVisibility(View.INVISIBLE);
            
            waitingView = rootView.findViewById(ViewIds.waiting);
            waitingView.setVisibility(View.INVISIBLE);
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
    }
    
    @Override
    public String getPageKey()
    {
    	return "PageGenres";
    }
    
    @Override
    public void onDestroyView()
    {
    	try {
    		// Item tags are cleared and the list released before the base class tears down the
    		// view.
    		AppUtils.clearItemTags(listView);
    		AppUtils.releaseView(listView);
        }
        catch (Exception ex) {
        	AntiquityLog.logException("PageGenres", ex);
        }
    	
    	super.onDestroyView();
    }
    
    
    /**
     * Loads genres with a single argument: a list to use as is, or null to query the resolver.
     * onPreExecute and onPostExecute run on the UI thread and touch the views; doInBackground uses
     * only the resolver, the shared cache and this task's fields.
     */
    private class LoadGenresTask extends AsyncTask<ArrayList<Genre>, Void, Result<FolderAdapter>>
    {
        private ContentResolver resolver;
        private Context context;
        private ArrayList<Genre> loadedGenres;

        public LoadGenresTask(ContentResolver resolver, Context context)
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
        protected Result<FolderAdapter> doInBackground(ArrayList<Genre>... inputGenres)
        {
            try
            {
                // Only the first argument is read; every caller passes exactly one.
                ArrayList<Genre> genreList = inputGenres[0];
                if (genreList == null) {
                    // On a first open in full-content mode with no cached list, null arrives here,
                    // the resolver is queried, and setGenres below stores the result; later opens
                    // pass the cached list and skip the query.
                    genreList = AppUtils.queryGenres(resolver, contentMode, sourceId).getGenres(ScanDepth.SHALLOW);
                }
                
                if (contentMode == ContentMode.FullContent) {
                    // Only the full list is cached, so a filtered list never takes the place of
                    // the shared one.
                    AppUtils.setGenres(genreList);
                }
                
                // Kept here and assigned to the page field on the UI thread, together with the
                // adapter; until then getSelectedCount reports 0 and canPerformAction returns false.
                this.loadedGenres = genreList;
                
                FolderAdapter adapter = new FolderAdapter(context, 0, genreList, getPageKey());
                
                return new Result<FolderAdapter>(adapter);
            }
            catch (Exception ex) {
                // Exceptions come back inside the Result so the UI thread decides what to show.
                return new Result<FolderAdapter>(ex);
            }
        }

        @Override
        protected void onPostExecute(Result<FolderAdapter> result)
        {
            try
            {
                if (result.error == null)
                {
                    FolderAdapter adapter = result.value;
                    // The page serves as the adapter's image fetcher and is set before the adapter
                    // is attached.
                    adapter.imageFetcher = PageGenres.this;
                    genres = this.loadedGenres;
                    listView.setAdapter(adapter);
                    
                    listView.setVisibility(View.VISIBLE);
                    waitingView.setVisibility(View.INVISIBLE);
                    // Restored after setAdapter, when there are rows to scroll to, with the same
                    // key that onPause saves under.
                    AppUtils.restoreListState(listView, "PageGenres", contentMode, sourceId);
                    
                    loadItems(context, genres);
                }
                else {
                    // On failure both views stay hidden, leaving an empty page, and genres keeps
                    // its previous value.
                    listView.setVisibility(View.INVISIBLE);
                    waitingView.setVisibility(View.INVISIBLE);
                    
                    AntiquityLog.logException("PageGenres", result.error);
                }
            }
            catch (Exception ex) {
            	AntiquityLog.logException("PageGenres", ex);
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress)
        {
        }
    }
    
    /**
     * Queues the songs of several genres in one background pass; replace must be set before
     * execute.
     */
    private class AddAllGenresTask extends AsyncTask<ArrayList<Genre>, Void, Result<Boolean>>
    {
        private ContentResolver resolver;
        boolean replace;

        public AddAllGenresTask(Context context, ContentResolver resolver)
        {
            super();
            this.resolver = resolver;
            this.replace = false;
        }
        
        @Override
        protected Result<Boolean> doInBackground(ArrayList<Genre>... inputGenres)
        {
            try
            {
                if (replace) {
                    // The playlist is cleared once before the loop, and each genre is then passed
                    // with false, so the replace choice is made only by this clear.
                    PlaylistManager.clearPlaylist();
                }
                
                ArrayList<Genre> genresToPlay = inputGenres[0];
                
                if (genresToPlay != null)
                {
                    // iterate over a copy of the list
                    ArrayList<Genre> genresToPlayClone = new ArrayList<Genre>(genresToPlay);
                    
                    for (Genre genreToPlay : genresToPlayClone)
                    {
                        // Each genre's songs come from a by-genre query on its mediaId.
                        SongList songList = AppUtils.queryArtistsDefault(resolver,
                                ContentMode.ContentByGenre, genreToPlay.mediaId).getSongs(ScanDepth.SHALLOW);

                        PlaylistManager.replacePlaylist(songList, false);
                    }
                }
                
                if (replace) {
                    // The service is notified only after a replace.
                    AppUtils.sendToService("PLAYLIST_UPDATED");
                }
                
                return new Result<Boolean>(true);
            }
            catch (Exception ex) {
                // A failure returns false together with the exception.
                return new Result<Boolean>(false, ex);
            }
        }

        @Override
        protected void onPostExecute(Result<Boolean> result)
        {
            try
            {
                if (result.error == null)
                {
                    // The spinner is switched off only on success; failures are just logged.
                    AppUtils.switchSpinner(HomeScreen.class, false);
                }
                else {
                	AntiquityLog.logException("PageGenres", result.error);
                }
            }
            catch (Exception ex) {
            	AntiquityLog.logException("PageGenres", ex);
            }
        }
    }
    
    /**
     * Queues the songs of one genre; the result holds that song list, or null when the genre is
     * null.
     */
    private class AddGenreTask extends AsyncTask<Genre, Void, Result<SongList>>
    {
        private ContentResolver resolver;
        boolean replace;

        public AddGenreTask(Context context, ContentResolver resolver)
        {
            super();
            this.resolver = resolver;
            this.replace = false;
        }
        
        @Override
        protected Result<SongList> doInBackground(Genre... genre)
        {
            try
            {
                SongList songList = null;
                
                Genre genreToPlay = genre[0];
                
                if (genreToPlay != null)
                {
                    songList = AppUtils.queryArtistsDefault(resolver,
                            ContentMode.ContentByGenre, genreToPlay.mediaId).getSongs(ScanDepth.SHALLOW);
                
                    // Here the page's flag goes straight to replacePlaylist, unlike in
                    // AddAllGenresTask.
                    PlaylistManager.replacePlaylist(songList, replace);
                    
                    if (replace) {
                        AppUtils.sendToService("PLAYLIST_UPDATED");
                    }
                }
                
                return new Result<SongList>(songList);
            }
            catch (Exception ex) {
                return new Result<SongList>(ex);
            }
        }

        @Override
        protected void onPostExecute(Result<SongList> result)
        {
            try
            {
                if (result.error == null)
                {
                    AppUtils.switchSpinner(HomeScreen.class, false);
                }
                else {
                	AntiquityLog.logException("PageGenres", result.error);
                }
            }
            catch (Exception ex) {
            	AntiquityLog.logException("PageGenres", ex);
            }
        }
    }
}
