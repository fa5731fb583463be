package app.audio;

import android.media.AudioManager;

import java.lang.reflect.Method;

/**
 * Looks up the remote control client methods of AudioManager by reflection.
 */
public class RemoteControlReflection
{
    public static boolean supported;
    public static Method registerMethod;
    static 
    {
        // Supported becomes true only when the client class and both methods resolve; any failure
        // leaves it false.
        try
        {
            Class<AudioManager> audioManagerClass = AudioManager.class;
            Class remoteControlClass = RemoteControl.clientClass(RemoteControlReflection.class.getClassLoader());
            // This stays set even if the unregister lookup then fails, so test supported rather
            // than a null check here.
            registerMethod = audioManagerClass.getMethod("registerRemoteControlClient", new Class[] { remoteControlClass });
            // Looked up only to confirm it exists; the Method is not kept.
            AudioManager.class.getMethod("unregisterRemoteControlClient", new Class[] { remoteControlClass });
            supported = true;
        }
        catch (ClassNotFoundException e)
        {
            // remote control clients are not available
        }
        catch (NoSuchMethodException e)
        {
            // remote control clients are not available
        }
        catch (IllegalArgumentException e)
        {
            // remote control clients are not available
        }catch (SecurityException e)
        {
            // remote control clients are not available
        }
    }
}
