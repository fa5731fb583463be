package app.ui.page2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached to the settings root view; the fragment argument is not kept.
 */
public class TouchBlocker implements View.OnTouchListener
{
	public TouchBlocker(SettingsFragment fragment)
	{
	}

	// Consumes every touch so it does not reach the views underneath
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
