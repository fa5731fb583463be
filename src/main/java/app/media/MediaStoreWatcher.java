/*
 * Watches the rows of a content query and turns bursts of changes into scan state updates for
 * listeners. The constructor queries the URI and hooks a ContentObserver onto the cursor. Each
 * change goes through onDataChanged, which marks the scan Running on the first change and posts a
 * PrepareChecker. That checker reads and resets the timing fields through the static accessors and
 * reports Prepared after more than ten quiet seconds. dispose unhooks the observer, closes the
 * cursor and cancels a queued check.
 */
package app.media;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import app.music.AntiquityLog;
import app.music.queue.SongSource;

import java.util.ArrayList;

/**
 * Observes a MediaStore query and reports scan state changes to its listeners.
 * After a change it waits until no further changes arrive for a while before
 * reporting the Prepared state.
 */
public class MediaStoreWatcher implements MediaStoreSource, SongSource {

    public static String TAG = "MediaStoreObserver";

    public final Cursor cursor;

    public ScanState state;

    public final ListenerSet listeners;

    /**
     * Changes seen since the last Prepared report; PrepareChecker sets it back to 0.
     */
    public int triggerCount;

    public long lastChangeTime;

    /**
     * True while a PrepareChecker run is queued, so further changes only update the timestamp and
     * count instead of posting again.
     */
    public boolean pending;

    public Handler handler;

    public final Runnable checkTask;

    public boolean registered;

    public final ContentObserver contentObserver;

    public MediaStoreWatcher(final ContentResolver resolver, final Uri uri)
    {
        state = ScanState.Idle;
        contentObserver = new ContentChangeObserver();
        listeners = new ListenerSet();
        triggerCount = 0;
        lastChangeTime = 0L;
        pending = false;
        // Both Handler instances bind to the looper of the constructing thread, so the watcher
        // must be built on a thread that has one, and the checks and observer callbacks run there.
        handler = new Handler();
        checkTask = new PrepareChecker(this);
        cursor = resolver.query(uri, new String[] { "*" }, null, null, null);
        // A null cursor leaves registered false and no observer attached.
        if (cursor != null)
        {
            registered = true;
            cursor.registerContentObserver(contentObserver);
        }
    }

    @Override
    public void dispose() {

        if (cursor != null) {
            cursor.unregisterContentObserver(contentObserver);
            cursor.close();
        }

        // Only a queued check is removed; clearing registered afterwards makes any late observer
        // call a no-op.
        if (pending && handler != null) {
            handler.removeCallbacks(checkTask);
        }

        registered = false;

    }

    public static int setTriggerCount(final MediaStoreWatcher watcher, final int triggerCount) {
        watcher.triggerCount = triggerCount;
        return triggerCount;
    }

    public static long getLastChangeTime(final MediaStoreWatcher watcher) {
        return watcher.lastChangeTime;
    }

    public static boolean setPending(final MediaStoreWatcher watcher, final boolean pending) {
        watcher.pending = pending;
        return pending;
    }

    public static Runnable getCheckTask(final MediaStoreWatcher watcher) {
        return watcher.checkTask;
    }

    public static Handler getHandler(final MediaStoreWatcher watcher) {
        return watcher.handler;
    }

    public void onDataChanged() {

        try {

            lastChangeTime = System.currentTimeMillis();
            ++triggerCount;
            if (!pending) {
                pending = true;
                // For example, the first change at t=0 sets Running and schedules the check for
                // t=10s; a second change at t=4s only moves lastChangeTime and the count.
                if (triggerCount == 1) {
                    setState(ScanState.Running);
                }
                final Handler mHandler = handler;
                final Runnable checkTask = this.checkTask;
                long delayMillis;
                if (triggerCount == 1) {
                    delayMillis = 10000L;
                }
                else {
                    delayMillis = 1000L;
                }
                mHandler.postDelayed(checkTask, delayMillis);
            }

        } catch (Exception ex) {
            AntiquityLog.logException(TAG, ex);
        }

    }



    public ScanState getState() {
        return state;
    }

    public void setState(final ScanState state) {
        this.state = state;
        final ScanState current = this.state;
        final ArrayList<StateListener> stateListeners = this.listeners.items;
        if (stateListeners != null) {
            for (StateListener listener : stateListeners) {
                listener.onStateChanged(current);
            }
        }
    }

    private class ContentChangeObserver extends ContentObserver
    {
        ContentChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(final boolean selfChange) {
            if (registered) {
                onDataChanged();
            }
        }
    }

}
