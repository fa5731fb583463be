/*
 * Dispatches local broadcasts from the playback service to the listener lists in ServiceEvents,
 * after stripping the application prefix from the action. Each branch reads an extra from the
 * intent, sometimes filters it, and calls every listener in the matching list, skipping a null
 * list. A state broadcast also caches the state; when the state is NotAssigned, it restores the
 * last remembered track and position through PlayerCommands. Any exception is caught and logged,
 * so nothing escapes onReceive.
 */
package com.app.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.music.AntiquityLog;
import app.model.Song;
import app.prefs.ImpressionPrefs;
import app.player.control.PlayerCommands;
import app.playback.state.PlaybackState;

import app.locator.ServiceLocator;

import java.util.ArrayList;

public final class ServiceReceiver extends BroadcastReceiver {

    public ServiceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final String action = BroadcastActions.stripPrefix(intent.getAction());
            ArrayList<ServiceEvents.ServiceStateListener> serviceStateListeners;
            ArrayList<ServiceEvents.SessionIdListener> sessionIdListeners;
            ArrayList<ServiceEvents.TrackInfoListener> trackInfoListeners;
            ArrayList<ServiceEvents.TrackPositionListener> trackPositionListeners;
            ArrayList<ServiceEvents.TrackCompletedListener> trackCompletedListeners;
            ArrayList<ServiceEvents.ForceExitListener> forceExitListeners;

            if (action.equals("broadcasting.SERVICE_STATE")) {

                // Null when the extra is missing, and that null is still cached and passed to
                // listeners.
                PlaybackState newState = (PlaybackState)intent.getSerializableExtra(
                        "KEY_SERVICE_STATE");
                ServiceEvents.serviceState = newState;

                // Only this state triggers restoring the last played track from saved preferences.
                if (newState == PlaybackState.NotAssigned) {

                    PlayerCommands commands = ServiceLocator.get(PlayerCommands.class);
                    int impressionPlaylistId = ImpressionPrefs.getTrackOrderId();
                    long impressionTrackId = ImpressionPrefs.getTrackMusicId();

                    // -1 in either saved id means nothing was saved; a missing PlayerCommands
                    // service also skips the restore.
                    if (impressionPlaylistId != -1 && impressionTrackId != -1
                            && commands != null) {
                        commands.chooseTrack(impressionPlaylistId, impressionTrackId);

                        // Seek to last playback position if needed
                        int ip = ImpressionPrefs.getTrackPosition();
                        // A position of zero or below leaves playback at the start of the chosen
                        // track.
                        if (ip > 0) commands.seekTo(ip);
                    }
                }

                serviceStateListeners = ServiceEvents.serviceStateListeners.items;
                if (serviceStateListeners != null) {
                    // Iterates a copy so a listener can add or remove listeners during the
                    // callback without disturbing the loop.
                    for (ServiceEvents.ServiceStateListener l : new ArrayList<>(serviceStateListeners)) {
                        l.onServiceState(newState);
                    }
                }

            } else if (action.equals("broadcasting.SERVICE_SESSION_ID")) {

                // Listeners receive -1 when the extra is absent.
                final int sessionId = intent.getIntExtra("KEY_SERVICE_SESSION_ID", -1);
                sessionIdListeners = ServiceEvents.sessionIdListeners.items;
                if (sessionIdListeners != null) {
                    // Iterates the live list, unlike the state and completion branches, which copy
                    // it first.
                    for (ServiceEvents.SessionIdListener l : sessionIdListeners) {
                        l.onAudioSessionIdChanged(sessionId);
                    }
                }

            } else if (action.equals("broadcasting.TRACK_INFO")) {

                final Song trackInfo = intent.getParcelableExtra("KEY_TRACK_INFO");
                // Broadcasts without a track are dropped before reaching listeners.
                if (trackInfo != null) {
                    trackInfoListeners = ServiceEvents.trackInfoListeners.items;
                    if (trackInfoListeners != null) {
                        for (ServiceEvents.TrackInfoListener l : trackInfoListeners) {
                            l.onTrackInfo(trackInfo);
                        }
                    }
                }

            } else if (action.equals("broadcasting.TRACK_POSITION")) {

                final int trackPosition = intent.getIntExtra("KEY_TRACK_POSITION", 0);
                // Negative positions are dropped; a missing extra reads as 0 and is still
                // delivered.
                if (trackPosition >= 0) {
                    trackPositionListeners = ServiceEvents.trackPositionListeners.items;
                    if (trackPositionListeners != null) {
                        for (ServiceEvents.TrackPositionListener l : trackPositionListeners) {
                            l.updateProgress(trackPosition);
                        }
                    }
                }

            } else if (action.equals("broadcasting.TRACK_COMPLETED")) {

                trackCompletedListeners = ServiceEvents.trackCompletedListeners.items;
                if (trackCompletedListeners != null) {
                    // Iterates a copy, as in the state branch, so listeners can change the list
                    // during the callback.
                    for (ServiceEvents.TrackCompletedListener l : new ArrayList<>(trackCompletedListeners)) {
                        l.onTrackCompleted();
                    }
                }

            } else if (action.equals("broadcasting.FORCE_EXIT")) {

                forceExitListeners = ServiceEvents.forceExitListeners.items;
                if (forceExitListeners != null) {
                    for (ServiceEvents.ForceExitListener l : forceExitListeners) {
                        l.onForceExit();
                    }
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException(ServiceReceiver.class.getSimpleName(), e);
        }
    }
}
