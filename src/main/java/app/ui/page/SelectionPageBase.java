/*
 * Adds a multi-select mode to a list or tile page, with selectionMode and selectedCount as shared
 * state. Entering the mode through updateSelectionMode recounts the enabled (Toggleable) adapter
 * items. Every call swaps the selection bar and header, stores the mode under the page key, and
 * refreshes the list and count labels. A long press toggles the mode and selects the pressed item,
 * a tap in the mode flips one item, and the bar buttons select all, select none, add, play or
 * close. Taps on the letter index list are instead turned into a target position for onItemPicked.
 */
package app.ui.page;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.contract.Toggleable;
import app.music.AntiquityLog;
import app.playlist.holder.BaseViewHolder;
import app.playlist.holder.ItemTag;
import app.prefs.SettingsPrefs;
import app.resources.ViewIds;
import app.ui.list.LetterIndexAdapter;
import app.ui.list.LetterSectionAdapter;
import app.ui.list.SelectableAdapter;

import com.syterel.views.Views.Containers.LongTapGridView;
import com.syterel.views.Views.CustomImageButton;

public abstract class SelectionPageBase extends TileListConvertablePage
	implements View.OnClickListener, AdapterView.OnItemLongClickListener, LongTapGridView.LongTapListener {
	
	public abstract boolean performAction(boolean play);
	
	/**
	 * Looked up by ViewIds.list. Its adapter is expected to be an ArrayAdapter of Toggleable
	 * items, where enabled means selected.
	 */
	public AbsListView listView; 
	
	public boolean selectionMode = false;
	public View contentRoot;
	/**
	 * Recounted only when entering selection mode. Otherwise it is kept in step by setAllSelected
	 * and the per-item handlers.
	 */
	public int selectedCount = 0;
	public TextView firstCountLabel, secondCountLabel;
	
	/**
	 * LibraryPageBase passes true for toast text. The second count label uses false.
	 */
	public abstract String formatCount(int count, boolean fullForm);
	
	@Override
	public void onResume() {
		super.onResume();
		
		try
		{
			if (listView != null)
				listView.requestFocusFromTouch();
		}
		catch (Exception e){
			AntiquityLog.logException("SelectionPageBase", e);
		}	
	}
	
	/**
	 * Redraws rows so check marks match the items, then rewrites the labels. When listView is null
	 * nothing happens, and the labels are not updated either.
	 */
	public final void refreshAdapter(){
		
		if (listView != null){
			
			ArrayAdapter<?> adapter = 
				(ArrayAdapter<?>) listView.getAdapter();
			
			if (adapter != null)
				adapter.notifyDataSetChanged();
			
			updateCountLabels();
		}
	}
	
	/**
	 * With selectedCount 3 the first label shows "3" and the second shows formatCount(3, false).
	 */
	public final void updateCountLabels(){
				
		if (firstCountLabel != null)
			firstCountLabel.setText(Integer.toString(selectedCount));

		if (secondCountLabel != null)
			secondCountLabel.setText(formatCount(selectedCount, false));		
	}
	
	@Override
	public void initViews(View contentRoot) {
		
		try
		{
			// contentRoot must be set before updateSelectionMode below, which finds views through
			// it.
			this.contentRoot = contentRoot;
			super.initViews(this.contentRoot);
						
			listView = (AbsListView) this.contentRoot.findViewById(ViewIds.list);
			if (listView != null){
				listView.setOnItemLongClickListener(this);	
				listView.setClickable(true);
				listView.setLongClickable(true);
				
				// A long-tap grid also reports to this page through its listener list, and
				// onDestroyView removes the page from that list again.
				if (listView instanceof LongTapGridView)
					((LongTapGridView)listView).listeners.add(this);
			}
			
			// Runs before the count labels are looked up, so those labels are filled only on a
			// later refresh.
			updateSelectionMode(selectionMode);
			
			((CustomImageButton)this.contentRoot.findViewById(ViewIds.btn_select_all)).setOnClickListener(this);
			((CustomImageButton)this.contentRoot.findViewById(ViewIds.btn_select_none)).setOnClickListener(this);
			
			((CustomImageButton)this.contentRoot.findViewById(ViewIds.btn_select_add)).setOnClickListener(this);
			((CustomImageButton)this.contentRoot.findViewById(ViewIds.btn_select_play)).setOnClickListener(this);
			((CustomImageButton)this.contentRoot.findViewById(ViewIds.btn_selection_close)).setOnClickListener(this);
			
			firstCountLabel = (TextView) this.contentRoot.findViewById(ViewIds.labelQtyFirst);
			secondCountLabel = (TextView) this.contentRoot.findViewById(ViewIds.labelQtySecond);
	
		}
		catch (Exception e){
			AntiquityLog.logException("SelectionPageBase", e);
		}
	}
	
	/**
	 * Flips only the mode; item states are kept. selectedCount is recounted only when the mode
	 * turns on.
	 */
	public void toggleSelectionMode(View itemView, int position){
		
		try
		{
			selectionMode = !selectionMode;
			updateSelectionMode(selectionMode);	
		}
		catch (Exception e){
			AntiquityLog.logException("SelectionPageBase", e);
		}
	}
	
	public int getSelectedCount(){
		
		return selectedCount;
	}
	
	/**
	 * The parameter shadows the field, and callers pass the field after changing it. Leaving the
	 * mode clears neither the items nor selectedCount.
	 */
	public void updateSelectionMode(boolean selectionMode){
		
		try
		{
			if (selectionMode){
				
				int selCount = 0;
									
				if (listView != null){
									
					ArrayAdapter<?> adapter = 
							(ArrayAdapter<?>) listView.getAdapter();
					
					if (adapter != null){
						
						// Counts enabled items. For items [on, off, on], selCount ends at 2.
						for (int i = 0; i < adapter.getCount(); i++){
							
							Toggleable item = (Toggleable) adapter.getItem(i);
							
							if (item.isEnabled())
								selCount++;
						}
					}
				}
				
				selectedCount = selCount;
			}
			
			contentRoot.findViewById(ViewIds.library_selection).setVisibility(
					selectionMode ? View.VISIBLE : View.GONE);
				
			contentRoot.findViewById(ViewIds.library_header).setVisibility(
					selectionMode ? View.GONE : View.VISIBLE);
		
			// Stored on every call, so leaving the mode is persisted too.
			SettingsPrefs.setSelectionMode(getPageKey(), selectionMode);

			refreshAdapter();
		}
		catch (Exception e){
			AntiquityLog.logException("SelectionPageBase", e);
		}
	}
		
	/**
	 * Does not redraw. Callers follow it with refreshAdapter or updateSelectionMode. For 7 items,
	 * selecting all sets selectedCount to 7 and selecting none sets it to 0.
	 */
	public void setAllSelected(boolean selected){

		if (listView != null){

			ArrayAdapter<?> adapter = 
				(ArrayAdapter<?>) listView.getAdapter();

			if (adapter != null){
			
				for (int i = 0; i < adapter.getCount(); i++){
					
					Toggleable item = (Toggleable) adapter.getItem(i);
					item.setEnabled(selected);
				}
				
				selectedCount = selected ? adapter.getCount() : 0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		try
		{
			if (v.getId() == ViewIds.btn_select_all)
			{						
				setAllSelected(true);
				refreshAdapter();
			}
			else
				if (v.getId() == ViewIds.btn_select_none)
				{
					setAllSelected(false);
					refreshAdapter();
				}
				else
					if (v.getId() == ViewIds.btn_selection_close)
					{
						// The mode is cleared before updateSelectionMode, so the bar hides and no
						// recount happens. Clearing the items keeps none of them selected for the
						// next time.
						selectionMode = false;
						setAllSelected(false);
						updateSelectionMode(selectionMode);
					}
					else
						if (v.getId() == ViewIds.btn_select_add)
							performAction(false);
						else
							if (v.getId() == ViewIds.btn_select_play)
							{
								// Play always clears the selection afterwards, whatever
								// performAction returned.
								performAction(true);
								setAllSelected(false);
								refreshAdapter();
							}
		}
		catch (Exception e){
			AntiquityLog.logException("SelectionPageBase", e);
		}
	}

	/**
	 * In selection mode a long press only leaves the mode, keeping the items. Otherwise it enters
	 * the mode (recounting) and selects the pressed item if that item is unselected. For example,
	 * with 2 items already enabled, a long press on an unselected item gives a count of 3.
	 * Returning true consumes the long press.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
		boolean result = false;
		
		try
		{
			if (selectionMode){
								
				selectionMode = false;
				updateSelectionMode(selectionMode);
				result = true;
			}			
			else{
								
				selectionMode = true;
				updateSelectionMode(selectionMode);
				
				if (listView != null){
								
					ArrayAdapter<?> adapter = 
							(ArrayAdapter<?>) listView.getAdapter();
					
					if (adapter != null){
						
						Toggleable item = 
								(Toggleable) adapter.getItem(position);							
						
						if (!item.isEnabled()){
							item.setEnabled(true);
							selectedCount++;
							updateCountLabels();
						}
						
						result = true;
					}
				}
			}
		}
		catch (Exception e){
			AntiquityLog.logException("SelectionPageBase", e);
		}

		return result;
	}

	@Override
	public void onDestroyView() {
		
		try
		{
			// Undoes the long-tap registration made in initViews, before the superclass teardown
			// runs.
			if (listView instanceof LongTapGridView)
				if (((LongTapGridView)listView).listeners.items != null)
					((LongTapGridView)listView).listeners.items.remove(this);			
		}
		catch (Exception e){
			AntiquityLog.logException("SelectionPageBase", e);
		}
		
		super.onDestroyView();
	}

	/**
	 * One handler serves both the letter index and the main list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ItemTag tag = null;
		
		try
		{
			if (parent != null){
				
				// An index tap maps position to a letter, and letterPositions gives that letter's
				// row in the main list. For letters ["A","B"], a tap at 1 picks
				// letterPositions.get("B"). An out-of-range position passes -1 to onItemPicked.
				if (parent.getAdapter() instanceof LetterSectionAdapter){
					
					LetterIndexAdapter adapter = 
							(LetterSectionAdapter) parent.getAdapter();
					
					final String[] letters = adapter.sectionLetters;

					int targetPos = 0;
					
					if (letters != null && (position >= 0 && position < letters.length))
						targetPos = adapter.letterPositions.get(letters[position]);
					else
						targetPos = -1;
					
					onItemPicked(targetPos);
				}				
			}		
		}
		catch (Exception e){		
			AntiquityLog.logException("ABCListedPage", e);
		}
		
		// This block runs for every click, but it acts only in selection mode on listView's
		// adapter, and never for letter index taps.
		try
		{
			if (!selectionMode || listView == null
					|| (parent != null && parent.getAdapter() instanceof LetterSectionAdapter))
				return;

			SelectableAdapter adapter = 
					(SelectableAdapter) listView.getAdapter();

			if (adapter == null)
				return;
			
			// Flips the tapped item and moves the count by one: +1 if it is now enabled, -1 if
			// not. For example, a count of 3 becomes 2 after tapping a selected item.
			Toggleable item = (Toggleable) adapter.getItem(position);
			item.setEnabled(!item.isEnabled());
			selectedCount += item.isEnabled() ? 1 : -1;

			// Updates the tapped row's check mark in place instead of redrawing the list. The tag
			// is expected to be a BaseViewHolder, and a row without a tag just skips the immediate
			// update.
			tag = (ItemTag) view.getTag();			

			if (tag != null)
				adapter.applyCheckState(item, ((BaseViewHolder) tag).radioButton);				

			updateCountLabels();
		}
		catch (Exception e){
			AntiquityLog.logException("SelectionPageBase", e);
		}
	}
}
