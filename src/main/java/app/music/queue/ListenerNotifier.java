/*
 * Runs on a background thread and only posts a NotifyListenersTask to the given Handler's thread.
 */
package app.music.queue;

import android.os.Handler;

public final class ListenerNotifier implements Runnable {

	public ListenerNotifier (Handler handler) {
		this.handler = handler;
	}


	@Override
	public void run () {
		handler.post(new NotifyListenersTask(this));
	}


	public final Handler handler;

}
