/*
 * When an edit-box dialog is dismissed, posts a DismissDelayRunnable to run 250 ms later, which
 * then calls the fragment's onMenuClosed. Failures, such as creating a Handler on a thread without
 * a Looper, are logged.
 */
package app.playlist.menu;

import android.os.Handler;

import app.music.AntiquityLog;
import app.ui.dialog.DialogEditBox;

public class MenuCloseListener implements DialogEditBox.DismissListener {
	public final PlaylistMenuBase fragment;
	public MenuCloseListener(PlaylistMenuBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		try {
			new Handler().postDelayed(new DismissDelayRunnable(this), 250);		
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
	}
}
