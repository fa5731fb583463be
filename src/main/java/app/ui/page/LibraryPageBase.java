/*
 * Adds the library's add and play actions and selection helpers to an updatable page.
 * performAction first checks that something is selected and that the subclass's canPerformAction
 * accepts it. Play then clears the selection and closes every TitledPage activity. Add shows a
 * count toast and leaves selection mode. filterSelected narrows a list to its enabled items only
 * while selection mode is on, and an item change opens the host activity's item menu.
 */
package app.ui.page;

import android.view.View;

import app.common.adapter.AppUtils;
import app.contract.Toggleable;
import app.library.LibraryMenuActivityBase;
import app.listener.ItemChangeListener;
import app.music.AntiquityLog;
import app.resources.StringIds;
import app.ui.contracts.LibraryPage;
import app.ui.contracts.TitledPage;
import app.ui.toast.ToastHelper;
import app.ui.toast.ToastPosition;

import java.util.ArrayList;

public abstract class LibraryPageBase extends UpdatablePageBase 
	implements LibraryPage, ItemChangeListener {

	/**
	 * The subclass sets one item's state. selectItem treats a true result as success and a false
	 * result as a no-op.
	 */
	public abstract boolean setItemSelected(int position, boolean selected);	
	
	/**
	 * Lets a subclass veto the add or play step for the current selection. After a veto
	 * performAction still returns true.
	 */
	public abstract boolean canPerformAction(boolean play);
	
	@Override
	public boolean performAction(boolean play) {
		
		boolean result = false;
		
		try
		{
			if (getSelectedCount() > 0){
				
				if (canPerformAction(play)){					
					
					if (play){
					
						if (selectionMode)
							setAllSelected(false);
						
						AppUtils.finishActivities(TitledPage.class);
					}
					else{
						
						// The count is read here, before setAllSelected(false) below resets
						// selectedCount to zero.
						String msg = formatCount(getSelectedCount(), true) + " " + getString(StringIds.selected_items_added);
						msg = AppUtils.localizeAddedMessage(msg);
						ToastHelper.showToast(getContext(), msg, ToastPosition.TopAtList);
						
						if (selectionMode){								
							setAllSelected(false);
							selectionMode = false;
							updateSelectionMode(selectionMode);
						}
					}
				}
				
				// True whenever the selection was non-empty, even if canPerformAction refused.
				// False only for an empty selection or an exception thrown before this point.
				result = true;				
			}
			else
				ToastHelper.showToast(getContext(), 
							getString(StringIds.msgbox_nothing_selected),
							ToastPosition.TopAtList);				
		}
		catch (Exception e){
			AntiquityLog.logException("LibraryPageBase", e);
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Toggleable> ArrayList<T> filterSelected(ArrayList<T> items){
		
		// Outside selection mode the same list instance comes back unchanged. Inside it, each
		// enabled item is disabled as it is copied, so the selection is consumed: a second call
		// returns an empty list.
		if (selectionMode){
			
			ArrayList<T> selectedItems = new ArrayList<T>();
		
			for (T item : items){
				
				if (item.isEnabled()){
					item.setEnabled(false);
					selectedItems.add(item);
				}
			}
			
			items = selectedItems;
		}
		
		return items;
	}
	
	@Override
	public void onItemChanged(View cellView, int position){
		
		try
		{
			// Only a LibraryMenuActivityBase host gets the item menu. In any other activity a
			// change does nothing.
			if (getActivity() instanceof LibraryMenuActivityBase)
				((LibraryMenuActivityBase) getActivity()).showMenu(cellView, position);
		}
		catch (Exception e){
			AntiquityLog.logException("LibraryPageBase", e);
		}		
	}

	public boolean selectItem(int position, boolean selected) {
		
		boolean result = false;
		
		try
		{
			if (setItemSelected(position, selected)){

				// Only selecting closes the TitledPage activities. Deselecting leaves them open.
				if (selected)
					AppUtils.finishActivities(TitledPage.class);
				
				result = true;				
			}
		}
		catch (Exception e){
			AntiquityLog.logException("LibraryPageBase", e);
		}
		
		return result;
	}
}
