/*
 * Shows the turntable catalogue as four grids, one per TurntableStyle, inside a scroll view, and
 * applies the turntable the user taps. onCreateView inflates the layout, and initViews finds the
 * grids and attaches this fragment as their click listener. onViewCreated then gives each grid
 * that has no adapter a TurntableInfoAdapter filtered from AppUtils.turntables and restores the
 * saved scroll position. onToggle rebuilds the adapters the same way. onItemClick highlights the
 * tapped row, saves and applies the model, and advances the showcase pager.
 */
package app.ui.page2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.library.pages.LifeCycleFragment;
import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.adapters.TurntableInfoAdapter;
import app.settings2.UserSettings;
import app.model2.TurntableItem;
import app.turntable.options.TurntableStyle;
import app.player.fragment.PlayerFragment;
import app.player.fragment.PlayerListener;
import app.listener.ToggleListener;
import app.locator.ServiceLocator;

import com.vega.stereo.R;

import java.util.ArrayList;

public class TurntablesFragment extends LifeCycleFragment 
	implements 
	ToggleListener,
	AdapterView.OnItemClickListener
{
	//Interface objects
	public View rootView;
	/**
	 * The four grids are assigned in initViews and stay null if that lookup fails.
	 */
	public AbsListView vintageGrid;
	public AbsListView portableGrid;
	public AbsListView modernGrid;
	public AbsListView audiophileGrid;
	public ScrollView scrollView;
	/**
	 * Holds the row currently highlighted by selectView; it is null until the first click.
	 */
	public View selectedView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		try
		{
			// offset is a running total of the items in earlier grids, used as each adapter's
			// layoutOffset. For example, with 5 vintage and 3 portable turntables, portable starts
			// at 5 and modern at 8. A grid that already has an adapter is skipped and adds nothing
			// to the total.
			int offset = 0;
			int itemCount = 0;
			
			ArrayList<TurntableItem> turntables = AppUtils.turntables;
			// getAdapter() returns null on the first creation of the view, so adapters are only
			// built when missing.
			TurntableInfoAdapter adapter1 = (TurntableInfoAdapter)vintageGrid.getAdapter();
			if (adapter1 == null)
			{
				adapter1 = new TurntableInfoAdapter(
						rootView.getContext(), 0, 
						AppUtils.filterTurntablesByType(turntables, TurntableStyle.Vintage));
				adapter1.layoutOffset = offset;
				itemCount = adapter1.getCount();
				
				offset += itemCount;
				vintageGrid.setAdapter(adapter1);
			}
			
			TurntableInfoAdapter adapter2 = (TurntableInfoAdapter)portableGrid.getAdapter();
			if (adapter2 == null)
			{
				adapter2 = new TurntableInfoAdapter(
						rootView.getContext(), 0, 
						AppUtils.filterTurntablesByType(turntables, TurntableStyle.Portable));
				adapter2.layoutOffset = offset;
				itemCount = adapter2.getCount();
				
				offset += itemCount;
				portableGrid.setAdapter(adapter2);
			}
			
			TurntableInfoAdapter adapter3 = (TurntableInfoAdapter)modernGrid.getAdapter();
			if (adapter3 == null)
			{
				adapter3 = new TurntableInfoAdapter(
						rootView.getContext(), 0, 
						AppUtils.filterTurntablesByType(turntables, TurntableStyle.Modern));
				adapter3.layoutOffset = offset;
				itemCount = adapter3.getCount();
	
				offset += itemCount;
				modernGrid.setAdapter(adapter3);
			}
			
			TurntableInfoAdapter adapter4 = (TurntableInfoAdapter)audiophileGrid.getAdapter();
			if (adapter4 == null)
			{
				adapter4 = new TurntableInfoAdapter(rootView.getContext(), 0, 
					AppUtils.filterTurntablesByType(turntables, TurntableStyle.Audiophile));
				adapter4.layoutOffset = offset;
				itemCount = adapter4.getCount();
	
				offset += itemCount;
				audiophileGrid.setAdapter(adapter4);
			}
		}
		catch (Exception e) { AntiquityLog.logException("PageTurntables", e); }
		
		try
		{
			// savedInstanceState is null on a fresh creation, so the scroll is restored only when
			// the view is being rebuilt.
			if (savedInstanceState != null && scrollView != null)
			{
				final int y = savedInstanceState.getInt("ScrollViewY");
				// Posting the scroll delays it until the scroll view has been laid out; scrolling
				// before layout would have no content to move through.
				scrollView.post(new TurntablesScrollRunnable(this, y));
			}
		}
		catch (Exception e) { }
	}

	/**
	 * Every row must contain labelName and labelDescription TextViews, or the cast or the
	 * setTextColor call fails.
	 */
	public final void selectView(View view)
	{
		// The previous row is reset only when a different row is chosen, so tapping the same row
		// again keeps it highlighted.
		if (selectedView != null && selectedView != view)
		{
			selectedView.setBackgroundColor(Color.TRANSPARENT);
			((TextView)selectedView.findViewById(R.id.labelName)).setTextColor(AppUtils.textColorPrimary);
			((TextView)selectedView.findViewById(R.id.labelDescription)).setTextColor(AppUtils.textColorPrimary);
		}
		
		selectedView = view;
		selectedView.setBackgroundColor(getResources().getColor(R.color.gray));
		((TextView)selectedView.findViewById(R.id.labelName)).setTextColor(Color.WHITE);
		((TextView)selectedView.findViewById(R.id.labelDescription)).setTextColor(Color.WHITE);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// Ignores clicks that come from any adapter other than TurntableInfoAdapter.
			if (parent == null || !(parent.getAdapter() instanceof TurntableInfoAdapter))
				return;
			
			TurntableItem turntable = (TurntableItem)parent.getItemAtPosition(position);
			if (turntable == null) return;
			
			selectView(view);
			
			// The registered PlayerListener is cast to PlayerFragment. If it is another type, the
			// cast throws, and the outer catch logs it under "PageTurntables".
			PlayerListener player = ServiceLocator.get(PlayerListener.class);
			if (player != null)
			{
				PlayerFragment playerFragment = (PlayerFragment)player;
				// This inner try logs failures under "FragmentPlayer" and lets the showcase step
				// below still run.
				try
				{
					UserSettings.setTurntableType(turntable.model);
					// The setting is saved even when the player has no turntable yet; only the
					// live update is skipped.
					if (playerFragment.turntable != null)
						playerFragment.turntable.setTurntableInfo(turntable);
				}
				catch (Exception e) { AntiquityLog.logException("FragmentPlayer", e); }
			}
			
			// The showcase page is advanced only when AppUtils reports a showcase activity.
			if (AppUtils.getShowcaseActivity() != null)
				AppUtils.getShowcaseActivity().getPagerHelper().nextPage();	
		}
		catch (Exception e) { AntiquityLog.logException("PageTurntables", e); }
	}

	/**
	 * When muted is true, all four adapters are rebuilt and offsets restart from 0. When false,
	 * only missing adapters are created, the same as in onViewCreated().
	 */
	@Override
	public void onToggle(boolean muted)
	{
		try
		{
			// The offset restarts at 0 on each call, so a full rebuild numbers the grids from the
			// first vintage item.
			int offset = 0;
			int itemCount = 0;
			
			ArrayList<TurntableItem> turntables = AppUtils.turntables;
			TurntableInfoAdapter adapter1 = (TurntableInfoAdapter)vintageGrid.getAdapter();
			if (adapter1 == null || muted)
			{
				adapter1 = new TurntableInfoAdapter(
						rootView.getContext(), 0, 
						AppUtils.filterTurntablesByType(turntables, TurntableStyle.Vintage));
				adapter1.layoutOffset = offset;
				itemCount = adapter1.getCount();
				
				offset += itemCount;
				vintageGrid.setAdapter(adapter1);
			}
			
			TurntableInfoAdapter adapter2 = (TurntableInfoAdapter)portableGrid.getAdapter();
			if (adapter2 == null || muted)
			{
				adapter2 = new TurntableInfoAdapter(
						rootView.getContext(), 0, 
						AppUtils.filterTurntablesByType(turntables, TurntableStyle.Portable));
				adapter2.layoutOffset = offset;
				itemCount = adapter2.getCount();
				
				offset += itemCount;
				portableGrid.setAdapter(adapter2);
			}
			
			TurntableInfoAdapter adapter3 = (TurntableInfoAdapter)modernGrid.getAdapter();
			if (adapter3 == null || muted)
			{
				adapter3 = new TurntableInfoAdapter(
						rootView.getContext(), 0, 
						AppUtils.filterTurntablesByType(turntables, TurntableStyle.Modern));
				adapter3.layoutOffset = offset;
				itemCount = adapter3.getCount();
	
				offset += itemCount;
				modernGrid.setAdapter(adapter3);
			}
			
			TurntableInfoAdapter adapter4 = (TurntableInfoAdapter)audiophileGrid.getAdapter();
			if (adapter4 == null || muted)
			{
				adapter4 = new TurntableInfoAdapter(rootView.getContext(), 0, 
					AppUtils.filterTurntablesByType(turntables, TurntableStyle.Audiophile));
				adapter4.layoutOffset = offset;
				itemCount = adapter4.getCount();
	
				offset += itemCount;
				audiophileGrid.setAdapter(adapter4);
			}
		}
		catch (Exception e) { AntiquityLog.logException("PageTurntables", e); }
	}
	
	/**
	 * Static accessor used by TurntablesScrollRunnable to reach the scroll view.
	 */
	public static ScrollView getScrollView(TurntablesFragment fragment)
	{
		return fragment.scrollView;
	}

	public final void initViews()
	{
		try
		{
			// If this throws, the grids are never looked up, and onViewCreated() then logs a null reference
			// for the first grid.
			super.register();
			// scrollView is null if the layout has no scroll_view. onViewCreated and
			// onSaveInstanceState check for this before using it.
			scrollView = (ScrollView)rootView.findViewById(R.id.scroll_view);
			
			vintageGrid = (AbsListView)rootView.findViewById(R.id.grid_vintage);
			// One listener serves all four grids, and onItemClick tells them apart through the
			// parent AdapterView.
			vintageGrid.setOnItemClickListener(this);
			
			portableGrid = (AbsListView)rootView.findViewById(R.id.grid_portable);
			portableGrid.setOnItemClickListener(this);
			
			modernGrid = (AbsListView)rootView.findViewById(R.id.grid_modern);
			modernGrid.setOnItemClickListener(this);
			
			audiophileGrid = (AbsListView)rootView.findViewById(R.id.grid_audiophile);
			audiophileGrid.setOnItemClickListener(this);
		}
		catch (Exception e) { AntiquityLog.logException("PageTurntables", e); }
	}

	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// rootView must be assigned before initViews, which looks up every view through it.
		rootView = inflater.inflate(R.layout.page_turntables, container, false);
		
		try
		{	
			initViews();
		}
		catch (Exception e) { AntiquityLog.logException("PageTurntables", e); }
		
		return rootView;
	}
	
	/**
	 * The key "ScrollViewY" must match the one read when restoring the scroll in onViewCreated().
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		try
		{
			// The saved value comes back in onViewCreated and is applied through a posted
			// TurntablesScrollRunnable.
			if (scrollView != null)
				outState.putInt("ScrollViewY", scrollView.getScrollY());
		}
		catch (Exception e) { }
	}
	
	@Override 
	public void onDestroyView()
	{
		try
		{
			// Item tags are cleared on all four grids before any grid is released.
			AppUtils.clearItemTags(vintageGrid);
			AppUtils.clearItemTags(portableGrid);
			AppUtils.clearItemTags(modernGrid);
			AppUtils.clearItemTags(audiophileGrid);

			AppUtils.releaseView(vintageGrid);
			AppUtils.releaseView(portableGrid);
			AppUtils.releaseView(modernGrid);
			AppUtils.releaseView(audiophileGrid);
		}
		catch (Exception e) { AntiquityLog.logException("PageTurntables", e); }
		
		// Runs after the cleanup, and runs even when that cleanup throws, because the exception is
		// caught.
		super.onDestroyView();
	}
}
