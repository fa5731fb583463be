/*
 * Stores the IntensityLevel at the index chosen in the texture quality dialog; out-of-range
 * indexes such as -1 are ignored and exceptions are logged.
 */
package app.activity3;

import android.view.View;

import app.music.AntiquityLog;
import app.settings2.UserSettings;
import app.turntable.options.IntensityLevel;
import app.ui.dialog.DialogOptionListBase;

public class RenderingTextureListener implements DialogOptionListBase.ItemClickListener
{
	private static final String TAG = "PageSettingsRendering";

	/**
	 * The fragment argument is not kept.
	 */
	public RenderingTextureListener(RenderingSettingsFragment fragment)
	{
	}

	@Override
	public void onItemSelected(View sender, int selectedIndex)
	{
		try
		{
			if (selectedIndex >= 0 && selectedIndex < IntensityLevel.values().length)
			{
				UserSettings.setTextureQuality(IntensityLevel.values()[selectedIndex]);
			}
		}
		catch (Exception e)
		{
			AntiquityLog.logException(TAG, e);
		}
	}
}
