/*
 * Adds a popup action menu to a playlist fragment and implements the actions behind it: loading a
 * saved user playlist from the database, saving the list under a suggested default name, choosing
 * a sort order and clearing. register builds the menu after the parent has registered, and onClick
 * refreshes each item's enabled state from the list adapter and the user_playlists table just
 * before showing it. Dialog listeners call back into showPlaylistSelection, savePlaylist and
 * loadPlaylist. The last saved playlist ID lives in SettingsPrefs, mirrored in the
 * "UserPlaylistId" preference and read lazily. Each entry point logs exceptions instead of
 * propagating them.
 */
package app.playlist.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.Toast;

import app.common.adapter.AppUtils;
import app.dialog.MsgBoxButtons;
import app.music.list.SongList;
import app.model.Station;
import app.music.AntiquityLog;
import playlist.db.PlaylistDbHelper;
import app.playlist.fragment.PlaylistActionFragment;
import app.prefs.SettingsPrefs;
import app.music.queue.PlaylistManager;
import app.quickaction.ActionItem;
import app.quickaction.PopupHolder;
import app.quickaction.QuickActionPopup;
import app.resources.AttrIds;
import app.resources.PrefEntryIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ui.dialog.ActionListDialog;
import app.ui.dialog.DialogEditBox;
import app.ui.dialog.DialogPlaylistSelection;

import java.util.ArrayList;

public abstract class PlaylistMenuBase extends PlaylistFragmentBase implements View.OnClickListener
{      
    /**
     * Created in register; updateMenuItems and onClick dereference it, so before register has run
     * they fail with an exception that is caught and logged.
     */
    public PlaylistMenu menu;  
    
	/**
	 * Inner class so it can reach the enclosing fragment's resources, activity and theme while
	 * building the popup.
	 */
	class PlaylistMenu extends PopupHolder
    { 
        /**
         * These values are the action IDs that MenuItemListener matches and updateMenuItems looks
         * items up by; the popup shows items in the order open, save, select, sort, clear all,
         * independent of these numbers.
         */
        static final int MENU_ITEM_OPEN = 1;
        static final int MENU_ITEM_SAVE = 2;
        static final int MENU_ITEM_CLEAR_ALL = 3;
        static final int MENU_ITEM_SORTING_TYPE = 4;
        static final int MENU_ITEM_SELECTMODE = 5;  
             
        public PlaylistMenu(Context context) 
        {
        	getResources();
        	// The third argument is 0 when AppUtils.getDisplayType returns 2 and 1 for any other
        	// value.
        	QuickActionPopup actionPopup =
    		new QuickActionPopup(context, 1, 
	                AppUtils.getDisplayType( getActivity() ) == 2 ? 0 : 1);

            ActionItem openMItem = new ActionItem(MENU_ITEM_OPEN, getResources().getString(StringIds.action_open), AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconLoad));
            actionPopup.items.add(openMItem);
            ActionItem saveMItem = new ActionItem(MENU_ITEM_SAVE, getResources().getString(StringIds.action_save),	AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconSave) );
            actionPopup.items.add(saveMItem);            
            ActionItem selectMItem = new ActionItem(MENU_ITEM_SELECTMODE, getResources().getString(StringIds.action_selection),	AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconSelection) );
            actionPopup.items.add(selectMItem);  
            ActionItem sortingTypeMItem = new ActionItem(MENU_ITEM_SORTING_TYPE, getResources().getString(StringIds.action_sort_by), AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconSort) );
            actionPopup.items.add(sortingTypeMItem);
            ActionItem clearMItem = new ActionItem(MENU_ITEM_CLEAR_ALL, getResources().getString(StringIds.action_remove_all), AppUtils.getThemeDrawable(getActivity().getTheme(), AttrIds.attrIconTrashCan));
            actionPopup.items.add(clearMItem);
            
            // Set listeners
            actionPopup.itemListener = new MenuItemListener((PlaylistMenu) this, PlaylistMenuBase.this);
            MenuDismissListener2 dismissListener = new MenuDismissListener2(this, PlaylistMenuBase.this);
            // The popup is registered as its own dismiss listener, while its dismissListener field
            // separately receives the MenuDismissListener2 instance.
            actionPopup.setOnDismissListener(actionPopup);
            actionPopup.dismissListener = dismissListener;
            popup = actionPopup;
        }
    }
	
    /**
     * Static bridge that MenuItemListener uses for the open action.
     */
    public static void runPlaylistSelection(PlaylistMenuBase m)
    {
    	m.showPlaylistSelection();
    }

    /**
     * The cast to PlaylistEventListener requires the concrete fragment to implement that
     * interface; otherwise a ClassCastException reaches the caller, whose catch in
     * MenuItemListener logs it.
     */
    public static void showSortingDialog(PlaylistMenuBase m)
    {
        // Instantiate dialog and create sorting orders list
    	ActionListDialog sortDialog = ActionListDialog.newInstance(m.getContext(), StringIds.pref_sorting_type, PrefEntryIds.pref_sorting_type_entries, AttrIds.attrIconPlaylist);
        
        // Listen and process sorting order selection
        sortDialog.itemSelectListener = new SortingTypeListener(m, (PlaylistEventListener) m);
        sortDialog.show(m.getFragmentManager(), "chooseSortingType");
    }
    
    /**
     * Suggests a default name one above the highest numeric suffix among saved names starting with
     * "Playlist", then opens the name editor. For saved names Playlist3, Playlist12 and "Playlist
     * Rock" the maximum is 12, so the suggestion is Playlist13; with no matches it is Playlist1.
     */
    public void showSaveDialog()
    {
        // Query database for the maximum number of default playlist name
        int maxNum = 0;
        PlaylistDbHelper dbHelper = new PlaylistDbHelper(getContext());	                                                
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// SQLite LIKE ignores ASCII case by default, so names such as "playlist7" also match and
		// count toward the maximum.
		Cursor cursor = db.query("user_playlists", null, 
				"_name LIKE ?",
				new String[] {"Playlist%"},	
				null, null, null
		);                                                                         
        
		if (cursor != null) {
	        if (cursor.moveToFirst()) {                                                    		           
	        	
        		int nmColumnIndex = cursor.getColumnIndex("_name");
        		
	            do {                            
                    // Get playlist name and read digital suffix
	            	String nm = cursor.getString(nmColumnIndex);
                    int num;
                    try {
                    	// substring(8) drops the eight-character prefix, turning "Playlist12" into
                    	// "12". Text that is not a number, such as " Rock", counts as 0, and
                    	// negative suffixes never raise maxNum above its start of 0.
                    	num = Integer.parseInt ( nm.substring( 8, nm.length() ) );                 
                    }
                    catch (NumberFormatException e) {
                    	num = 0;
                    }
                    
                    maxNum = Math.max(maxNum, num);      
	            } 
	            while (cursor.moveToNext());                                               
	        }
	        cursor.close();
		}
		// The cursor is closed before the database so no open cursor outlives its connection.
		db.close();
		
		// Suggest how to name the playlist:
		// the next number of default name
        String suggestedName = "Playlist" + (maxNum + 1);
                
        DialogEditBox editBoxDialog = DialogEditBox.newInstance(StringIds.msgbox_header_save, StringIds.msgbox_do_save, 
                suggestedName, MsgBoxButtons.OkCancel, AttrIds.attrIconPlaylist);
        // The name typed in the dialog goes to TextInputListener, and closing the dialog goes to
        // MenuCloseListener.
        editBoxDialog.submitListener = new TextInputListener(this);
        editBoxDialog.dismissListener = new MenuCloseListener(this); 
        editBoxDialog.show(getFragmentManager(), "askPlaylistName");
    }
       
    /**
     * Static entry to loadPlaylist for callers that hold only the fragment reference.
     */
    public static void loadPlaylistById(PlaylistMenuBase m, int id)
    {
    	m.loadPlaylist(id);
    }
       
    /**
     * The picker opens only when the showcase activity exists and its storage permission request
     * (first argument false, request code 71001) returns true; otherwise a long toast reports the
     * denial. The cast to PlaylistActionFragment throws for any other subclass, and that exception
     * is caught and logged so nothing is shown.
     */
    public final void showPlaylistSelection()
    {
        try 
        {
        	PlaylistActionFragment f = (PlaylistActionFragment) this;
        	boolean fileAccessAllowed = AppUtils.getShowcaseActivity() != null
        			&& AppUtils.getShowcaseActivity().requestStoragePermission(false, 71001);
        	if ( fileAccessAllowed )
    		{
        		PlaylistDbHelper dbHelper = new PlaylistDbHelper(getContext());
        		
        		ArrayList<Station> playlistList = dbHelper.getUserPlaylists();
        		
                int textId = StringIds.msgbox_header_load;
                // The saved ID is read from preferences only while userPlaylistIdLoaded is false;
                // -1 means none was saved. savePlaylist later updates the same in-memory fields.
                if (!SettingsPrefs.userPlaylistIdLoaded)
                {
                    int savedUserPlaylistId = SettingsPrefs.preferences.getInt("UserPlaylistId", -1);
                    SettingsPrefs.userPlaylistId = savedUserPlaylistId;
                	SettingsPrefs.userPlaylistIdLoaded = true;
                }
        		
        		// The dialog receives the last saved ID, which is -1 when none has been saved.
        		DialogPlaylistSelection dialog = DialogPlaylistSelection.newInstance(textId, playlistList, SettingsPrefs.userPlaylistId, AttrIds.attrIconPlaylist);
        		// The chosen playlist is handled by PlaylistSelectListener, which receives this
        		// fragment.
        		dialog.itemClickListener = new PlaylistSelectListener(this);            
        		dialog.show(getFragmentManager(), "playlistSelection");
    		}
        	else
        	{
        		Toast.makeText(getContext(), StringIds.read_external_storage_permission_denied, Toast.LENGTH_LONG).show();
        	}	
        }
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}		
    }  

    // Enables menu items depending on list and database contents
    public void updateMenuItems()
    { 
        try 
        {        
        	// Save, clear all, sort and selection depend only on the visible list being non-empty.
        	// Open depends only on user_playlists having rows, so a saved playlist stays loadable
        	// into an empty list.
        	int adapterCount = 0;
        	ListAdapter listAdapter = listView.getAdapter();
        	if (listAdapter != null)
        		adapterCount = listAdapter.getCount();

        	ActionItem clearAll = menu.getItem(PlaylistMenu.MENU_ITEM_CLEAR_ALL);
        	// An ID missing from the menu returns null and is skipped without changing anything
        	// else.
        	if (clearAll != null)
        		clearAll.enabled = (adapterCount != 0);
        	
        	ActionItem save = menu.getItem(PlaylistMenu.MENU_ITEM_SAVE);
        	if (save != null)
        		save.enabled = (adapterCount != 0);
        	
        	ActionItem sortBy = menu.getItem(PlaylistMenu.MENU_ITEM_SORTING_TYPE);
        	if (sortBy != null)
        		sortBy.enabled = (adapterCount != 0);
        	
        	ActionItem selection = menu.getItem(PlaylistMenu.MENU_ITEM_SELECTMODE);
        	if (selection != null)
        		selection.enabled = (adapterCount != 0);
        	
    		PlaylistDbHelper dbHelper = new PlaylistDbHelper( getActivity().getApplicationContext() );	                                                
    		SQLiteDatabase db = dbHelper.getReadableDatabase();	
    		// Only the row count is used; the cursor and the database are closed right after it is
    		// read.
    		Cursor cursor = db.query("user_playlists", null, 
    				null, null, null, null, "_id" );
    		int dbItemCount = cursor != null ? cursor.getCount() : 0;

    		if ( cursor != null )
    			cursor.close();
    		db.close();
        	
    		ActionItem load = menu.getItem(PlaylistMenu.MENU_ITEM_OPEN);
        	if (load != null)
        		load.enabled = (dbItemCount != 0);
        }     
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
    }
    
    public abstract void toggleSelectionMode();
    
    public abstract void onPlaylistNameEntered(String name);
    
    /**
     * A null or blank name returns without saving or showing any message. On success the new row
     * ID becomes the remembered user playlist, and then onToggle(false) runs.
     */
    public void savePlaylist(String name, SongList list)
    {
    	try 
    	{
            // If name is not empty
            if (name != null && !name.trim().isEmpty())
            {              
            	// Save playlist tracks to database under the user assigned name
	            PlaylistDbHelper dbHelper = new PlaylistDbHelper(getContext());
	        	int userPlaylistId = dbHelper.savePlaylist(list, name);
    			
	        	// Setting both in-memory fields here stops showPlaylistSelection from overwriting
	        	// the new ID with the older stored preference.
	        	SettingsPrefs.userPlaylistId = userPlaylistId;
				SettingsPrefs.userPlaylistIdLoaded = true;
                
	        	// Write the new user playlist ID to Preferences
				SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
                editor.putInt("UserPlaylistId", userPlaylistId);
		        // apply writes in the background; the in-memory fields above already hold the new
		        // ID, so readers in this process see it at once.
		        editor.apply();    
		        
		        onToggle(false);
            }
		}
    	catch (Exception e) {
    		AntiquityLog.logException("FragmentPlaylistMenuBase", e);
    	}	
    }
    
    /**
     * Loads the user playlist with the given id
     * @param id user playlist id
     */
    public final void loadPlaylist( int id )
    {    
        try 
		{      		    	
    		// An exception from any step stops the remaining ones, so a failed save skips the
    		// listener notification, the service message and the spinner reset; it is only logged.
    		PlaylistDbHelper dbHelper = new PlaylistDbHelper( getContext() );	                                                
            SongList list = dbHelper.getPlaylistTracks(id);

    		Context ctx = getContext();    		
    		
            // 1. Set global playlist to loaded collection
            PlaylistManager.playlist = list;
            PlaylistManager.reindexSongs();	      	        
            PlaylistManager.refreshPlaybackQueue();

            // 2. Save new playlist to storage
            PlaylistManager.savePlaylist( ctx );            
            
            // 3. Notify all listeners about playlist change
            PlaylistManager.notifyListeners();
            
            // 4. Notify about playlist update
            AppUtils.sendToService("PLAYLIST_UPDATED");
            
            // 5. Reset the activities flag
        	AppUtils.switchSpinner(PlaylistEventListener.class, false);
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
    }
	
    @Override
	public void onClick(View v)
	{					
		// The two checks run in separate try blocks, so a failure while showing the menu does not
		// stop the add-button check.
		try 
		{		
			if (v.getId() == ViewIds.btn_menu) 
			{
	            // Update menu items state
	            updateMenuItems();
			    
				// Item states are recomputed first so the popup reflects the current list and
				// database; the second argument comes from the hide-status-bar setting.
				menu.showAtAnchor( menuButton, SettingsPrefs.isHideStatusBar() );
			}
		} 
		catch( Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
		
		try 
		{		
			if (v.getId() == ViewIds.btn_add) 
			{     			
				// The cast throws for any subclass other than PlaylistActionFragment, and the
				// outer catch logs it.
				PlaylistActionFragment f = (PlaylistActionFragment) this;
				try
				{
					// showAllContent runs only when the permission request (first argument true,
					// request code 71003) returns true.
					if (AppUtils.getShowcaseActivity() != null
							&& AppUtils.getShowcaseActivity().requestStoragePermission(true, 71003))
						AppUtils.getShowcaseActivity().showAllContent();
				}
				catch (Exception e) {
					AntiquityLog.logException("FragmentPlaylistActionBase", e);
				}
			} 
		} 
		catch( Exception e) {
			AntiquityLog.logException("FragmentPlaylistBase", e);
		}
	}
    
    @Override
    public void register() 
    { 
	    try
	    { 
	    	// Call parent
		    super.register();	    	 
	    	
		    // Built after super.register; if the parent throws, the menu is never created and
		    // later menu calls fail into their own catch blocks.
		    menu = new PlaylistMenu(getContext());
	    }
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
    }
}
