/*
 * Acts as a static hub for playback service broadcasts. init registers a ServiceReceiver for six
 * prefixed actions, and that receiver fans each event out to the matching listener list held here.
 * It also caches the latest PlaybackState, which the receiver writes on each state broadcast. The
 * listener lists are created eagerly, so callers can add listeners before init runs.
 */
package com.app.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import app.debounce.ListenerList;
import app.model.Song;
import app.playback.state.PlaybackState;

import java.lang.ref.WeakReference;

public class ServiceEvents {

    /**
     * Null until the first state broadcast arrives.
     */
    public static PlaybackState serviceState;

    /**
     * Weak so this static field does not keep the context alive.
     */
    public static WeakReference<Context> contextRef;

    public static BroadcastReceiver receiver;

    /**
     * Each event type has its own list; ServiceReceiver reads the lists' items field and skips
     * it when null.
     */
    public static ServiceStateListeners serviceStateListeners = new ServiceStateListeners();
    public static class ServiceStateListeners extends ListenerList<ServiceStateListener> { }
    public interface ServiceStateListener {
        void onServiceState(PlaybackState state);
    }

    public static SessionIdListeners sessionIdListeners = new SessionIdListeners();
    public static class SessionIdListeners extends ListenerList<SessionIdListener> { }
    public interface SessionIdListener {
        void onAudioSessionIdChanged(int audioSessionId);
    }

    public static TrackInfoListeners trackInfoListeners = new TrackInfoListeners();
    public static class TrackInfoListeners extends ListenerList<TrackInfoListener> { }
    public interface TrackInfoListener {
        void onTrackInfo(Song trackInfo);
    }

    public static TrackPositionListeners trackPositionListeners = new TrackPositionListeners();
    public static class TrackPositionListeners extends ListenerList<TrackPositionListener> { }
    public interface TrackPositionListener {
        void updateProgress(int position);
    }

    public static TrackCompletedListeners trackCompletedListeners = new TrackCompletedListeners();
    public static class TrackCompletedListeners extends ListenerList<TrackCompletedListener> { }
    public interface TrackCompletedListener {
        void onTrackCompleted();
    }

    public static ForceExitListeners forceExitListeners = new ForceExitListeners();
    public static class ForceExitListeners extends ListenerList<ForceExitListener> { }
    public interface ForceExitListener {
        void onForceExit();
    }

    /**
     * Creates and registers a new receiver on each call and keeps only the latest in receiver;
     * action names are prefixed, so BroadcastActions.setPrefix should run first.
     */
    public static void init(Context context) {
        contextRef = new WeakReference<Context>(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.withPrefix("broadcasting.SERVICE_STATE"));
        filter.addAction(BroadcastActions.withPrefix("broadcasting.SERVICE_SESSION_ID"));
        filter.addAction(BroadcastActions.withPrefix("broadcasting.TRACK_INFO"));
        filter.addAction(BroadcastActions.withPrefix("broadcasting.TRACK_POSITION"));
        // Unlike the filter in ReceiverRegistry, this set includes track completion and forced
        // exit and leaves out widget invalidation.
        filter.addAction(BroadcastActions.withPrefix("broadcasting.TRACK_COMPLETED"));
        filter.addAction(BroadcastActions.withPrefix("broadcasting.FORCE_EXIT"));

        receiver = new ServiceReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }
}
