package app.settings.pref;

import android.content.Context;
import android.preference.Preference;
import android.view.ViewConfiguration;

import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import com.music.base.service.SettingsService;
import com.music.feature.settings.SettingsServiceImpl;
import com.music.ui.settings.PageSettingsDoubleTapListener;

/**
 * Acts only on a click that follows the previous one within the system double-tap timeout; other
 * clicks just record their time.
 */
public abstract class DoubleTapPreference implements Preference.OnPreferenceClickListener {
	public static final long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
	public long lastClickTime = 0;

	@Override
	public boolean onPreferenceClick(Preference preference) {
		long clickTime = System.currentTimeMillis();

		if (clickTime - lastClickTime < doubleTapTimeout) {
			// Subclasses must be PageSettingsDoubleTapListener; this cast sits outside the try, so
			// a wrong type throws out of the click handler.
			PageSettingsDoubleTapListener listener = (PageSettingsDoubleTapListener) this;

			try {
				SettingsService service = ServiceLocator.get(SettingsService.class);

				if (service != null) {
					Context context = listener.page.l();
					((SettingsServiceImpl) service).execute(context);
				}
			} catch (Exception ex) {
				AntiquityLog.logException("PageSettingsBase", ex);
			}

			lastClickTime = 0;
		}

		lastClickTime = clickTime;

		return true;
	}
}
