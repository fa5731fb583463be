/*
 * Turns system broadcasts into player commands. onReceive passes every intent that has an action
 * to handleIntent, which pauses on becoming noisy, pauses or plays on headset unplug or plug, maps
 * media keys to named actions and notifies registered listeners of locale changes. Commands go
 * through the PlayerCommands instance from ServiceLocator, looked up once in the constructor,
 * which also seeds headsetPlugged from the AudioManager. Play/pause and headset-hook presses go
 * through handleMediaButtonClick, which counts rapid presses under lock and posts clickRunnable
 * with an 850ms delay. Exceptions are logged rather than thrown.
 */
package com.syterel.mediaservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;

import app.music.AntiquityLog;
import app.debounce.ListenerList;
import app.prefs.SettingsPrefs;
import com.app.service.MediaCommandTask;
import app.player.control.PlayerCommands;
import app.locator.ServiceLocator;

/**
 * Receiver implementation to handle media button, headset plug, becoming noisy and locale change intents from the Android OS.
 */
public class MediaIntentReceiver extends BroadcastReceiver {
    /**
     * Holds the listeners notified on ACTION_LOCALE_CHANGED.
     */
    public class IntentListenerList extends ListenerList<MediaStateListener> {}
    public interface MediaStateListener {
        void prepareMedia();
    }


    /**
     * Guards the click counting in handleMediaButtonClick.
     */
    public final Object lock = new Object();
    /**
     * Set by markPlugTime; headset plug broadcasts within 500ms after it are ignored.
     */
    public long lastPlugTime = 0;
    /**
     * Whether a wired headset is believed to be connected, so that an unplug only pauses after a
     * plug-in was seen.
     */
    public boolean headsetPlugged = false;
    public PlayerCommands playerController;
    public IntentListenerList plugListeners = new IntentListenerList();

    // media button click handling-----------------------------------------
    public static long lastClickTime;
    /**
     * Static, so the count and the last click time are shared by every receiver instance.
     */
    public static int clickCount;
    public boolean clickPending = false;
    public Handler handler = new Handler();

    public final Runnable clickRunnable = new MediaCommandTask(this);


    public final void handleMediaButtonClick() {
        synchronized (lock) {
            // A first press sends TOGGLE_PLAYBACK at once and is still counted below.
            if (clickCount == 0) playerController.sendAction("TOGGLE_PLAYBACK");
            else {
                long duration = System.currentTimeMillis() - lastClickTime;

                // The window for continuing a sequence grows with the count through integer
                // halving: 1 press gives 0.5 × 850 = 425ms, 2 or 3 presses give 1.5 × 850 =
                // 1275ms, and 4 presses give 2125ms. A later press cancels pending runs and resets
                // the count, so it becomes press 1 of a new sequence without a toggle.
                if (duration >= ((clickCount / 2 + 0.5) * 850)) {
                    if (clickPending) handler.removeCallbacks(clickRunnable);
                    clickCount = 0;
                }
            }

            lastClickTime = System.currentTimeMillis();
            clickCount++;

            // schedule click with delay to verify click count
            handler.postDelayed(clickRunnable, 850L);
            clickPending = true;
        }
    }
    //-------------------------------------------------------------------


    public final void handleIntent(Intent intent) {
        final String intentAction = intent.getAction();

        // Becoming noisy pauses only when auto-pause is on, but it always marks the headset as
        // unplugged.
        if (intentAction.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            if (SettingsPrefs.isAutoPause()) playerController.sendAction("PAUSE_BECOMING_NOISY");
            headsetPlugged = false;
        }

        else if (intentAction.equals(Intent.ACTION_HEADSET_PLUG)
                && ((System.currentTimeMillis() - lastPlugTime) > 500)) {
            // A missing "state" extra yields -1, which matches neither branch and leaves
            // headsetPlugged unchanged.
            Integer state = intent.getIntExtra("state", -1);

            // Unplugging pauses only when auto-pause is on and the headset was known to be plugged
            // in; plugging in plays when auto-play is on.
            if (state == 0 && SettingsPrefs.isAutoPause() && headsetPlugged) playerController.sendAction("PAUSE_BECOMING_NOISY");
            else if (state == 1 && SettingsPrefs.isAutoPlay()) playerController.sendAction("HEADSET_PLUGGED");

            if (state == 0) headsetPlugged = false;
            else if (state == 1) headsetPlugged = true;
        }

        else if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            if (event != null) {
                // Only key-down events act, so a press and its release produce one command.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return;
                int keyCode = event.getKeyCode();

                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        handleMediaButtonClick();
                        break;
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        handleMediaButtonClick();
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        playerController.sendAction("PLAY");
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        playerController.sendAction("PAUSE");
                        break;

                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        playerController.sendAction("NEXT");
                        break;

                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        playerController.sendAction("PREV");
                        break;

                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        playerController.sendAction("STOP");
                        break;

                    default:
                        break;
                }
            }
        }

        // notify listeners about the locale change
        else if (intentAction.equals(Intent.ACTION_LOCALE_CHANGED)) {
            // Null items means no listener was ever added; otherwise each listener gets
            // prepareMedia().
            if (this.plugListeners.items != null) for (MediaStateListener listener : this.plugListeners.items) {
                listener.prepareMedia();
            }
        }
    }

    public MediaIntentReceiver() {
        try {
            // If no PlayerCommands is registered, playerController stays null, and later
            // sendAction calls throw inside onReceive, where they are logged.
            playerController = ServiceLocator.get(PlayerCommands.class);
            if (playerController != null) {
                Context context = playerController.getContext();

                try {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    // Seeds headsetPlugged from the current wired headset state.
                    headsetPlugged = am.isWiredHeadsetOn();
                } catch (Exception e) {
                    AntiquityLog.logException("MediaIntentReceiver", e);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("MediaIntentReceiver", e);
        }
    }


    public void markPlugTime() {
        lastPlugTime = System.currentTimeMillis();
    }


    /**
     * Called when the receiver gets an intent broadcast.
     * @param context The receiver context.
     * @param intent  The broadcast intent being received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Null intents and null actions are dropped before handleIntent, which calls equals on
            // the action.
            if (intent != null && intent.getAction() != null) this.handleIntent(intent);
        } catch (Exception e) {
            AntiquityLog.logException("MediaIntentReceiver", e);
        }
    }
}
