/*
 * Each public method builds an explicit intent aimed at the configured service class. It tags the
 * intent with a prefixed action and optional extras, then hands it to the inherited sendIntent,
 * which delivers it now, queues it or drops it. When the weakly held context has already been
 * cleared, a call silently does nothing.
 */
package app.player.control;

import android.content.Context;
import android.content.Intent;

import app.model.Song;

/**
 * Sends player commands to the service as intents
 */
public class PlayerCommands extends PlayerServiceBase {

    public PlayerCommands(Context context, Class<?> serviceClass) {
        super(context, serviceClass);
    }

    /**
     * The float is passed through unchecked, so any range limits are left to the receiving
     * service.
     */
    public void setVolume(float volume) {
        final Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            setIntentAction(intent, "SET_VOLUME");
            intent.putExtra("KEY_VOLUME", volume);
            sendIntent(context, intent);
        }
    }

    /**
     * No clamping happens here, so negative or out-of-range positions reach the service as given.
     */
    public void seekTo(int positionMillis) {
        final Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            setIntentAction(intent, "SEEK_TO");
            intent.putExtra("KEY_TRACK_POSITION", positionMillis);
            sendIntent(context, intent);
        }
    }

    /**
     * Both identifiers are sent together, and neither is validated before sending.
     */
    public void chooseTrack(int playlistIndex, long mediaId) {
        final Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            setIntentAction(intent, "CHOOSE_TRACK");
            intent.putExtra("KEY_TRACK_ORDER_ID", playlistIndex);
            intent.putExtra("KEY_TRACK_MUSIC_ID", mediaId);
            sendIntent(context, intent);
        }
    }

    /**
     * song must be non-null; only its playlistIndex and mediaId are sent.
     */
    public void chooseTrack(Song song) {
        chooseTrack(song.playlistIndex, song.mediaId);
    }

    /**
     * Sends a bare action with no extras; setIntentAction adds the prefix, so callers pass the
     * unprefixed name. Actions ending in GET_STATE or PLAYLIST_LOADED are treated differently by
     * sendIntent when the service is not running.
     */
    public void sendAction(String action) {
        final Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            setIntentAction(intent, action);
            sendIntent(context, intent);
        }
    }

    /**
     * This toggle and the two below follow one pattern, each with its own action name and boolean
     * extra key.
     */
    public void setContinuous(boolean value) {
        final Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            setIntentAction(intent, "SET_CONTINUOUS");
            intent.putExtra("KEY_CONTINUOUS", value);
            sendIntent(context, intent);
        }
    }

    public void setShuffle(boolean value) {
        final Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            setIntentAction(intent, "SET_SHUFFLE");
            intent.putExtra("KEY_SHUFFLE", value);
            sendIntent(context, intent);
        }
    }

    public void setVolumeMute(boolean value) {
        final Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, serviceClass);
            setIntentAction(intent, "SET_VOLUME_MUTE");
            intent.putExtra("KEY_VOLUME_MUTE", value);
            sendIntent(context, intent);
        }
    }

}
