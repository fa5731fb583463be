/*
 * Shared plumbing for sending commands to a playback service: a weakly held context, the target
 * service class and a static queue of intents waiting to be started. sendIntent first checks
 * privacy acceptance, storage permission and background restriction. It then scans the running
 * services to see whether the target is already up. If it is, or the action needs it running, the
 * intent joins the queue and the whole queue is started in order. When the service is stopped,
 * state queries are dropped and playlist-loaded notices wait in the queue for a later flush.
 */
package app.player.control;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import app.common.adapter.AppUtils;
import app.prefs.PrivacyPrefs;
import com.app.service.broadcast.BroadcastActions;
import com.app.service.broadcast.RuntimeMode;
import app.locator.ServiceLocator;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public abstract class PlayerServiceBase implements PlayerApi {

    /**
     * The reference is weak so this helper never keeps the context alive; it becomes null after
     * dispose.
     */
    public WeakReference<Context> contextRef;
    public Class<?> serviceClass;

    /**
     * The queue is static, so every instance of every subclass shares it; no synchronization
     * guards it.
     */
    public static LinkedList<Intent> pendingIntents = new LinkedList<>();

    public Context getContext() {
        return ServiceLocator.dereference(contextRef);
    }

    public PlayerServiceBase(Context context, Class<?> serviceClass) {
        this.contextRef = new WeakReference<>(context);
        this.serviceClass = serviceClass;
    }

    public void setIntentAction(Intent intent, String action) {
        intent.setAction(BroadcastActions.withPrefix(action));
    }

    @Override
    public void dispose(){
        contextRef = null;
    }

    public final void startPendingIntents(Context context) {
        // The size is read up front so only the intents present on entry are started; pollFirst
        // removes each one in FIFO order.
        int size = pendingIntents.size();
        for (int i = 0; i < size; ++i) {
            Intent pendingIntent = pendingIntents.pollFirst();
            // From Android O, apps must use startForegroundService, which obliges the service to
            // call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(pendingIntent);
            } else {
                context.startService(pendingIntent);
            }
        }
    }

    public void sendIntent(Context context, Intent intent) {
        // prevent from starting service before privacy policy accepted
        if(!PrivacyPrefs.isPrivacyPolicyAccepted()) {
            return;
        }

        // storage permission must be granted
        if (context == null
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (AppUtils.isBackgroundRestricted2(context)) {
            return;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean playbackServiceRunning = false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                playbackServiceRunning = true;
                break;
            }
        }

        if (!playbackServiceRunning) {
            RuntimeMode runtimeMode;
            String action = intent.getAction();
            // Example: with the service stopped, a PLAYLIST_LOADED intent is queued and the method
            // returns. The next intent that starts the service flushes it first, ahead of itself.
            if (action.endsWith("GET_STATE")) {
                runtimeMode = RuntimeMode.RuntimeEventual; // can be ignored
            } else if (action.endsWith("PLAYLIST_LOADED")) {
                runtimeMode = RuntimeMode.RuntimeAwaiting; // queued until the service gets started
            } else {
                runtimeMode = RuntimeMode.RuntimeRequiring; // absolutely requires running
            }

            if (runtimeMode != RuntimeMode.RuntimeRequiring) {
                if (runtimeMode == RuntimeMode.RuntimeAwaiting) {
                    pendingIntents.offerLast(intent);
                }

                // don't start the service now
                return;
            }
        }

        pendingIntents.offerLast(intent);
        startPendingIntents(context);
    }
}
