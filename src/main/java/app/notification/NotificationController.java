/*
 * Gates the playback notification: start launches a NotificationTask with id 100 unless
 * notifications are off in settings or the controller was dismissed, and stop takes the service
 * out of the foreground.
 */
package app.notification;

import android.app.Service;

import app.model.Song;
import app.playback.state.PlaybackState;
import app.prefs.SettingsPrefs;

public class NotificationController
{
    public boolean started;
    public boolean dismissed;
    
    public void start(final Service service, final PlaybackState state, final Song song) {
    	
        if (!SettingsPrefs.isUseNotifications() || dismissed) {
            return;
        }

        started = true;
        
        final NotificationTask task =
            new NotificationTask(service, 100, song);

        task.execute(state);

    }
    
    public void stop(final Service service) {
        service.stopForeground(true);
        started = false;
        // Once stop runs, dismissed stays true in this class, so later start calls return early.
        dismissed = true;
    }
    
    public NotificationController() {
        dismissed = false;
        started = false;
    }
}
