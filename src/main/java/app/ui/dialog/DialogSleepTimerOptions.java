/*
 * Lets the user set three sleep-timer options with toggle buttons and saves them when the positive
 * button is pressed. When the view is created, each toggle is loaded from SettingsPrefs, and
 * tapping a row layout flips its toggle. On the positive button each value goes into the
 * SettingsPrefs static cache, is marked loaded and is written to SharedPreferences. Other clicks
 * change only the toggles on screen.
 */
package app.ui.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.resource.IdResources;
import app.resource.Layouts;

public class DialogSleepTimerOptions extends DialogMessageBoxBase {
		
	public ToggleButton tgl_decrease;
	public ToggleButton tgl_fade_out;
	public ToggleButton tgl_wait;
	public View lay_decrease;
	public View lay_fade_out;
	public View lay_wait;

	
	/**
	 * Each chained assignment updates the static cache and the local used for the preference in
	 * one step. A separate editor is applied per key. If a toggle is null, the exception stops the
	 * keys after it, while those already applied stay written.
	 */
	private void updateControlValues() {
		
		// save current values
        try {
            
            boolean decreasing = SettingsPrefs.sleepTimerDecreasing = tgl_decrease.isChecked();
            SettingsPrefs.sleepTimerDecreasingLoaded = true;
            SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
            editor.putBoolean("SleepTimerDecreasing", decreasing);
            editor.apply();

            boolean fadingOut = SettingsPrefs.sleepTimerFadingOut = tgl_fade_out.isChecked();
            SettingsPrefs.sleepTimerFadingOutLoaded = true;
            SharedPreferences.Editor editor2 = SettingsPrefs.preferences.edit();
            editor2.putBoolean("SleepTimerFadingOut", fadingOut);
            editor2.apply();

            boolean waitTillEnd = SettingsPrefs.sleepTimerWaitTillEnd = tgl_wait.isChecked();
            SettingsPrefs.sleepTimerWaitTillEndLoaded = true;
            SharedPreferences.Editor editor3 = SettingsPrefs.preferences.edit();
            editor3.putBoolean("SleepTimerWaitTillEnd", waitTillEnd);
            editor3.apply();
            

        } catch (Exception ex) {
            AntiquityLog.logException("DialogSleepTimerOptions", ex);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = (View) inflater.inflate(Layouts.dialog_sleep_timer_options, null);
		
		// Only the base bindButtons runs here; the overriding bindButtons below is not called.
		super.bindButtons();
		
		try {
            tgl_decrease = (ToggleButton)rootView.findViewById(IdResources.tgl_decrease);
            tgl_decrease.setOnClickListener(this);
            tgl_fade_out = (ToggleButton)rootView.findViewById(IdResources.tgl_fade_out);
            tgl_fade_out.setOnClickListener(this);
            tgl_wait = (ToggleButton)rootView.findViewById(IdResources.tgl_wait);
            tgl_wait.setOnClickListener(this);
            
            lay_decrease = rootView.findViewById(IdResources.lay_decrease);
            lay_decrease.setOnClickListener(this);
            lay_fade_out = rootView.findViewById(IdResources.lay_fade_out);
            lay_fade_out.setOnClickListener(this);
            lay_wait = rootView.findViewById(IdResources.lay_wait);
            lay_wait.setOnClickListener(this);
		
		} catch (Exception ex) {
            AntiquityLog.logException("DialogSleepTimerOptions", ex);
		}
		
		try {
			// One local is reused for all three reads. If view binding failed, the null toggle
			// throws here and the exception is logged.
			boolean mediaScheduleEnabled = SettingsPrefs.isSleepTimerDecreasing();
	       
			tgl_decrease.setChecked(mediaScheduleEnabled);
			
			mediaScheduleEnabled = SettingsPrefs.isSleepTimerFadingOut();
	       
			tgl_fade_out.setChecked(mediaScheduleEnabled);
			
			mediaScheduleEnabled = SettingsPrefs.isSleepTimerWaitTillEnd();
		       
			tgl_wait.setChecked(mediaScheduleEnabled);

		} catch (Exception ex) {
            AntiquityLog.logException("DialogSleepTimerOptions", ex);
		}

		return rootView;
	}
	
	@Override
	public void onClick(View view) {
		
		try {			
			// Only the positive button saves; other buttons store nothing.
			if (view.getId() == IdResources.positive_button) {
	        	
				updateControlValues();
	        	
			} else if (view.getId() == IdResources.lay_decrease)		
				tgl_decrease.setChecked(!tgl_decrease.isChecked());
			
			else if (view.getId() == IdResources.lay_fade_out)		
				tgl_fade_out.setChecked(!tgl_fade_out.isChecked());

			else if (view.getId() == IdResources.lay_wait)		
				tgl_wait.setChecked(!tgl_wait.isChecked());

        } catch (Exception ex) {
            AntiquityLog.logException("DialogSleepTimerOptions", ex);
        }
		// Outside the try, so the base class sees every click, even after a logged exception.
		super.onClick(view);
	}
    
	@Override
	public void bindButtons() {
		
		// Repeats the view binding that onCreateView does inline.
		super.bindButtons();
		
		try {
            tgl_decrease = (ToggleButton)rootView.findViewById(IdResources.tgl_decrease);
            tgl_decrease.setOnClickListener(this);
            tgl_fade_out = (ToggleButton)rootView.findViewById(IdResources.tgl_fade_out);
            tgl_fade_out.setOnClickListener(this);
            tgl_wait = (ToggleButton)rootView.findViewById(IdResources.tgl_wait);
            tgl_wait.setOnClickListener(this);
            
            lay_decrease = rootView.findViewById(IdResources.lay_decrease);
            lay_decrease.setOnClickListener(this);
            lay_fade_out = rootView.findViewById(IdResources.lay_fade_out);
            lay_fade_out.setOnClickListener(this);
            lay_wait = rootView.findViewById(IdResources.lay_wait);
            lay_wait.setOnClickListener(this);
		
		} catch (Exception ex) {
            AntiquityLog.logException("DialogSleepTimerOptions", ex);
		}
	}
}
