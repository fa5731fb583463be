/*
 * A searchable fragment page with a letter index list beside its content. initViews connects the
 * search view's submit and clear events to this page and routes index taps to this page's
 * onItemClick. It then applies the contentVisible flag to the index, breaker and spacer views.
 * loadItems builds a LetterSectionAdapter for the named items on a background task and installs it
 * on the index list back on the UI thread. Subclasses act on a resolved index tap through
 * onItemPicked.
 */
package app.ui.page;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.common.adapter.AppUtils;
import app.contract.Named;
import app.listener.ToggleListener;
import app.music.AntiquityLog;
import app.result.Result;
import app.resources.ViewIds;
import app.ui.list.LetterSectionAdapter;

import com.syterel.views.Views.SearchView.SearchView;

import java.util.ArrayList;

public abstract class SearchListPage extends SearchPageBase 
	implements ToggleListener, AdapterView.OnItemClickListener {

	public ListView letterListView;
	public View breakerView, spacerView;
	/**
	 * Defaults to true. While it is false the index views stay hidden and loadItems builds no
	 * adapter.
	 */
	public boolean contentVisible = true;
		  
	public void initViews(View view){
		try
		{
			// Set first because SearchPageBase.applyFilter finds the list through rootView.
			rootView = view;
			
			// A search view failure is logged on its own so the index list below still gets wired.
			try
			{
				searchView = (SearchView) view.findViewById(ViewIds.searchView);
				
				// The search view is optional. Without it no listeners are registered, and
				// SearchPageBase.onDestroyView checks for null before removing them.
				if (searchView != null)
				{
					searchView.submitListeners.add(this);
					searchView.clearListeners.add(this);
				}
			}
			catch (Exception e){
				AntiquityLog.logException("SearchPageBase", e);
			}
			
			letterListView = (ListView) view.findViewById(ViewIds.abc);
			
			if (letterListView != null)
				letterListView.setOnItemClickListener(this);
			
			breakerView = view.findViewById(ViewIds.abc_breaker);
			spacerView = view.findViewById(ViewIds.abc_spacer);
			
			// setContentVisible may run before the views exist, in which case only the flag
			// sticks. This call reapplies it once the views are found.
			applyVisibility(contentVisible);
		}
		catch (Exception e){
			AntiquityLog.logException("ABCListedPage", e);
		}
	}

	public abstract void onItemPicked(int position);	
	
	/**
	 * If called while contentVisible is false, the items are dropped, and a later
	 * setContentVisible(true) does not reload them.
	 */
	public void loadItems(Context context, ArrayList<? extends Named> items){
		
		if (contentVisible)
			new LoadAdapterTask(context).execute(items);
	}
		
	/**
	 * Any of the three views may be absent from the layout and is then skipped. GONE, not
	 * INVISIBLE, so hidden views take no space.
	 */
	public final void applyVisibility(boolean visible){
		
		if (letterListView != null)
			letterListView.setVisibility(visible ? View.VISIBLE : View.GONE);
		
		if (breakerView != null)
			breakerView.setVisibility(visible ? View.VISIBLE : View.GONE);
			
		if (spacerView != null)
			spacerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setContentVisible(boolean visible){
		
		contentVisible = visible;
		applyVisibility(contentVisible);
	}
	
	@Override
	public void onDestroyView() {		
	
		try{
			// Item tags are cleared before super.onDestroyView(). A failure here is logged so the base
			// teardown still runs.
			AppUtils.clearItemTags(letterListView);
		}
		catch (Exception e){
			AntiquityLog.logException("ABCListedPage", e);
		}
		
		super.onDestroyView();
	}
	
	/**
	 * Builds the adapter off the UI thread and wraps either the adapter or the caught exception in
	 * a Result. onPostExecute, on the UI thread, then installs the adapter or logs the error.
	 */
	private class LoadAdapterTask extends AsyncTask<ArrayList<? extends Named>, Void, Result<LetterSectionAdapter>>{
		
		public Context context;
	
		public LoadAdapterTask(Context context){
			
			this.context = context;
		}
		
		@Override
		public void onPreExecute() {			
			super.onPreExecute();
		}
		
		@Override
		public Result<LetterSectionAdapter> doInBackground(ArrayList<? extends Named>... params) {
			
			Result<LetterSectionAdapter> result = null;			
			
			try
			{
				// Only params[0] is used. loadItems always passes exactly one list.
				result = new Result<LetterSectionAdapter>(new LetterSectionAdapter(context, 0, params[0]));
			}
			catch (Exception e){
				result = new Result<LetterSectionAdapter>(e);
			}
			
			return result;
		}
		
		@Override
		public void onPostExecute(Result<LetterSectionAdapter> result) {
			
			try{
		
				// The adapter is installed only if the index list still exists when the task
				// finishes. An error result is logged instead.
				if (result.error == null){
					
					LetterSectionAdapter adapter = result.value;
			
					if (letterListView != null)
						letterListView.setAdapter(adapter);
				}
				else				
					AntiquityLog.logException("ABCListedPage", result.error);
			}
			catch (Exception e){
				AntiquityLog.logException("ABCListedPage", e);
			}
		}
	}
}
