/*
 * Builds a notification off the main thread and then promotes the service to the foreground with
 * it. doInBackground looks up the registered NotificationFactory, casts it to MediaNotifier and
 * stores the resulting builder in a field; onPostExecute reads that field and calls
 * startForeground. The service is held through a WeakReference and re-read in both steps, so a
 * collected service just ends the work.
 */
package app.notification;

import android.app.Notification;
import android.app.Service;
import android.os.AsyncTask;
import android.os.Build;

import app.locator.ServiceLocator;
import app.media.notification.MediaNotifier;
import app.model.Song;
import app.music.AntiquityLog;
import app.playback.state.PlaybackState;
import app.result.Result;

import java.lang.ref.WeakReference;

/**
 * Builds the notification in the background and then moves the service
 * into the foreground with it.
 */
public class NotificationTask extends AsyncTask<PlaybackState, Void, Result<Boolean>>
{

    public Notification.Builder builder;

    public Song options;

    public int notificationId;

    public WeakReference<Service> serviceRef;

    public NotificationTask(final Service service, final int notificationId, final Song options) {
        serviceRef = new WeakReference<Service>(service);
        this.notificationId = notificationId;
        this.options = options;
    }

    @Override
    public Result<Boolean> doInBackground(PlaybackState... params)
    {

        try {

            final Service service = ServiceLocator.dereference(serviceRef);

            // When the service is gone, builder stays null, so onPostExecute does not start the
            // foreground.
            if (service == null) {
                return new Result<Boolean>(false);
            }

            final NotificationFactory notificationFactory =
                    ServiceLocator.get(NotificationFactory.class);

            // Without a factory no builder is made, yet the result still reports true;
            // onPostExecute then takes the logging branch because builder is null.
            if (notificationFactory != null) {

                try {

                    builder =
                            ((MediaNotifier) notificationFactory)
                            .buildNotification(service, params[0], options);

                } catch (Exception e) {
                    return new Result<Boolean>(e);
                }

            }

            return new Result<Boolean>(true);

        } catch (Exception ex) {
            return new Result<Boolean>(ex);
        }

    }

    @Override
    public void onPostExecute(final Result<Boolean> result) {

        try {

            final Service service = ServiceLocator.dereference(serviceRef);

            if (result.error == null && service != null && builder != null) {
                // Notification.Builder.build only exists from API 16, so older releases use
                // getNotification.
                service.startForeground(
                        notificationId,
                        (Build.VERSION.SDK_INT < 16) ? builder.getNotification() : builder.build());
            } else {

                AntiquityLog.logException(
                        "MediaNotificationTask",
                        result.error);

            }

        } catch (Exception ex) {

            AntiquityLog.logException(
                    "MediaNotificationTask",
                    ex);

        }

    }

}
