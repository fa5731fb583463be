/*
 * Joins the toggle-listener and home-screen contracts into one type for casting.
 */
package app.playlist.menu;

import app.listener.ToggleListener;
import app.ui.contracts.HomeScreen;

public interface PlaylistEventListener extends ToggleListener, HomeScreen
{
}
