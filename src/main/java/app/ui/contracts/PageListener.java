/*
 * Empty interface extending TrackingListener; it declares no members of its own.
 */
package app.ui.contracts;

import app.listener.TrackingListener;

public interface PageListener extends TrackingListener {
	
}
