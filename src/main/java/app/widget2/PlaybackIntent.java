/*
 * Sends a player command. When asked to check and the app is background-restricted, it first warns
 * the user with a long toast. The command is sent in either case.
 */
package app.widget2;

import android.content.Context;
import android.widget.Toast;

import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.player.control.PlayerCommands;

import com.vega.stereo.R;

public class PlaybackIntent extends PlayerCommands {

	public PlaybackIntent(Context context, Class<?> cls) {
		super(context, cls);
	}

	public void sendCommand(String action, boolean checkAvailability) {
		if (checkAvailability && AppUtils.isBackgroundRestricted2(getContext())) {
			int resId;
			try {
				// A manufacturer name containing this substring picks a vendor-specific message;
				// any failure while reading the name falls back to the generic message.
				boolean samsung = ServiceLocator.getManufacturer().toUpperCase().contains("SAMSUNG");
				resId = samsung ? R.string.samsung_background_restriction_widget : R.string.android_background_restriction_widget;
			} catch (Exception ex) {
				resId = R.string.android_background_restriction_widget;
			}
			String message = String.format(
					getContext().getString(resId),
					getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString());
			AppUtils.showToast(message, Toast.LENGTH_LONG);
		}
		super.sendAction(action);
	}
	
}
