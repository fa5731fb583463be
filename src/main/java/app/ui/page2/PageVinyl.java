/*
 * Lets the user pick a turntable disc or label, and set three vinyl randomizing preferences.
 * onCreateView inflates the layout, and initViews binds the grids, toggles and rows, with this
 * fragment as their click listener. onViewCreated then gives each grid an adapter only if it has
 * none and copies UserSettings into the toggles, so the views must be bound first. A grid tap
 * highlights the row, hands a clone of the chosen item to the player's turntable, records the
 * selection and advances the pager. Toggle and row clicks write straight back to UserSettings and
 * its preferences, while onToggle repeats the onViewCreated fill and can force new adapters.
 */
package app.ui.page2;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.locator.ServiceLocator;
import app.library.pages.LifeCycleFragment;
import app.common.adapter.AppUtils;
import app.listener.ToggleListener;
import app.music.AntiquityLog;
import app.adapters.VinylDiscInfoAdapter;
import app.adapters.VinylLabelInfoAdapter;
import app.catalog.MediaNotificationHelper;
import app.catalog.VinylCatalog;
import app.model2.ModelEntry;
import app.model2.VinylItem;
import app.turntable.options.LabelColoring;
import app.player.fragment.PlayerFragment;
import app.player.fragment.PlayerListener;
import app.settings2.UserSettings;

import com.vega.stereo.R;

import java.util.ArrayList;

public class PageVinyl extends LifeCycleFragment implements ToggleListener,
		AdapterView.OnItemClickListener, View.OnClickListener
{

	/**
	 * Shows the discs from MediaNotificationHelper.discs whose label coloring is SingleColored;
	 * multicoloredGrid shows the MultiColored ones.
	 */
	public GridView classicGrid;
	public GridView multicoloredGrid;
	public View randomizeVinylLayout;
	public ToggleButton randomizeVinylToggle;
	public View randomizeLabelsLayout;
	public ToggleButton randomizeLabelsToggle;
	/**
	 * Row holding the prefer-ordinary toggle; it is visible only while the randomize-vinyl toggle
	 * is checked, a rule that onViewCreated, onToggle and onClick each apply again.
	 */
	public View preferOrdinaryLayout;
	public ToggleButton preferOrdinaryToggle;
	public ScrollView scrollView;

	/**
	 * Lists the VinylCatalog labels; it shares onItemClick with the two disc grids, which tells
	 * the grids apart by adapter class.
	 */
	public GridView labelsGrid;

	/**
	 * Row currently drawn as selected across all three grids; highlightItem resets it when another
	 * row is picked, so at most one row is highlighted at a time.
	 */
	public View selectedView;
	/**
	 * Layout inflated in onCreateView; every view lookup and each adapter's context comes from it,
	 * so it must be set before initViews or onViewCreated run.
	 */
	public View rootView;

	public PageVinyl()
	{
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		try
		{
			// A retained view can still carry its adapters, so each grid gets a new adapter only
			// when it has none; onToggle uses the same check but can force a rebuild.
			VinylDiscInfoAdapter adapter = (VinylDiscInfoAdapter) classicGrid.getAdapter();

			if (adapter == null)
			{
				adapter = new VinylDiscInfoAdapter(rootView.getContext(), 0, AppUtils.filterSlipmatsByType(MediaNotificationHelper.discs,
						LabelColoring.SingleColored));
				classicGrid.setAdapter(adapter);
			}

			adapter = (VinylDiscInfoAdapter) multicoloredGrid.getAdapter();

			if (adapter == null)
			{
				adapter = new VinylDiscInfoAdapter(rootView.getContext(), 0, AppUtils.filterSlipmatsByType(MediaNotificationHelper.discs,
						LabelColoring.MultiColored));
				multicoloredGrid.setAdapter(adapter);
			}

			// Toggles mirror the stored settings on each view creation; setChecked does not fire
			// the click listener, so nothing is written back here.
			randomizeVinylToggle.setChecked(UserSettings.isRandomizeVinyl());
			randomizeLabelsToggle.setChecked(UserSettings.isRandomizeLabels());
			preferOrdinaryToggle.setChecked(UserSettings.isPreferOrdinaryVinyl());
			preferOrdinaryLayout.setVisibility(randomizeVinylToggle.isChecked() ? View.VISIBLE : View.GONE);

			VinylLabelInfoAdapter labelInfoAdapter = (VinylLabelInfoAdapter) labelsGrid.getAdapter();

			if (labelInfoAdapter == null)
			{
				// Here the labels come from VinylCatalog.getLabels(), while onToggle reads the
				// VinylCatalog.labels field directly.
				ArrayList<ModelEntry> items = VinylCatalog.getLabels();

				labelInfoAdapter = new VinylLabelInfoAdapter(rootView.getContext(), 0, items);
				labelsGrid.setAdapter(labelInfoAdapter);
			}
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVinyl", ex);
		}

		// Kept in its own try block, so a failure above does not stop the scroll restore; any
		// failure here is ignored without logging.
		try
		{
			// The "ScrollViewY" key must match the one written in onSaveInstanceState(). With no saved state the
			// page keeps its default scroll.
			if (savedInstanceState != null && scrollView != null)
			{
				final int y = savedInstanceState.getInt("ScrollViewY");
				// Restore the scroll position once the layout has been done
				scrollView.post(new Runnable()
				{
					@Override
					public void run()
					{
						scrollView.scrollTo(0, y);
					}
				});
			}
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.page_vinyl, container, false);

		try
		{
			// initViews must run before onViewCreated, which reads the fields it binds; if a
			// lookup fails, the later fields stay null and onViewCreated's catch logs the
			// resulting exception.
			initViews();
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVinyl", ex);
		}

		return rootView;
	}

	/**
	 * The previous row, if it is a different one, goes back to transparent with the theme's
	 * primary and secondary text colors, and the new row gets a gray background with white text.
	 * Both rows must contain labelName and labelDescription text views; a missing one throws
	 * NullPointerException, which the caller's catch logs. Tapping the row that is already
	 * selected just repaints it.
	 */
	public final void highlightItem(View view)
	{
		if (selectedView != null && selectedView != view)
		{
			selectedView.setBackgroundColor(Color.TRANSPARENT);
			((TextView) selectedView.findViewById(R.id.labelName)).setTextColor(AppUtils.textColorPrimary);
			((TextView) selectedView.findViewById(R.id.labelDescription)).setTextColor(AppUtils.textColorSecondary);
		}

		selectedView = view;

		selectedView.setBackgroundColor(getResources().getColor(R.color.gray));
		((TextView) selectedView.findViewById(R.id.labelName)).setTextColor(Color.WHITE);
		((TextView) selectedView.findViewById(R.id.labelDescription)).setTextColor(Color.WHITE);
	}

	/**
	 * Static accessor used by VinylScrollRunnable.
	 */
	public static ScrollView getScrollView(PageVinyl fragment)
	{
		return fragment.scrollView;
	}

	/**
	 * super.register() runs first, then every field is bound from rootView. All three grids share
	 * one column count from AppUtils.getMaxColumns, and each setting wires both its row and its
	 * toggle to onClick, which tells them apart by id.
	 */
	public final void initViews()
	{
		try
		{
			super.register();

			scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

			int columns = AppUtils.getMaxColumns(getActivity(), 5);

			classicGrid = (GridView) rootView.findViewById(R.id.grid_vinyl_classic);
			classicGrid.setOnItemClickListener(this);
			classicGrid.setNumColumns(columns);

			multicoloredGrid = (GridView) rootView.findViewById(R.id.grid_vinyl_multicolored);
			multicoloredGrid.setOnItemClickListener(this);
			multicoloredGrid.setNumColumns(columns);

			labelsGrid = (GridView) rootView.findViewById(R.id.grid_labels);
			labelsGrid.setOnItemClickListener(this);
			labelsGrid.setNumColumns(columns);

			randomizeVinylLayout = rootView.findViewById(R.id.lay_randomize_vinyl);
			randomizeVinylLayout.setOnClickListener(this);
			randomizeVinylToggle = (ToggleButton) rootView.findViewById(R.id.tgl_randomize_vinyl);
			randomizeVinylToggle.setOnClickListener(this);

			randomizeLabelsLayout = rootView.findViewById(R.id.lay_randomize_labels);
			randomizeLabelsLayout.setOnClickListener(this);
			randomizeLabelsToggle = (ToggleButton) rootView.findViewById(R.id.tgl_randomize_labels);
			randomizeLabelsToggle.setOnClickListener(this);

			preferOrdinaryLayout = rootView.findViewById(R.id.lay_prefer_ordinary_vinyl);
			preferOrdinaryLayout.setOnClickListener(this);
			preferOrdinaryToggle = (ToggleButton) rootView.findViewById(R.id.tgl_prefer_ordinary_vinyl);
			preferOrdinaryToggle.setOnClickListener(this);
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVinyl", ex);
		}
	}

	/**
	 * Stores the vertical scroll offset under ScrollViewY, the key onViewCreated reads back.
	 * Nothing is saved when the scroll view was never bound, and errors are ignored.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		try
		{
			if (scrollView != null)
				outState.putInt("ScrollViewY", scrollView.getScrollY());
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			// A click on a row flips its toggle, then falls through to store the new state
			switch (view.getId())
			{
				case R.id.lay_randomize_vinyl:
				{
					// Flipping the toggle here and then falling into the toggle case stores the
					// flipped value; a direct toggle click stores the value the button has already
					// switched to.
					randomizeVinylToggle.setChecked(!randomizeVinylToggle.isChecked());
				}
				case R.id.tgl_randomize_vinyl:
				{
					boolean value = randomizeVinylToggle.isChecked();
					UserSettings.randomizeVinyl = value;
					UserSettings.randomizeVinylLoaded = true;
					// The static field, its loaded flag and the RandomizeVinyl preference are set
					// together; the field changes at once, while apply() writes the preference in
					// the background.
					SharedPreferences.Editor editor = UserSettings.preferences.edit();
					editor.putBoolean("RandomizeVinyl", value);
					editor.apply();

					// The prefer-ordinary row follows the new randomize-vinyl state straight away.
					preferOrdinaryLayout.setVisibility(randomizeVinylToggle.isChecked() ? View.VISIBLE : View.GONE);

					break;
				}
				case R.id.lay_randomize_labels:
				{
					randomizeLabelsToggle.setChecked(!randomizeLabelsToggle.isChecked());
				}
				case R.id.tgl_randomize_labels:
				{
					// Same three-part store as above, under the RandomizeLabels key.
					boolean value = randomizeLabelsToggle.isChecked();
					UserSettings.randomizeLabels = value;
					UserSettings.randomizeLabelsLoaded = true;
					SharedPreferences.Editor editor = UserSettings.preferences.edit();
					editor.putBoolean("RandomizeLabels", value);
					editor.apply();

					break;
				}
				case R.id.lay_prefer_ordinary_vinyl:
				{
					preferOrdinaryToggle.setChecked(!preferOrdinaryToggle.isChecked());
				}
				case R.id.tgl_prefer_ordinary_vinyl:
				{
					boolean value = preferOrdinaryToggle.isChecked();
					UserSettings.preferOrdinaryVinyl = value;
					UserSettings.preferOrdinaryVinylLoaded = true;
					SharedPreferences.Editor editor = UserSettings.preferences.edit();
					editor.putBoolean("PreferOrdinaryVinyl", value);
					editor.apply();

					break;
				}
			}
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVinyl", ex);
		}
	}

	/**
	 * The tapped grid's adapter class picks the disc path or the label path. A null item, a null
	 * adapter view or any other adapter does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		try
		{
			if (adapterView != null && adapterView.getAdapter() instanceof VinylDiscInfoAdapter)
			{
				VinylItem model = (VinylItem) adapterView.getItemAtPosition(position);
				if (model == null)
					return;

				highlightItem(view);

				PlayerListener listener = ServiceLocator.get(PlayerListener.class);
				if (listener != null)
				{
					VinylItem disc = model.clone();
					// The listener is cast to PlayerFragment, so any other implementation throws
					// ClassCastException; the outer catch logs it and the pager is not advanced.
					PlayerFragment player = (PlayerFragment) listener;

					// Turntable errors are caught and logged on their own, so the selection below
					// is still recorded.
					try
					{
						if (player.turntable != null)
							player.turntable.setVinylDiscInfo(disc);
					}
					catch (Exception ex)
					{
						AntiquityLog.logException("FragmentPlayer", ex);
					}

					MediaNotificationHelper.discSelector.selectItem(model.value);
				}

				// The pager advances only when a showcase activity exists; otherwise the highlight
				// and the selection still stand.
				if (AppUtils.getShowcaseActivity() == null)
					return;

				AppUtils.getShowcaseActivity().getPagerHelper().nextPage();
			}
			else if (adapterView != null && adapterView.getAdapter() instanceof VinylLabelInfoAdapter)
			{
				// The label path mirrors the disc path: the label goes to setVinylLabelInfo and is
				// selected by labelId in VinylCatalog.labelCache.
				ModelEntry model = (ModelEntry) adapterView.getItemAtPosition(position);
				if (model == null)
					return;

				highlightItem(view);

				PlayerListener listener = ServiceLocator.get(PlayerListener.class);
				if (listener != null)
				{
					ModelEntry label = model.clone();
					PlayerFragment player = (PlayerFragment) listener;

					try
					{
						if (player.turntable != null)
							player.turntable.setVinylLabelInfo(label);
					}
					catch (Exception ex)
					{
						AntiquityLog.logException("FragmentPlayer", ex);
					}

					VinylCatalog.labelCache.selectItem(model.labelId);
				}

				if (AppUtils.getShowcaseActivity() == null)
					return;

				AppUtils.getShowcaseActivity().getPagerHelper().nextPage();
			}
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVinyl", ex);
		}
	}

	/**
	 * Reloads the page as onViewCreated does. With refresh true, all three grids get new adapters
	 * built from the current disc and label lists even if they already have adapters; with false,
	 * only missing adapters are created. The toggles are always reset from UserSettings.
	 */
	@Override
	public void onToggle(boolean refresh)
	{
		try
		{
			VinylDiscInfoAdapter adapter = (VinylDiscInfoAdapter) classicGrid.getAdapter();

			if (adapter == null || refresh)
			{
				adapter = new VinylDiscInfoAdapter(rootView.getContext(), 0, AppUtils.filterSlipmatsByType(MediaNotificationHelper.discs,
						LabelColoring.SingleColored));
				classicGrid.setAdapter(adapter);
			}

			adapter = (VinylDiscInfoAdapter) multicoloredGrid.getAdapter();

			if (adapter == null || refresh)
			{
				adapter = new VinylDiscInfoAdapter(rootView.getContext(), 0, AppUtils.filterSlipmatsByType(MediaNotificationHelper.discs,
						LabelColoring.MultiColored));
				multicoloredGrid.setAdapter(adapter);
			}

			randomizeVinylToggle.setChecked(UserSettings.isRandomizeVinyl());
			randomizeLabelsToggle.setChecked(UserSettings.isRandomizeLabels());
			preferOrdinaryToggle.setChecked(UserSettings.isPreferOrdinaryVinyl());
			preferOrdinaryLayout.setVisibility(randomizeVinylToggle.isChecked() ? View.VISIBLE : View.GONE);

			VinylLabelInfoAdapter labelInfoAdapter = (VinylLabelInfoAdapter) labelsGrid.getAdapter();

			if (labelInfoAdapter == null || refresh)
			{
				ArrayList<ModelEntry> items = VinylCatalog.labels;
				labelInfoAdapter = new VinylLabelInfoAdapter(rootView.getContext(), 0, items);
				labelsGrid.setAdapter(labelInfoAdapter);
			}
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVinyl", ex);
		}
	}

	@Override
	public void onDestroyView()
	{
		try
		{
			// Item tags are cleared before the grids are released. super.onDestroyView() runs last, even if
			// this cleanup throws.
			AppUtils.clearItemTags(classicGrid);
			AppUtils.clearItemTags(multicoloredGrid);
			AppUtils.clearItemTags(labelsGrid);

			AppUtils.releaseView(classicGrid);
			AppUtils.releaseView(multicoloredGrid);
			AppUtils.releaseView(labelsGrid);
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVinyl", ex);
		}

		super.onDestroyView();
	}
}
