/*
 * Cancels selection mode on every registered playlist listener; the constructor keeps nothing from
 * the notifier, so the task reads the static listener list when it runs.
 */
package app.music.queue;

import app.playlist.menu.PlaylistSelectionBase;

import java.util.ArrayList;

public class NotifyListenersTask implements Runnable {

	public NotifyListenersTask (ListenerNotifier notifier) {
	}


	@Override
	public void run () {
		final ArrayList<PlaylistManager.Listener> listenerList = PlaylistManager.listeners.items;
		if (listenerList == null) return;
		// Registered listeners are PlaylistSelectionBase instances
		for (PlaylistSelectionBase l : (ArrayList<PlaylistSelectionBase>) (ArrayList) listenerList) {
			l.cancelSelectionMode();
		}
	}

}
