/*
 * Click listener that closes the SettingActivity it was built with, whatever view was clicked.
 */
package app.settings.appearance;

import android.view.View;

import com.syterel.layouts.Preferences.SettingActivity;

public class FinishOnClickListener implements View.OnClickListener {
	
	public final SettingActivity activity;
	
	public FinishOnClickListener(SettingActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.finish();
	}
	
}
