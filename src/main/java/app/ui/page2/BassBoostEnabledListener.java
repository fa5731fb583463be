/*
 * Relays EQView's bass boost callback to a PageVolume, setting that page's bass boost toggle to
 * the reported state and logging any exception instead of throwing it.
 */
package app.ui.page2;

import android.view.View;

import app.music.AntiquityLog;

import com.syterel.vinylage.Views.EQView;

public class BassBoostEnabledListener implements EQView.OnBassBoostEnabledListener
{
	public final PageVolume page;

	public BassBoostEnabledListener(PageVolume page)
	{
		this.page = page;
	}

	@Override
	public void onBassBoostEnabled(View view, boolean bassBoostEnabled)
	{
		try
		{
			PageVolume.getBassBoostToggle(page).setChecked(bassBoostEnabled);
		}
		catch (Exception ex)
		{
			AntiquityLog.logException("PageVolume", ex);
		}
	}
}
