/*
 * Click handler for the page's menu button. It refreshes the list and tile check marks, then shows
 * the view-mode popup anchored at that button, honoring the hide-status-bar setting. Errors are
 * logged.
 */
package app.ui.page;

import android.view.View;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

public class MenuClickListener implements View.OnClickListener {

	public final TileListConvertablePage page;
	
	public MenuClickListener(TileListConvertablePage page){
		this.page = page;
	}
	
	@Override
	public void onClick(View v){

		try
		{
			page.updateMenuChecks();
			page.getMenu(page).showAtAnchor(page.getMenuButton(page), SettingsPrefs.isHideStatusBar());			
		}
		catch (Exception e){
			AntiquityLog.logException("TileListConvertablePage", e);
		}
	}
	
}
