/*
 * Click handler that closes the activity hosting the given page. Any exception, such as the page
 * having no activity yet, is logged instead of thrown.
 */
package app.ui.page;

import android.view.View;

import app.music.AntiquityLog;

public class BackClickListener implements View.OnClickListener {

	public final TileListConvertablePage page;
	
	public BackClickListener(TileListConvertablePage page){
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		try
		{
			page.getActivity().finish();
		}
		catch (Exception e){
			AntiquityLog.logException("TileListConvertablePage", e);
		}
	}

}
