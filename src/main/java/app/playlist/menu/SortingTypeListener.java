/*
 * Handles a pick from the sort order list. A position within SortOrder's range is saved by ordinal
 * as the "SortingType" preference and passed to a SortPlaylistTask together with the event
 * listener; positions outside the range do nothing.
 */
package app.playlist.menu;

import android.content.SharedPreferences;
import android.view.View;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.types.SortOrder;
import app.ui.dialog.BaseActionListDialog;

/**
 * Sorting order selection listener
 *
 */
public class SortingTypeListener implements BaseActionListDialog.ItemSelectListener
{     
    public final PlaylistMenuBase fragment;
    public final PlaylistEventListener listener;

	public SortingTypeListener(PlaylistMenuBase fragment, PlaylistEventListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}
	
	@Override
	public void onSortingSelected(View v, int position) 
	{
		try 
		{
            // The list position maps straight onto SortOrder.values(), so the dialog entries must
            // follow the enum's declaration order; position 0 selects the first declared constant.
            if (position >= 0 && position < SortOrder.values().length)
			{           
                SortOrder sortOrder = SortOrder.values()[position];
                
                // Save selected order in preferences
                SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
                editor.putInt("SortingType", sortOrder.ordinal() );
		        editor.apply();  
                
                // Run sorting task with new order as parameter
                SortPlaylistTask task = new SortPlaylistTask(fragment.getContext(), listener);
                task.execute(new SortOrder[] { sortOrder });
			}  
		}
		catch (Exception e) {
			AntiquityLog.logException("FragmentPlaylistMenuBase", e);
		}
	}
}
