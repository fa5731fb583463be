/*
 * Plays a forward or reverse scratch sample through a one-stream SoundPool while the turntable is
 * dragged. Both samples are loaded from assets when an instance is built. playForSpeed restarts
 * the sound only when the sign of the speed changes, and it derives the stereo volumes and
 * playback rate from the speed through interpolation tables. dispose releases the pool and must be
 * the last call.
 */
package app.view.turntable;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import app.contract.Disposable;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.locator.ServiceLocator;

import com.syterel.vinylage.App;

import java.io.IOException;

public class ScratchSoundEffect implements Disposable {
    /**
     * Static, so every instance shares it; each construction reloads both samples and replaces the
     * array. Index 0 is forward and 1 is reverse.
     */
    public static int[] scratchSoundIds;

    /**
     * Direction last requested, 0 or 1. It starts at -1, so the first call never returns early.
     */
    public int lastDirection = -1;
    /**
     * Stream id returned by the last play(), or 0 when none was started.
     */
    public int streamId;
    public SoundPool soundPool;

    public ScratchSoundEffect() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            this.soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(1)
                    .build();
        } else {
            this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        scratchSoundIds = new int[2];

        scratchSoundIds[0] = loadSound("scratches/scratch_fwd.mp3");
        scratchSoundIds[1] = loadSound("scratches/scratch_rwd.mp3");
    }

    public void playForSpeed(float speed) {
        // Zero speed counts as reverse: 2.0 gives 0, while 0 and -2.0 give 1.
        int direction = speed > 0 ? 0 : 1;
        if (lastDirection == direction)
            return;

        // The old stream is stopped before any new one starts. A streamId of 0 means no stream was
        // started yet.
        soundPool.stop(streamId);

        final float scale = 1.33f;

        if (!SettingsPrefs.isVolumeMute()) {

            float volume = volumeForSpeed(speed);

            // Each channel is the user volume divided by 1.33, multiplied by a speed factor. The
            // tables pair speed 3.0 with 1.0 for the left channel and 0.75 for the right.
            float leftVolume = SettingsPrefs.getVolume() / scale;
            leftVolume *= (float) ServiceLocator.interpolate(Math.abs(speed),
                    new double[]{0.0, 1.5, 3.0, 15.0, 30.0, 50.0},
                    new double[]{0.75, 0.85, 1.0, 1.0, 0.95, 1.0});

            float rightVolume = SettingsPrefs.getVolume() / scale;
            rightVolume *= (float) ServiceLocator.interpolate(Math.abs(speed),
                    new double[]{0.0, 1.5, 3.0, 15.0, 30.0, 50.0},
                    new double[]{0.85, 1.00, 0.75, 0.75, 0.50, 0.75});

            // Reverse swaps the two channel volumes. The last argument is SoundPool's playback
            // rate, taken from volumeForSpeed.
            if (direction == 0)
                streamId = soundPool.play(scratchSoundIds[direction], leftVolume, rightVolume, 0, 0, volume);
            else
                streamId = soundPool.play(scratchSoundIds[direction], rightVolume, leftVolume, 0, 0, volume);
        }

        // Recorded even when muted, so a muted call still blocks repeats in the same direction.
        lastDirection = direction;
    }

    public float volumeForSpeed(final float speed) {
        return (float) ServiceLocator.interpolate(Math.abs(speed),
                new double[]{0, 1.5, 3, 15, 30, 50},
                new double[]{0.33, 1, 1, 2, 2.5, 3});
    }

    public final int loadSound(String source) {
        int sound = -1;

        try {
            AssetFileDescriptor afd = App.getContext().getAssets().openFd(source);
            sound = this.soundPool.load(afd, 1);
            afd.close();
        } catch (IOException ex) {
            AntiquityLog.logErrorWithThrowable("ScratchSoundEffect", "Exception was thrown on asset loading", ex);
        }

        return sound;
    }

    @Override
    public void dispose() {
        // Nulling the pool makes a second dispose a no-op; playForSpeed must not be called
        // afterwards.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
