/*
 * Callback interface with separate calls for when tracking starts and when it stops.
 */
package app.listener;

public interface TrackingListener {

    void onStartTracking();

    void onStopTracking();
}
