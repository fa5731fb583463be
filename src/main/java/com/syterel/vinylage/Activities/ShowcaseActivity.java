/*
 * Runs the main screen and connects it to the playback service. On creation it gets the playback
 * command object from the service locator, registers for force-exit events, increments a stored
 * launch counter, listens for headset-plug, locale-change and becoming-noisy broadcasts, and asks
 * the service for its session id and state. The stateReceived flag links onCreate, onStart and
 * onStop: onStop clears it so the next onStart requests the state again. onDestroy and onForceExit
 * undo the registrations. onPause saves the playlist and stops player tracking, which onResume
 * restarts only while page 1 is shown.
 */
package com.syterel.vinylage.Activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.music.AntiquityLog;
import app.music.queue.PlaylistManager;
import app.prefs.ImpressionPrefs;
import app.prefs.SettingsPrefs;
import app.settings.appearance.AppearanceListener;
import app.activity2.PermissionActivityBase;
import app.activity3.ActivityWindowHelper;
import app.common.adapter.AppUtils;
import app.player.control.PlayerCommands;
import app.player.fragment.PlayerListener;
import app.player.fragment.PlayerFragment;
import app.ui.page2.SettingsFragment;
import app.showcase.KeepAliveTask;
import app.showcase.ShowcasePrepareCallback;
import app.ui.contracts.UiContract;
import app.playback.state.PlaybackState;
import com.app.service.broadcast.ServiceEvents;
import app.locator.ServiceLocator;

import com.syterel.layouts.Activities.Library.ActivityAllContent;
import com.syterel.mediaservice.MediaIntentReceiver;
import com.vega.stereo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShowcaseActivity extends PermissionActivityBase implements ServiceEvents.ForceExitListener, UiContract {
    /**
     * Stays null if registration failed and after onDestroy; the null check in onCreate keeps one
     * instance from being registered twice.
     */
    public MediaIntentReceiver headsetReceiver;
    /**
     * Comes from ServiceLocator in onCreate; if none is registered it stays null, and each
     * sendAction call then throws and is only logged.
     */
    public PlayerCommands playbackService =null;
    /**
     * True once a state request has gone out; onStop resets it so onStart asks again after the
     * activity returns from the background.
     */
    public boolean stateReceived=false;
    public View rootView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The window token of this view is what hideKeyboard hands to the input method.
            rootView = findViewById(R.id.root_layout);
            playbackService = ServiceLocator.get(PlayerCommands.class);
            // A weak reference lets other code reach this activity without keeping it alive;
            // onDestroy sets it back to null.
            AppUtils.showcaseActivityRef = new WeakReference<>(this);
            AppearanceListener window = ServiceLocator.get(AppearanceListener.class);
            // The cast requires the registered AppearanceListener to be an ActivityWindowHelper;
            // any other type throws, the outer catch logs it, and the rest of this block is
            // skipped.
            if(window!=null)((ActivityWindowHelper) window).keepScreenOn(this);
            AppUtils.applyWindowFlags(this, false);
            SettingsPrefs.recentVersionLoaded = false;
            // Register the ForceExit Listener
            try {
                ServiceEvents.forceExitListeners.add(this);
            }
            catch (Exception e) {
                AntiquityLog.logException("ShowcaseActivity", e);
            }
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
        try {
            // Increase the app loading counter
            long count = ImpressionPrefs.getLoadingCount() + 1L;
            // The stored count is incremented. If the stored value is Long.MAX_VALUE - 1, count
            // reaches Long.MAX_VALUE and is set back to 2, so a later increment never overflows
            // into negative numbers.
            if(count == Long.MAX_VALUE)
                count = 2L;
            // The cached field, its loaded flag and the stored preference are all updated together
            // so they hold the same value.
            ImpressionPrefs.loadingCount = count;
            ImpressionPrefs.loadingCountLoaded = true;
            SharedPreferences.Editor editor = ImpressionPrefs.preferences.edit();
            editor.putLong("LoadingCount", count);
            editor.apply();
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
        try {
            // Register headset receiver
            if (headsetReceiver == null) {
                headsetReceiver = new MediaIntentReceiver();
                IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
                // The receiver calls its listeners (ShowcasePrepareCallback) on a locale change.
                headsetFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
                headsetFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
                registerReceiver(headsetReceiver, headsetFilter);
                headsetReceiver.markPlugTime();
                headsetReceiver.plugListeners.add(new ShowcasePrepareCallback(this));
            }
        } catch (Exception e) {
            // Clearing the field makes onDestroy skip unregistering a receiver that may never have
            // been registered.
            headsetReceiver = null;
            AntiquityLog.logErrorWithThrowable("ShowcaseActivity", "Exception was thrown on registering the headset receiver", e);
        }
        //   Get playback state from service
        requestPlaybackState();
        // start delayed state request
        requestStateDelayed(1500);
        try {
            // Both calls share one try block, so if schedulePromptTask throws, the rate dialog is
            // not shown.
            schedulePromptTask();
            showRateUsDialog();
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
    }// ShowcaseActivity.onCreate()

    @Override
    public void onDestroy() {
        try {
            // STOP is sent only when the service does not report Playing, so music that is playing
            // keeps going after the activity is destroyed.
            if (playbackService != null && ServiceEvents.serviceState != PlaybackState.Playing) {
                playbackService.sendAction("STOP");
            }
            try {
                // Unregister headset receiver
                if (headsetReceiver != null) unregisterReceiver(headsetReceiver);
            }
            catch (Exception e) {
                AntiquityLog.logErrorWithThrowable("ShowcaseActivity", "Exception was thrown on unregistering the headset receiver", e);
            }
            finally {
                // The finally block clears the field even when unregisterReceiver throws.
                headsetReceiver = null;
            }
            AppUtils.showcaseActivityRef = null;
            // The listener is removed from the list underneath; if that list is null the removal
            // is skipped.
            ArrayList<ServiceEvents.ForceExitListener> listeners = ServiceEvents.forceExitListeners.items;
            if (listeners != null)
                listeners.remove(this);
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
        super.onDestroy();
        Runtime.getRuntime().gc();
    }
    @Override
    public void onStart() {
        try {
            super.onStart();
            // If a callback was not received
            if(!stateReceived) {
                // A delay of 0 sends KEEP_ALIVE at once instead of posting a task.
                requestStateDelayed(0);
                try {
                    playbackService.sendAction("GET_STATE");
                    // The flag is set only after the send succeeds. If sendAction throws, it stays
                    // false and the next onStart tries again.
                    stateReceived = true;
                }
                catch (Exception e) {
                    AntiquityLog.logException("ShowcaseActivity", e);
                }
            }
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity",e);
        }
    }// ShowcaseActivity.onStart()
    @Override
    public int getLayoutResId() {
        return R.layout.activity_showcase;
    }
    /**
     * Static accessor; the activity must not be null.
     */
    public static PlayerCommands getPlaybackService(ShowcaseActivity activity) {
        return activity.playbackService;
    }
    // ShowcaseActivity.requestPlaybackState()
    public void requestPlaybackState() {
        try {
            // The flag is set before either send. Even if both sends fail, onStart will not retry
            // until onStop clears the flag.
            stateReceived = true;
            playbackService.sendAction("GET_SESSION_ID");

            try {
                playbackService.sendAction("GET_STATE");
                stateReceived = true;
            }
            catch (Exception e) {
                AntiquityLog.logException("ShowcaseActivity", e);
            }
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
    }
    // Posts a keep-alive task after the delay, or sends KEEP_ALIVE at once
    public final void requestStateDelayed(int delay) {
        try {
            // A positive delay posts a KeepAliveTask on a Handler tied to the calling thread's
            // Looper. Zero or a negative value sends KEEP_ALIVE straight away on the current
            // thread.
            if (delay > 0)
                new Handler().postDelayed(new KeepAliveTask(this), delay);
            else
                playbackService.sendAction("KEEP_ALIVE");
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
    }
    /**
     * Moves the child to index 0 of its parent, so it is drawn first, behind its siblings; a child
     * with no parent is left as it is.
     */
    public static void sendViewToBack(final View child) {
        final ViewGroup parent = (ViewGroup) child.getParent();
        if (null != parent) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }

    public void showAllContent() {
        try {
            startActivity(new Intent(this, ActivityAllContent.class));
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
    }

    @Override
    public void onForceExit() {
        try {
            // Save the playlist before the process is killed
            PlaylistManager.savePlaylist(getApplicationContext());
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
    }
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Uses rootView's window token; if rootView is null, the exception is caught and
            // logged.
            imm.hideSoftInputFromWindow(rootView.getApplicationWindowToken(),
                    0);
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
    }
    // MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_showcase, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        try {
            switch (item.getItemId()) {
                case R.id.action_settings:
                    // Reset the settings fragment to its first page
                    SettingsFragment settings = ServiceLocator.get(SettingsFragment.class);
                    // The settings fragment is set back to its first page before the pager moves
                    // to it.
                    if(settings != null) settings.selectPage(0);
                    // Open settings page
                    getPagerHelper().goToPage(0);
                    return true;
                case R.id.action_playlist:
                    // Open playlist page
                    getPagerHelper().goToPage(2);
                    return true;
                case R.id.action_exit:
                    // Force stop playback
                    playbackService.sendAction("STOP");
                    finish();
                    return true;
            }
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
        // Reached for unhandled items and after any logged exception.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        try {
            PlayerListener playerFragment = ServiceLocator.get(PlayerFragment.class);
            // Tracking is stopped while paused; onResume restarts it only on page 1.
            if(playerFragment!=null)playerFragment.onStopTracking();
            // Save the playlist
            PlaylistManager.savePlaylist(getApplicationContext());
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }
    }// ShowcaseActivity.onPause()
    @Override
    public void onResume() {
        super.onResume();
        try {
            PlayerListener playerFragment = ServiceLocator.get(PlayerFragment.class);
            // Tracking is restarted only when the pager is on page 1.
            if(playerFragment!=null && getIndex() == 1) {
                playerFragment.onStartTracking();
            }
        }
        catch (Exception e) {
            AntiquityLog.logException("ShowcaseActivity", e);
        }

    }
    @Override
    public void onStop() {
        super.onStop();
        // Clearing the flag makes the next onStart request the state again.
        stateReceived = false;
    }
}// ShowcaseActivity
