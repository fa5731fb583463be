package app.audio;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * Lock-screen remote control: a thin wrapper over the platform's RemoteControlClient. The client
 * itself is handed to AudioManager through reflection (see RemoteControlReflection).
 */
public class RemoteControl
{
    public RemoteControlClient remoteControlClient;

    /**
     * Loads the platform client class; fails where the platform has none.
     */
    public static Class clientClass(ClassLoader classLoader) throws ClassNotFoundException
    {
        return classLoader.loadClass("android.media.RemoteControlClient");
    }

    /**
     * @param mediaButtonIntent Broadcast sent when a transport control is pressed.
     */
    public RemoteControl(PendingIntent mediaButtonIntent)
    {
        remoteControlClient = new RemoteControlClient(mediaButtonIntent);
    }

    /**
     * @param state One of RemoteControlClient's PLAYSTATE_ values.
     */
    public void setPlaybackState(int state)
    {
        remoteControlClient.setPlaybackState(state);
    }

    /**
     * @param transportControlFlags RemoteControlClient's FLAG_KEY_MEDIA_ values, or'ed together.
     */
    public void setTransportControls(int transportControlFlags)
    {
        remoteControlClient.setTransportControlFlags(transportControlFlags);
    }

    /**
     * @param startEmpty true to drop all previously set metadata.
     */
    public MetadataEditor editMetadata(boolean startEmpty)
    {
        return new MetadataEditor(remoteControlClient.editMetadata(startEmpty));
    }

    /**
     * Collects metadata values; nothing reaches the client until apply.
     */
    public static class MetadataEditor
    {
        public final RemoteControlClient.MetadataEditor editor;

        public MetadataEditor(RemoteControlClient.MetadataEditor editor)
        {
            this.editor = editor;
        }

        /**
         * @param key A MediaMetadataRetriever METADATA_KEY_ with a text value.
         */
        public MetadataEditor putValue(int key, String value)
        {
            editor.putString(key, value);
            return this;
        }

        /**
         * @param key A MediaMetadataRetriever METADATA_KEY_ with a number value, e.g. the duration.
         */
        public MetadataEditor putValue(int key, long value)
        {
            editor.putLong(key, value);
            return this;
        }

        public void apply()
        {
            editor.apply();
        }
    }
}
