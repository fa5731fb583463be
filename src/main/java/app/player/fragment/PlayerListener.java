package app.player.fragment;

import app.core.event.listener.ActionListener;
import app.ui.contracts.PageListener;

/**
 * Marker type for the player page; it adds nothing to PageListener and ActionListener.
 */
public interface PlayerListener extends PageListener, ActionListener {
}
