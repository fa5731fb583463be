/*
 * Translates Android audio focus change codes into calls on an AudioFocusCallback, so the system
 * invokes onAudioFocusChange and this class forwards each gain or loss, passing whether the loss
 * allows ducking.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {

    public AudioManager audioManager;

    public AudioFocusCallback callback;

    public AudioFocusHandler(final Context context,
                             final AudioFocusCallback callback) {
        audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {

        // With no callback set, every focus change is ignored.
        if (callback == null) {
            return;
        }

        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_GAIN:
                callback.onFocusGained();
                break;
            // Permanent and transient losses both report no ducking, only the can-duck loss passes
            // true, and any other code falls to default and does nothing.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                callback.onFocusLost(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                callback.onFocusLost(true);
                break;
            default:
                break;

        }

    }

}
