/*
 * Dismiss callback attached to the playlist popup; its constructor keeps no state and onDismiss
 * takes no action.
 */
package app.playlist.menu;

import app.quickaction.QuickActionPopup;

public class MenuDismissListener2 implements QuickActionPopup.DismissListener
{     
    public MenuDismissListener2(PlaylistMenuBase.PlaylistMenu menu, PlaylistMenuBase fragment) {
	}

	@Override         
    public void onDismiss() 
    {         
    }     
}
