/*
 * Turns two clicks on a preference within the system double-tap timeout into one run of
 * SettingsService with the host's context; a single click only records its time.
 */
package app.settings.pref;

import android.content.Context;
import android.preference.Preference;
import android.view.ViewConfiguration;

import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.settings.appearance.AppearanceSettingsHelper;
import com.music.base.service.SettingsService;

public abstract class DoubleTapPreference implements Preference.OnPreferenceClickListener {
	/**
	 * Read once, when the class loads.
	 */
	public static final long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
	public long lastClickTime = 0;

	@Override
	public boolean onPreferenceClick(Preference preference) {
		long clickTime = System.currentTimeMillis();

		if (clickTime - lastClickTime < doubleTapTimeout) {
			// Subclasses must be AppearanceSettingsHelper; this cast sits outside the try, so
			// a wrong type throws out of the click handler.
			AppearanceSettingsHelper listener = (AppearanceSettingsHelper) this;

			try {
				SettingsService service = ServiceLocator.get(SettingsService.class);

				if (service != null) {
					Context context = listener.host.getContext();
					service.execute(context);
				}
			} catch (Exception ex) {
				AntiquityLog.logException("PageSettingsBase", ex);
			}

			// Resetting to 0 makes a third quick click start a new pair: with a 300 ms timeout,
			// clicks at 1000 and 1200 fire, and one at 1400 is only stored.
			lastClickTime = 0;
		} else {
			lastClickTime = clickTime;
		}

		return true;
	}
}
