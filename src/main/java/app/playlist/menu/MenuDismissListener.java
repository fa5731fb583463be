/*
 * Fills the popup's dismiss-listener slot without behaviour: the constructor ignores both
 * arguments and onDismiss does nothing.
 */
package app.playlist.menu;

import app.quickaction.QuickActionPopup;

/**
 * Listener for playlist item menu dismissal.
 *
 */
public class MenuDismissListener implements QuickActionPopup.DismissListener {

	public MenuDismissListener(PlaylistListItemBase.ItemMenu itemMenu, PlaylistListItemBase fragmentPlaylistListItemBase) {}

	@Override
	public void onDismiss() {}
}
