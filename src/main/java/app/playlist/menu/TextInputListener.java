/*
 * Passes the text submitted in an edit-box dialog straight to the fragment's
 * onPlaylistNameEntered, which handles the entered playlist name.
 */
package app.playlist.menu;

import android.view.View;

import app.ui.dialog.DialogEditBox;

public class TextInputListener implements DialogEditBox.SubmitListener {
	public final PlaylistMenuBase fragment;
	
	@Override
	public void onSubmit(View v, String text) {
		fragment.onPlaylistNameEntered(text);
	}
	
	public TextInputListener(PlaylistMenuBase fragment) {
		this.fragment = fragment;
	}
}
