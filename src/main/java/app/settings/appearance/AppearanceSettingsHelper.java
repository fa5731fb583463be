/*
 * A DoubleTapPreference that keeps a fixed reference to the PageSettingsBase passed in.
 */
package app.settings.appearance;

import app.settings.pref.DoubleTapPreference;

public class AppearanceSettingsHelper extends DoubleTapPreference {
	
	public final PageSettingsBase host;
	
	
	public AppearanceSettingsHelper(PageSettingsBase host) {
		this.host = host;
	}
}
