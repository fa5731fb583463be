package app.listener;

import android.view.View;

/**
 * VolumeViewBase casts holders of it to PageVolume.
 */
public interface VolumeChangedListener {

    /**
     * volume is the dial's linear 0..1 value, playerVolume the same value through the volume curve.
     */
    void onVolumeChanged(View view, float volume, float playerVolume);
}
