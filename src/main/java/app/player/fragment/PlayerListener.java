package app.player.fragment;

import app.ui.contracts.PageListener;

/**
 * Marker type for the player page; it adds nothing to PageListener.
 */
public interface PlayerListener extends PageListener {
}
