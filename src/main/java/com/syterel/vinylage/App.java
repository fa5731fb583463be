/*
 * Sets up the app process: keeps a static instance, creates the equalizer, bass-boost and
 * sleep-timer objects, and starts loading songs once storage read permission is available.
 * scanMedia runs PlaylistLoadTask with this object as its callback and adds this instance as a
 * listener on a shared MediaStoreWatcher, which it finds in or adds to ServiceLocator. Watcher
 * states start a content sync (Prepared) or create the notification channel again (Done). A loaded
 * playlist is put into PlaylistManager; when nothing loads, up to three music tracks from
 * MediaStore take its place and the first is stored as the current track.
 */
package com.syterel.vinylage;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import app.music.AntiquityLog;
import app.music.list.SongList;
import app.model.Song;
import app.music.queue.PlaylistManager;
import app.prefs.ImpressionPrefs;
import app.contract.Disposable;
import app.common.adapter.AppUtils;
import app.listener.ImageLoadCallback;
import app.media.MediaStoreSource;
import app.media.MediaStoreWatcher;
import app.media.ScanState;
import app.media.StateListener;
import app.catalog.SleepTimer;
import app.catalog.MediaNotificationHelper;
import app.image.tasks.ContentSyncTask;
import app.playlist.PlaylistLoadTask;
import app.playlist.fragment.PlaylistActionFragment;
import com.app.service.effects.BassBoostEffect;
import com.app.service.effects.EqualizerEffect;
import app.locator.ServiceLocator;

import java.util.ArrayList;

public class App extends Application implements Disposable, StateListener, ImageLoadCallback {
    /**
     * Set in onCreate and cleared in dispose; getContext throws a NullPointerException while it is
     * null.
     */
    public  static App instance;
    public SleepTimer mediaManager;
    public EqualizerEffect cache;
    public BassBoostEffect loader;

    @Override
    public void onCreate() {
        try {
            AntiquityLog.touchClock();
            super.onCreate();
            // It must be set before initialize runs, because initialize calls getContext, which
            // reads this field.
            instance = this;
            initialize();
        }
        catch (Exception e) {
            AntiquityLog.logException("App", e);
        }
    }
    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so on a real device
        // this dispose may never run.
        dispose();
        super.onTerminate();
    }
    /**
     * Returns app's application context
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }
    public BassBoostEffect getLoader(){
        return loader;
    }
    public EqualizerEffect getCache(){
        return cache;
    }
    public SleepTimer getMediaManager(){
        return mediaManager;
    }

    // Creates the effects and the timer, then starts loading the media
    public final void initialize() {
        try         {
            cache = new EqualizerEffect();
            loader = new BassBoostEffect();
            mediaManager = new SleepTimer();

            AppUtils.initialize(getContext());

            scanMedia();
            MediaNotificationHelper.createNotificationChannel(this);
        }
        catch (Exception msg) {
            AntiquityLog.logException("App", msg);
        }
    }// App.initialize()
    public void scanMedia() {
        try {
            // Without the permission nothing is loaded or registered; scanMedia is public and can
            // be called again once access is granted.
            if (hasStoragePermission()) {
                PlaylistLoadTask mediaLoadTask = new PlaylistLoadTask(getContext(), this);
                mediaLoadTask.execute();
                registerListener();
            }
        }
        catch (Exception ex) {
            AntiquityLog.logException("App", ex);
        }
    }
    public boolean hasStoragePermission() {
        // Below API 16 the read permission is not checked and counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    public void registerListener() {
        // Create a new watcher and add it as a service to ServiceLocator
        MediaStoreSource mediaStoreWatcher = ServiceLocator.get(MediaStoreSource.class);
        if(mediaStoreWatcher == null){
            mediaStoreWatcher = new MediaStoreWatcher(getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            // Save it as a service in the Service Locator
            ServiceLocator.register(mediaStoreWatcher);
        }
        // ...and add this instance as a listener
        ((MediaStoreWatcher) mediaStoreWatcher).listeners.add(this);
    }
    // Handle states
    @Override
    public void onStateChanged(ScanState state) {
        try {
            // States other than Prepared and Done are ignored.
            if (state == ScanState.Prepared) {
                new ContentSyncTask(getContentResolver()).execute();
            }
            else if (state == ScanState.Done) {
                MediaNotificationHelper.createNotificationChannel(this);
            }
        }
        catch (Exception e) {
            AntiquityLog.logException("App", e);
        }
    }
    // Called with the playlist loaded by the load task
    @Override
    public void onImageLoaded(SongList playlist) {
        try {
            // A null or empty result falls back to filling the playlist from MediaStore.
            if(playlist == null || playlist.size() == 0) {
                // Restore last track
                restoreLastTrack();
            }
            else {
                getContext();
                PlaylistManager.playlist = playlist;
                // First the songs are reindexed, then the playback queue is rebuilt, and only then
                // are listeners told, so they see the finished state.
                PlaylistManager.reindexSongs();
                PlaylistManager.refreshPlaybackQueue();
                PlaylistManager.notifyListeners();
            }
            // Sent in both branches, so the service hears about the load even when the fallback
            // list was used.
            AppUtils.sendToService("PLAYLIST_LOADED");
            // clear loading flag
            AppUtils.switchSpinner(PlaylistActionFragment.class, false);
        }
        catch (Exception e) {
            AntiquityLog.logException("App", e);
        }
    }
    public void restoreLastTrack() {
        ContentResolver resolver = getContentResolver();
        final int MAX_RESTORE = 3;
        // Load the first music tracks, ordered by title, to fill the playlist
        SongList randomList = new SongList();
        // The LIMIT is appended to the sort order. With MAX_RESTORE = 3 the order becomes
        // "title_key LIMIT 3", so only the first three tracks by title key with is_music not 0 are
        // returned.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0 ", null,
                new StringBuilder().append("title_key LIMIT ").append(String.valueOf(MAX_RESTORE)).toString());
        // A null cursor leaves the list empty, and that empty list still replaces the playlist.
        if (cursor != null) {
            randomList.loadFromCursor(cursor);
            cursor.close();
        }
        PlaylistManager.replacePlaylist(randomList, true);
        // Remember the first track as the current one
        if(randomList.size() > 0) {
            Song item = randomList.get(0);
            // The chained assignment sets the cached field and the local value that is written to
            // preferences.
            int orderId = ImpressionPrefs.trackOrderId = item.playlistIndex;
            ImpressionPrefs.trackOrderIdLoaded = true;
            SharedPreferences.Editor editor = ImpressionPrefs.preferences.edit();
            editor.putInt("TrackOrderId", orderId);
            editor.apply();
            long musicId = ImpressionPrefs.trackMusicId = item.mediaId;
            ImpressionPrefs.trackMusicIdLoaded = true;
            // A second editor stores the media id; each editor is applied on its own.
            SharedPreferences.Editor musicEditor = ImpressionPrefs.preferences.edit();
            musicEditor.putLong("TrackMusicId", musicId);
            musicEditor.apply();
        }
    }
    @Override
    public void dispose(){
        try {
            // Unregistering watcher
            MediaStoreSource watcher = ServiceLocator.get(MediaStoreSource.class);
            if(watcher != null) {
                // Like registerListener, this assumes the watcher is a MediaStoreWatcher; a null
                // listener list skips the removal.
                ArrayList<StateListener> listeners = ((MediaStoreWatcher) watcher).listeners.items;
                if (listeners != null)
                    listeners.remove(this);
            }
            // Release the equalizer
            if(cache != null) cache.release();
            // Release bass boost
            if(loader != null) loader.release();
            // Release timer
            if(mediaManager != null) mediaManager.dispose();
            // Releasing AppUtils resources
            AppUtils.freeResources();
            // Resetting the application instance
            instance = null;
        }
        catch(Exception e){
            AntiquityLog.logException("App", e);
        }
    }

}
