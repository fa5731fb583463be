/*
 * Forwards a click on the back button to the fragment's onBackPressed, which each subclass
 * implements.
 */
package app.playlist.menu;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {
	public final PlaylistFragmentBase fragment;
	
	public BackButtonListener(PlaylistFragmentBase fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.onBackPressed();
	}
}
