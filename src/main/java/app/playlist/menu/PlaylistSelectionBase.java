/*
 * Adds a multi-select mode to the playlist list: a long press or the toggle enters it, taps then
 * check or uncheck tracks, and a bar of buttons selects all, clears, saves the checked tracks as a
 * new playlist, deletes them after confirmation or closes the mode. Checked state is held both on
 * the adapter items through Toggleable and on the Song objects of the shared
 * PlaylistManager.playlist, which are matched by playlistIndex. selectedCount is a running tally
 * adjusted by each action and recounted from the adapter whenever the mode is switched on.
 * register wires the buttons, labels and listeners, and onDestroy removes the listeners again.
 */
package app.playlist.menu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.common.adapter.AppUtils;
import app.contract.Toggleable;
import app.dialog.MsgBoxButtons;
import app.music.list.SongList;
import app.locator.ServiceLocator;
import app.model.Song;
import app.music.AntiquityLog;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommands;
import app.playlist.fragment.PlaylistActionFragment;
import app.playlist.holder.BaseViewHolder;
import app.playlist.holder.ViewHolder;
import app.prefs.SettingsPrefs;
import app.music.queue.PlaylistManager;
import app.resources.AttrIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.types.ViewMode;
import app.ui.dialog.DialogMessageBox;
import app.ui.list.SelectableAdapter;
import app.ui.toast.ToastHelper;
import app.ui.toast.ToastPosition;
import ui.longtap.LongTapListView;

import com.syterel.views.Views.CustomImageButton;

import java.util.ArrayList;

public abstract class PlaylistSelectionBase extends PlaylistListItemBase 
		implements View.OnClickListener, AdapterView.OnItemLongClickListener, LongTapListView.TapListener, PlaylistManager.Listener
{      
	/**
	 * Callers flip this before calling setSelectionMode, which only applies a state to the views
	 * and never changes this field.
	 */
	public boolean selectionMode = false;
    /**
     * Shown in the quantity labels; taps and long presses change it by one, setAllSelected sets it
     * to the adapter count or 0, and setSelectionMode(true) recounts it.
     */
    public int selectedCount = 0;
	public TextView qtyFirstLabel;   
	public TextView qtySecondLabel;  	  
    
    public static void exitSelection(PlaylistSelectionBase m)
    {
    	m.exitSelectionMode();
    }    
	    
    public static boolean removeSelectedFrom(PlaylistSelectionBase m, SongList list, ArrayAdapter<Song> adapter)
    {
    	return m.removeSelected(list, adapter);
    }
    
    /**
     * Walks the adapter from last to first so each removal by playlistIndex leaves lower indexes
     * in place. For example, with checked tracks at indexes 1 and 3, index 3 is removed first and
     * index 1 still names the same song. Returns true when at least one track was removed.
     */
    public final boolean removeSelected(SongList list, ArrayAdapter<Song> adapter)
    {     
		boolean selectedFound = false; 
		
		if ( adapter != null && list != null )
    	{	        		
    		for ( int i = adapter.getCount() - 1; i >= 0; --i )
        	{
        		Song track = adapter.getItem(i);

        		if ( track.selected ) 
        		{
        			// playlistIndex is used as the track's index in the list; out-of-range values are
        			// skipped.
        			if (track.playlistIndex >= 0 && track.playlistIndex < list.size()) {	        				
            			// Delete track from list
        				list.remove(track.playlistIndex);
            			selectedFound = true;
        			}
        		}
        	}
			            			
    		// Runs whenever both arguments are non-null, even when nothing was removed.
    		PlaylistManager.reindexSongs();	      	        
            PlaylistManager.refreshPlaybackQueue();
            
            // Notify about playlist update
            AppUtils.sendToService("PLAYLIST_UPDATED");
    	}
		
		return selectedFound;
    }

    // Sets all songs enabled/disabled
    @SuppressWarnings("unchecked")
    public void setAllSelected(boolean enable)
    { 
        if ( listView == null )
            return;

    	// Update list items
        ArrayAdapter<Song> adapter = (ArrayAdapter<Song>) listView.getAdapter();
    	if (adapter != null) {
	        for (int i = 0; i < adapter.getCount(); i++) 
	        {
	        	Toggleable item = (Toggleable) adapter.getItem(i);
	        	item.setEnabled(enable);
	        }
    
            // Left unchanged when there is no adapter.
            selectedCount = enable ? adapter.getCount() : 0;
    	}	
        
        // Update list model
    	ArrayList<Song> list = PlaylistManager.playlist;
    	if (list != null)
    		for (int i = 0; i < list.size(); i++) 
            {
    			Song item = list.get(i);
    			item.selected = enable;
            }
    }  

    /**
     * Each label is optional; the first shows the bare number and the second the count as
     * formatted by AppUtils.formatSongCount.
     */
    public final void updateCounters() 
    {
        if (qtyFirstLabel != null) 
            qtyFirstLabel.setText(Integer.toString(selectedCount));
        
        if (qtySecondLabel != null) 
            qtySecondLabel.setText(
            		AppUtils.formatSongCount(getContext(), selectedCount, false));
    }
    
    public final void exitSelectionMode()
    {
    	// The flag is cleared and all items unchecked before the views are switched, so the
    	// refresh shows the header with no checks.
    	selectionMode = false;    	
    	
	    // Unselect all items assigned to the adapter    	    	
	    setAllSelected(false);

	    // Apply the selection mode to the views
	    setSelectionMode(selectionMode);    
    }
    
    /**
     * Refreshes the list and the selection counters
     */
    @SuppressWarnings("unchecked")
    public final void refreshSelection()
    {
	    if (listView != null) 
	    {
			ArrayAdapter<Song> adapter = (ArrayAdapter<Song>) listView.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
	
			updateCounters();
	    }
    }    
    
    /**
     * Applies isOn to the views and persists it, without changing selectionMode. When turning on,
     * it recounts enabled adapter items, so three enabled items set selectedCount to 3 whatever it
     * held before; when turning off, the count is left as it is.
     */
    @SuppressWarnings("unchecked")
    public void setSelectionMode(boolean isOn)
    {
        try 
		{
    		if (isOn)
	        {
                int selCount = 0;
		    	// Calculate selected count
		        if (listView != null) {
		            ArrayAdapter<Song> adapter = (ArrayAdapter<Song>) listView.getAdapter();
		            if (adapter != null) {
		            	for (int i = 0; i < adapter.getCount(); i++) 
		            		if ( ((Toggleable) adapter.getItem(i)).isEnabled() )
		            			selCount++;  
		            }    
		        }
                selectedCount = selCount;
	        }
    		
    		// Show or hide the selection views
            View view = rootView.findViewById(ViewIds.playlist_selection);
            view.setVisibility( isOn ? View.VISIBLE : View.GONE );
		    
            View view2 = (View) rootView.findViewById(ViewIds.playlist_header);
		    view2.setVisibility( isOn ? View.GONE : View.VISIBLE );    
		    
		    // The cast throws for any subclass other than PlaylistActionFragment, and the catch
		    // logs it before the preference is written.
		    PlaylistActionFragment f = (PlaylistActionFragment) this;		    
		    SettingsPrefs.setSelectionMode( "FragmentPlaylistActionBase", isOn );
	        
	        refreshSelection();
		}
        catch (Exception e) {
            AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
        }
    }
    
    /**
     * The view state is set first; the model flag is then set on the Song found at the item's
     * playlistIndex in the shared playlist, not on the item object itself.
     */
    public void setItemChecked(Toggleable item, boolean check)
    {
    	item.setEnabled(check);
    	
		ArrayList<Song> model = PlaylistManager.playlist;
    	if (model != null) 
        {
			if ( item instanceof Song ) 
			{
				// Items whose playlistIndex falls outside the playlist, and non-Song items, change only
				// their view state.
				int itemIndex = ((Song) item).playlistIndex;				
				if ( itemIndex >= 0 && itemIndex < model.size() )
					model.get(itemIndex).selected = check;
			}
        }    
    }
	
	@SuppressWarnings("unchecked")
	@Override
	public void onPlaylistNameEntered(String name)
	{
    	try 
        {
	    	if ( selectionMode ) 
	    	{		    		
	    		// With nothing checked, it returns early: nothing is saved and selection mode
	    		// stays on.
	    		if (selectedCount == 0)
				{
					String msg = getString(StringIds.msgbox_nothing_selected);
		            ToastHelper.showToast( getContext(), msg, ToastPosition.TopAtList );
			        return;
				}		    		
	    		
		    	// Put together all selected songs
	    		ArrayAdapter<Song> adapter = (ArrayAdapter<Song>) listView.getAdapter();
				SongList list = new SongList();
	        	if (adapter != null)
	        	{
		        	int sz = adapter.getCount();
		        	// Collected in list order, so the saved playlist plays as the queue does.
		        	for (int i = 0; i < sz; i++) 
		        	{
		        		Song item = (Song) adapter.getItem(i);
		        		if (item.selected) 
		        			list.add(item);
		        	}
	        	}
	        	
				// Save selected songs as playlist
	        	super.savePlaylist(name, list);	
	        	
	        	// Hide selection menu
	        	exitSelectionMode();
	    	}
	    	else
	    	{
	        	// Save the whole playlist
	        	savePlaylist(name, PlaylistManager.playlist);
	    	}
	    	
		    // Toast a notification message on save
			String msg = String.format(getString(StringIds.playlist_saved), name );
            ToastHelper.showToast( getContext(), msg, ToastPosition.TopAtToolbar );

		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		try 
		{ 
			// Select the whole list  
			if ( v.getId() == ViewIds.btn_select_all ) 
		    {                         
                // Select all songs
            	setAllSelected(true);  
			}		
		    else		    	
		    // Unselect all	
			if ( v.getId() == ViewIds.btn_select_none ) 
			{
    	        // Unselect all songs
        	    setAllSelected(false);
        	    
			}
			else
		    // Close selection dialog	
			if ( v.getId() == ViewIds.btn_selection_close ) 
			{
				exitSelectionMode();
				return;
			}
			else
			if ( v.getId() == ViewIds.btn_select_save ) 
			{                
				// Save only if there are selected items
				if ( selectedCount > 0 )
				{
					// Only opens the name dialog; saving happens once a name comes back through
					// onPlaylistNameEntered.
					showSaveDialog();
				}
				else
				{
					String msg = getString(StringIds.msgbox_nothing_selected);
					ToastHelper.showToast( getContext(), msg, ToastPosition.TopAtList );
				}	 			
				return;
			}
			else
			if ( v.getId() == ViewIds.btn_select_del ) 
			{                
				// Remove only if there are selected items
				if ( selectedCount > 0 )
				{
	        		DialogMessageBox dialog = DialogMessageBox.newInstanceFromResources(getContext(),  
	        				StringIds.msgbox_header_remove_tracks, StringIds.msgbox_do_remove_tracks, MsgBoxButtons.YesNo, AttrIds.attrIconTrashCan);
	        		// Deletion waits for the confirmation, which RemoveTracksListener handles.
	        		dialog.positiveListener = new RemoveTracksListener(this); 
	        		dialog.show(getFragmentManager(), "removeFromPlaylist");
				}
				else
				{
					String msg = getString(StringIds.msgbox_nothing_selected);
					ToastHelper.showToast( getContext(), msg, ToastPosition.TopAtList );
				}	 			
				return;
			}
			else
			{ 
				super.onClick(v);
				return;
			}

			refreshSelection();
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{		
		try 
    	{
			// Outside selection mode a tap plays the track, passing playlistIndex as its playlist index;
			// inside the mode it toggles the check.
			if ( !selectionMode )
			{					
				try 
	    		{
	                // A null item does nothing, and any exception in playback is logged by the
	                // inner catch so the outer one is not reached.
	                Song item = (Song) parent.getItemAtPosition(position);
	                if (item != null) 
	                {            	
	                    PlayerApi player = ServiceLocator.get(PlayerApi.class);
	                    
		                if (player != null)
		                {
		                	PlayerCommands commands = (PlayerCommands) player;
	                        commands.chooseTrack( item.playlistIndex, item.mediaId );                      
			    			commands.sendAction("PLAY");
		                }
		                
		                highlightItem(item, view);
	                }		                
				}
				catch (Exception e) {
					AntiquityLog.logException("FragmentPlaylistBase", e);
				}  
			}
			else
			{
				if (listView == null)
					return;

                // Get the list adapter
                @SuppressWarnings("unchecked")
                SelectableAdapter<Song> adapter = (SelectableAdapter<Song>) listView.getAdapter();
                if (adapter == null) return;

                // Toggle item checked state
                Toggleable item = (Toggleable) adapter.getItem(position);
                // The new state is the opposite of the current one, and selectedCount moves by one
                // in the same direction, so checking a fourth track takes it from 3 to 4.
                boolean itemChecked = !item.isEnabled();
                setItemChecked(item, itemChecked);

                // Recalculate count
                selectedCount += !itemChecked ? -1 : 1;
                
                // Update the check state of the tapped view
                ViewHolder holder = (ViewHolder) view.getTag();
                // Only the tapped row's check view is redrawn, instead of notifying the whole
                // adapter.
                if ( holder != null )
                {
                	adapter.applyCheckState( item, ((BaseViewHolder) holder).radioButton );
                }
                
                // Refresh the counters
        		updateCounters();
			}
		}
    	catch (Exception e) {
            AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
        }
	}
	
    @Override
    public void register() 
    { 
	    try
	    { 
	    	// Call parent
		    super.register();	
		    
		    // The cast throws for any subclass other than PlaylistActionFragment; the catch logs
		    // it, and the remaining setup is skipped.
		    PlaylistActionFragment f = (PlaylistActionFragment) this;
		    
		    // Restore tile mode to initial conditions
		    SettingsPrefs.setTileMode( "FragmentPlaylistActionBase", ViewMode.ListView );
		    
		    // Add call-back for playlist changes
    		PlaylistManager.listeners.add(this);	    	    	

    		if ( listView != null )
    		{
	    		listView.setOnItemLongClickListener(this);    
	            listView.listeners.add(this);    		            
    		}
    		
            // Restore selection mode
		    setSelectionMode( selectionMode );
    		
    		// Set buttons listeners				
    		CustomImageButton btnSelectAll = (CustomImageButton) rootView.findViewById(ViewIds.btn_select_all);
            // A missing button throws, and every button and label after it is left unwired.
            btnSelectAll.setOnClickListener(this);
            CustomImageButton btnSelectNo = (CustomImageButton) rootView.findViewById(ViewIds.btn_select_none);
            btnSelectNo.setOnClickListener(this);
            CustomImageButton btnSelectSave = (CustomImageButton) rootView.findViewById(ViewIds.btn_select_save);
            btnSelectSave.setOnClickListener(this);
            CustomImageButton btnSelectDel = (CustomImageButton) rootView.findViewById(ViewIds.btn_select_del);
            btnSelectDel.setOnClickListener(this);    
            
            CustomImageButton btnClose = (CustomImageButton) rootView.findViewById(ViewIds.btn_selection_close);
            btnClose.setOnClickListener(this);
            
            qtyFirstLabel = (TextView) rootView.findViewById(ViewIds.labelQtyFirst);
            qtySecondLabel = (TextView) rootView.findViewById(ViewIds.labelQtySecond);
	    }
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}
    }
	
    @Override
    public void toggleSelectionMode()
    { 
	    try
	    {         		    		
            // Switch selection mode and apply it to the views
            selectionMode = !selectionMode;
		    // Leaving the mode this way does not uncheck items, unlike exitSelectionMode.
		    setSelectionMode( selectionMode );
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}
    }
    
    @Override
	public void cancelSelectionMode()
    { 
	    try
	    {         		    		
            // Does nothing when the mode is already off.
            if ( selectionMode == true )
                toggleSelectionMode();
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}
    }
	
	@Override
	public void onDestroy()
	{		
        // Listener removal is logged on failure, and super.onDestroy runs in either case because
        // it sits outside the try.
        try 
		{
			// Remove listeners
			ArrayList<PlaylistManager.Listener> playlistListeners = PlaylistManager.listeners.items;
			if (playlistListeners != null)
				playlistListeners.remove(this);
			
			if ( listView != null )
			{	            
                ArrayList<LongTapListView.TapListener> items = listView.listeners.items;
                if (items != null)
                    items.remove(this);
			}	     			
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}	
    			
		super.onDestroy();			
	}

	@Override
	public void onItemSelectionToggled(View v, int selected) 
	{
		try 
	    {	
	    	// Flips the mode and applies it to the views, like toggleSelectionMode.
	    	selectionMode = !selectionMode;
	    	setSelectionMode(selectionMode);
	    }
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,	long id) 
	{
		try
        {
        	// A long press while selecting leaves the mode without unchecking any item. Otherwise
        	// it enters the mode and checks the pressed item if it was unchecked, so a recount of
        	// 0 becomes 1. Returns true to consume the event, and false only when the list view or
        	// adapter is missing or an exception occurred.
        	if ( selectionMode == true )
            {  
        		//Update the toggle view only,
        		//do not process touch selection
        		
                selectionMode = false;
                setSelectionMode(selectionMode);
                return true; // Event consumed
            }
            else
            {
            	selectionMode = true;
                setSelectionMode(selectionMode);

                if (listView != null) 
                {
	                // Get adapter                 
                    @SuppressWarnings("unchecked")
                    ArrayAdapter<Song> adapter = (ArrayAdapter<Song>) listView.getAdapter();
	                if (adapter != null) 
	                {                    	   
	            		// Get the selected item, which was tapped
	            		Toggleable item = (Toggleable) adapter.getItem(position);

	                    if (!item.isEnabled()) {
	                        setItemChecked(item, true);
	                        
	                        // Increase counter
	                        selectedCount += 1;
	                        
	                        // Refresh counter information
	                        updateCounters();
	                    }

	                    return true;
	                } 
                }
            }
        }
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistSelectionBase", e);
		}
        
        return false;
	}
}
