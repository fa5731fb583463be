package app.audio;

import android.content.ComponentName;
import android.media.AudioManager;

/**
 * Registers the receiver that gets the media button events.
 */
public class RemoteControlRegistrar
{
    public static void registerComponent(AudioManager audioManager, ComponentName mediaButtonReceiver)
    {
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }
}
