/*
 * Routes a choice in the playlist popup menu to the fragment that owns it, matching on the action
 * ID rather than on the position. Open, sort and selection mode go to the fragment or its static
 * helpers, and save opens the name dialog. Clear all first shows a yes/no box whose positive
 * answer is handled by ClearPlaylistListener. Any other ID falls through to a toast naming the
 * item, and exceptions are logged and swallowed.
 */
package app.playlist.menu;

import android.widget.Toast;

import app.music.AntiquityLog;
import app.dialog.MsgBoxButtons;
import app.quickaction.ActionItem;
import app.quickaction.QuickActionPopup;
import app.resources.AttrIds;
import app.resources.StringIds;
import app.ui.dialog.DialogMessageBox;

public class MenuItemListener implements QuickActionPopup.ItemSelectListener
{     
	public final PlaylistMenuBase.PlaylistMenu menu;
	private final PlaylistMenuBase fragment;
	
	public MenuItemListener(PlaylistMenuBase.PlaylistMenu menu, PlaylistMenuBase fragment) {
		this.menu = menu;
		this.fragment = fragment;
	}
		
    @Override         
    public void onItemSelected(QuickActionPopup source, int pos, int actionId ) 
    {       
    	try
		{         
            // The item is looked up only so the fallback toast can show its title; an out-of-range
            // pos throws here, before any action runs, and the catch logs it.
            ActionItem actionItem = source.items.get(pos);
            
            if ( actionId == PlaylistMenuBase.PlaylistMenu.MENU_ITEM_OPEN ) 
            {  
            	PlaylistMenuBase.runPlaylistSelection(fragment);
            }
            else
            if ( actionId == PlaylistMenuBase.PlaylistMenu.MENU_ITEM_SAVE ) 
            {  
            	fragment.showSaveDialog();
            }	
            else
            if ( actionId == PlaylistMenuBase.PlaylistMenu.MENU_ITEM_CLEAR_ALL ) 
            {            	
        		DialogMessageBox messageBox = DialogMessageBox.newInstanceFromResources(fragment.getContext(),  
        				StringIds.msgbox_header_remove_all, StringIds.msgbox_do_remove_all, MsgBoxButtons.YesNo, AttrIds.attrIconTrashCan);
        		
        		// Nothing is cleared at this point; clearing waits for the positive button of this
        		// dialog.
        		messageBox.positiveListener = new ClearPlaylistListener(fragment); 
        		messageBox.show(fragment.getFragmentManager(), "cleanUpPlaylist");
            }	
            else
            if ( actionId == PlaylistMenuBase.PlaylistMenu.MENU_ITEM_SORTING_TYPE ) 
            {            	
            	PlaylistMenuBase.showSortingDialog(fragment);
            }	
            else
            if ( actionId == PlaylistMenuBase.PlaylistMenu.MENU_ITEM_SELECTMODE ) 
            {            	
            	fragment.toggleSelectionMode();
            }	
        	else 
            {     
        		// Reached only for IDs not matched above, such as an item added to the popup
        		// without a branch here.
        		Toast.makeText(fragment.getContext(), actionItem.title + " selected", Toast.LENGTH_SHORT).show();
            }     
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
    }     
}
