/*
 * Runs after the menu-close delay and calls onMenuClosed on the fragment held by its
 * MenuCloseListener.
 */
package app.playlist.menu;

public class DismissDelayRunnable implements Runnable {

	public final MenuCloseListener listener;

	public DismissDelayRunnable(MenuCloseListener menuCloseListener) {
		this.listener = menuCloseListener;
	}

	@Override
	public void run() {
		listener.fragment.onMenuClosed();
	}
}
