/*
 * Base fragment that filters the list in its root view by search text. Text changes from the
 * search view call applyFilter, which runs the list adapter's Filter with this page as the
 * listener. onFilterComplete then tells the search view to stop searching. On view teardown the
 * filter is reset to empty and the page unregisters from the search view before the fragment's own
 * teardown runs.
 */
package app.ui.page;

import android.view.View;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.Filterable;

import app.music.AntiquityLog;
import app.resources.ViewIds;

import com.syterel.views.Views.SearchView.SearchView;

public abstract class SearchPageBase extends android.support.v4.app.Fragment implements 
	SearchView.SubmitListener, SearchView.ClearListener, Filter.FilterListener {

	public SearchView searchView;
	public View rootView;
	
	@Override
	public void onDestroyView() {		

		try
		{
			// If this throws, the listener removal below is skipped, but super.onDestroyView still
			// runs.
			applyFilter("");
			
			if (searchView != null){
				
				if (searchView.submitListeners.items != null)
					searchView.submitListeners.items.remove(this);
				
				if (searchView.clearListeners.items != null)
					searchView.clearListeners.items.remove(this);
				
				searchView.clearCriteria();
			}			
		}
		catch (Exception e){
			AntiquityLog.logException("SearchPageBase", e);
		}
		
		super.onDestroyView();
	}

	public void clearFilter(){
		
		try
		{
			applyFilter("");
		}
		catch (Exception e){
			AntiquityLog.logException("SearchPageBase", e);
		}		
	}
	
	/**
	 * Requires rootView to be set and the list adapter to implement Filterable. Android filters
	 * asynchronously and reports back through onFilterComplete. An empty string restores the
	 * unfiltered list.
	 */
	public void applyFilter(String criteria){
		
		AbsListView listView = 
				(AbsListView) rootView.findViewById(ViewIds.list);
		
		if (listView != null){
		
			Filterable adapter = (Filterable) listView.getAdapter();
			
			if (adapter != null)
				adapter.getFilter().filter(criteria, this);			
		}
	}
		
	@Override
	public void onSearchTextChanged(String text) {
		
		try
		{
			applyFilter(text);
		}
		catch (Exception e){
			AntiquityLog.logException("SearchPageBase", e);
		}
	}

	/**
	 * count is not used. Any completed filter pass ends the search view's searching state.
	 */
	@Override
	public void onFilterComplete(int count) {
		
		try
		{
			if (searchView != null){
				searchView.stopSearching();
			}			
		}
		catch (Exception e){
			AntiquityLog.logException("SearchPageBase", e);
		}
	}
}
