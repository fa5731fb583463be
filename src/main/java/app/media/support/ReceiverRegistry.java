/*
 * Keeps one local broadcast receiver per integer id, replacing any earlier one, and records when
 * each was registered. register and isRecent share the receivers array under the same lock, so a
 * replacement and an age check never interleave. Every receiver registered here listens for the
 * same action set built by buildFilter.
 */
package app.media.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.app.service.broadcast.BroadcastActions;

import java.lang.ref.WeakReference;

public class ReceiverRegistry {

    public static SparseArray<ReceiverHolder> receivers = new SparseArray<>();
    public static final Object lock = new Object();
    public static WeakReference<Context> contextRef;

    public static void register(Context context, int id, BroadcastReceiver newReceiver) {
        // A null receiver is ignored, leaving any existing registration for that id in place.
        if (newReceiver == null) return;

        synchronized (lock) {

            ReceiverHolder holder = receivers.get(id);
            if (holder != null) {
                // Failure to unregister the old receiver is swallowed so the new one is still
                // stored and registered.
                try {
                    LocalBroadcastManager.getInstance(context)
                            .unregisterReceiver(holder.receiver);
                } catch (Exception e) {
                    // Ignore
                }
            }

            // append replaces the entry for an existing id, so there is at most one holder per id
            // and its timestamp is renewed.
            receivers.append(id, new ReceiverHolder(newReceiver));
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(newReceiver, buildFilter());
        }
    }

    public static boolean isRecent(int id) {
        synchronized (lock) {

            ReceiverHolder holder = receivers.get(id);
            // Anything older than 60 seconds (60,000 ms) counts as stale; e.g. a holder stamped 61
            // s ago returns false, one stamped 59 s ago returns true.
            if (holder == null || System.currentTimeMillis() - holder.timestamp > 60 * 1000) {
                return false;
            }

            return true;
        }
    }

    /**
     * Builds a fresh filter on each call; the names depend on the prefix set through
     * BroadcastActions.setPrefix, so that should run first.
     */
    public static IntentFilter buildFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.withPrefix("broadcasting.SERVICE_STATE"));
        filter.addAction(BroadcastActions.withPrefix("broadcasting.SERVICE_SESSION_ID"));
        filter.addAction(BroadcastActions.withPrefix("broadcasting.TRACK_INFO"));
        filter.addAction(BroadcastActions.withPrefix("broadcasting.TRACK_POSITION"));
        filter.addAction(BroadcastActions.withPrefix("broadcasting.INVALIDATE_WIDGET"));
        return filter;
    }

    public static void setContext(Context context) {
        contextRef = new WeakReference<Context>(context);
    }
}
