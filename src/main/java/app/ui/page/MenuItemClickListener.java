/*
 * Dispatches picks from the view-mode popup by action id. Ids 1 and 2 switch the owning page to
 * list or tile view, 3 toggles selection mode, and 4 sets the registered media store watcher's
 * state to Prepared. Any other id shows a toast with the item's title. The ids match the ones
 * ViewModeMenu assigns, and the page is always reached through menu.page.
 */
package app.ui.page;

import app.locator.ServiceLocator;

import android.widget.Toast;

import app.media.MediaStoreSource;
import app.media.MediaStoreWatcher;
import app.media.ScanState;
import app.music.AntiquityLog;
import app.quickaction.ActionItem;
import app.quickaction.QuickActionPopup;
import app.types.ViewMode;

public class MenuItemClickListener implements QuickActionPopup.ItemSelectListener {

	public final TileListConvertablePage.ViewModeMenu menu;
	
	public MenuItemClickListener(TileListConvertablePage.ViewModeMenu menu, TileListConvertablePage page){
		this.menu = menu;
	}
	
	@Override
	public void onItemSelected(QuickActionPopup source, int pos, int actionId) {

		try
		{
			// The item is read by position only for the fallback toast title. The branches below
			// dispatch on actionId alone.
			ActionItem actionItem = source.items.get(pos);
			
			if (actionId == 1){
				menu.page.setViewMode(ViewMode.ListView, false);		
				return;
			}							
			else
				if (actionId == 2){
					menu.page.setViewMode(ViewMode.TileView, false);
					return;
				}
				else
					if (actionId == 3){
	
						// Requires the owning page to be a SelectionPageBase. For any other page
						// the cast throws, and the exception is logged.
						SelectionPageBase page = (SelectionPageBase) menu.page;
						
						page.selectionMode = !page.selectionMode;
						page.updateSelectionMode(page.selectionMode);
						
						return;
					}
					else
						if (actionId == 4){
							
							// The source is looked up each time. If none is registered nothing
							// happens, and a registered source must be a MediaStoreWatcher for the
							// cast to succeed.
							MediaStoreSource source2 = ServiceLocator.get(MediaStoreSource.class);
							if (source2 == null) return;
							
							MediaStoreWatcher watcher = (MediaStoreWatcher) source2;
							watcher.setState(ScanState.Prepared);
							
							return;
						}
	
			Toast.makeText(menu.page.getContext(), actionItem.title + " selected", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e){
			AntiquityLog.logException("TileListConvertablePage", e);
		}								
	}

}
