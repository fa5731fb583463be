/*
 * Combines the tracking, disposal, marker and touch-interception contracts into one type without
 * adding members.
 */
package app.view.turntable;

import app.contract.Disposable;
import app.listener.Marker;
import app.listener.TouchInterceptor;
import app.listener.TrackingListener;

public interface TurntableCallbacks extends TrackingListener, Disposable, Marker, TouchInterceptor {

}
