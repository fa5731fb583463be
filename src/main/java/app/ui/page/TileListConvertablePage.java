/*
 * Shows a page's main grid either as a one-column list or as multi-column tiles, with the choice
 * kept in SettingsPrefs per page key. initViews stores defaultViewMode if no mode is saved yet,
 * builds the view-mode popup, wires the menu and back buttons, and then sets the grid's columns.
 * currentViewMode keeps reading the saved mode until setViewMode has fixed it in memory.
 * MenuItemClickListener handles the popup's actions, and updateMenuChecks refreshes the view-mode
 * checks before each show.
 */
package app.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.quickaction.ActionItem;
import app.quickaction.PopupHolder;
import app.quickaction.QuickActionPopup;
import app.resources.AttrIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.types.ViewMode;

import com.syterel.views.Views.CustomImageButton;

public abstract class TileListConvertablePage extends SearchListPage {

	/**
	 * Read from preferences on every currentViewMode call until setViewMode sets viewModeLoaded.
	 */
	public ViewMode viewMode;
	public ViewModeMenu menu;
	public Button menuButton;
	public boolean viewModeLoaded = false;
	
	public abstract String getPageKey();

	/**
	 * Static accessors that MenuClickListener uses to reach a given page's button and menu.
	 */
	public static Button getMenuButton(TileListConvertablePage page){
		return page.menuButton;
	}
	
	public static ViewModeMenu getMenu(TileListConvertablePage page){
		return page.menu;
	}
	
	public void updateMenuChecks(){
		
		try
		{
			// Exactly one of the two view-mode items ends up marked. For TileView the first line
			// sets false and the second sets true. If menu is still null, the exception is logged.
			menu.getItem(1).selected = currentViewMode() == ViewMode.ListView;
			menu.getItem(2).selected = currentViewMode() == ViewMode.TileView;
		}
		catch (Exception e){
			AntiquityLog.logException("TileListConvertablePage", e);
		}
	}
	
	/**
	 * Subclasses may override this. The value both seeds the preference and is the fallback when
	 * reading it.
	 */
	public ViewMode defaultViewMode(){
		
		return ViewMode.TileView;
	}
	
	/**
	 * Until setViewMode runs, each call re-reads the stored mode. After that the field is returned
	 * as it is.
	 */
	public ViewMode currentViewMode(){
		
		if (!viewModeLoaded)
			viewMode = 
				SettingsPrefs.getTileMode(getPageKey(), defaultViewMode());
		
		return viewMode;
	}
	
	/**
	 * Popup with four action items whose ids 1 to 4 (list, tile, selection, refresh) are the
	 * actionIds that MenuItemClickListener dispatches on.
	 */
	protected class ViewModeMenu extends PopupHolder {
		
		// The page that owns this menu
		public final TileListConvertablePage page = TileListConvertablePage.this;
		
		public ViewModeMenu(Context context){

			getResources();
			
			QuickActionPopup actionPopup =
					new QuickActionPopup(context, 1, 1);

			// getResources here belongs to the outer fragment, so the menu can only be built while
			// the fragment is attached.
			ActionItem listViewItem = 
					new ActionItem(1, getResources().getString(StringIds.action_list_view),
									AppUtils.getThemeDrawable(context.getTheme(), AttrIds.attrIconListView));
			
			actionPopup.items.add(listViewItem);

			ActionItem tileViewItem = 
					new ActionItem(2, getResources().getString(StringIds.action_tile_view),
									AppUtils.getThemeDrawable(context.getTheme(), AttrIds.attrIconTileView));
			
			actionPopup.items.add(tileViewItem);

			ActionItem selectionItem = 
					new ActionItem(3, getResources().getString(StringIds.action_selection),
									AppUtils.getThemeDrawable(context.getTheme(), AttrIds.attrIconSelection));
			
			actionPopup.items.add(selectionItem);
			
			ActionItem refreshItem =
					new ActionItem(4, getResources().getString(StringIds.action_refresh),
									AppUtils.getThemeDrawable(context.getTheme(), AttrIds.attrIconRefresh));

			actionPopup.items.add(refreshItem);
			
			MenuItemClickListener classicItemListener =
					new MenuItemClickListener(this, TileListConvertablePage.this);
			
			actionPopup.itemListener = classicItemListener;			
			
			MenuDismissListener dismissListener =
					new MenuDismissListener(this, TileListConvertablePage.this);
			
			actionPopup.setOnDismissListener(actionPopup);
			actionPopup.dismissListener = dismissListener;
			
			popup = actionPopup;
		}	
	}
	
	@Override
	public void initViews(View view) {

		try
		{
			String pageKey = getPageKey();
			
			ViewMode defaultMode = defaultViewMode();
			
			// -1 means no mode is stored under pageKey + "TileMode". The default is written once,
			// and later runs keep the user's choice.
			int storedValue = 
					SettingsPrefs.preferences.getInt(pageKey + "TileMode", -1);
			
			if (storedValue == -1)
				SettingsPrefs.setTileMode(pageKey, defaultMode);
	
			// Runs after the preference is seeded and before the menu exists. It sets up search
			// and the letter index.
			super.initViews(view);
			
			menu = new ViewModeMenu(view.getContext());
	
			// The layout must contain both buttons. Otherwise the exception ends initViews here
			// and is logged, leaving the grid's columns unset.
			menuButton = (Button) view.findViewById(ViewIds.btn_menu);
			menuButton.setOnClickListener(new MenuClickListener(this));
	
			CustomImageButton back = 
					(CustomImageButton) view.findViewById(ViewIds.btn_back);
			
			back.setOnClickListener(new BackClickListener(this));
	
			// The list must be a GridView for a mode to apply, and the cast throws for other list
			// types.
			GridView resizeableGrid = (GridView) view.findViewById(ViewIds.list);

			if (resizeableGrid != null)
				applyViewMode(resizeableGrid, currentViewMode());
		}
		catch (Exception e){
			AntiquityLog.logException("TileListConvertablePage", e);
		}
	}
	
	public void setViewMode(ViewMode viewMode, boolean onOrientationChange){

		try
		{
			// On an orientation change the stored and in-memory modes stay as they are, and only
			// the grid is laid out again.
			if (!onOrientationChange){
				this.viewMode = viewMode;
				viewModeLoaded = true;
				SettingsPrefs.setTileMode(getPageKey(), viewMode);
			}
			
			GridView resizeableGrid = (GridView) getView().findViewById(ViewIds.list);

			if (resizeableGrid != null){
								
				applyViewMode(resizeableGrid, viewMode);
				
				ArrayAdapter<?> adapter = 
						(ArrayAdapter<?>) resizeableGrid.getAdapter();
								
				// Setting the same adapter again makes the grid rebuild its child views for the
				// new column count.
				resizeableGrid.setAdapter(adapter);				
			}
		}
		catch (Exception e){
			AntiquityLog.logException("TileListConvertablePage", e);
		}
	}
	
	public void applyViewMode(GridView view, ViewMode viewMode){
		
		if (view != null){
		
			try
			{				
				// ListView means one column. Any other mode, TileView included, uses the column
				// count AppUtils.getMaxColumns computes for the activity.
				if (viewMode == ViewMode.ListView)
					view.setNumColumns(1);				
				else
					view.setNumColumns(AppUtils.getMaxColumns(getActivity(), 0));				
			}
			catch (Exception e){
				AntiquityLog.logException("TileListConvertablePage", e);
			}
		}
	}
}
