/*
 * Stores the QualityLevel at the index chosen in the animation quality dialog; out-of-range
 * indexes such as -1 are ignored and exceptions are logged.
 */
package app.activity3;

import android.view.View;

import app.music.AntiquityLog;
import app.settings2.UserSettings;
import app.turntable.options.QualityLevel;
import app.ui.dialog.DialogOptionListBase;

public class RenderingAnimationListener implements DialogOptionListBase.ItemClickListener
{
	private static final String TAG = "PageSettingsRendering";

	/**
	 * The fragment argument is not kept.
	 */
	public RenderingAnimationListener(RenderingSettingsFragment fragment)
	{
	}

	@Override
	public void onItemSelected(View sender, int selectedIndex)
	{
		try
		{
			if (selectedIndex >= 0 && selectedIndex < QualityLevel.values().length)
			{
				UserSettings.setAnimationQuality(QualityLevel.values()[selectedIndex]);
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
	}
}
