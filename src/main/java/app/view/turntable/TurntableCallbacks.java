package app.view.turntable;

import app.contract.Disposable;
import lib.audio.music.contract.Marker;
import app.listener.TouchInterceptor;
import app.listener.TrackingListener;

/**
 * Combines the tracking, disposal, marker and touch-interception contracts into one type.
 */
public interface TurntableCallbacks extends TrackingListener, Disposable, Marker, TouchInterceptor {

}
