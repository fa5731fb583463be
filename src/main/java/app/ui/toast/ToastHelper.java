/*
 * Shows a themed toast at one of the ToastPosition placements by turning each into a gravity and a
 * vertical offset for AppUtils.showThemedToast. Any failure, including a null position reaching
 * the switch, is logged instead of thrown.
 */
package app.ui.toast;

import android.content.Context;
import android.view.Gravity;

import app.music.AntiquityLog;
import app.common.adapter.AppUtils;
import app.resources.AppResources;

public class ToastHelper {
	
	public static String TAG = "ThemedToastHelper";
	
	
	public static void showToast(Context context, String message, ToastPosition position) {
		try {
			switch (position) {
			case Top:
				AppUtils.showThemedToast(context, message, true, Gravity.TOP, 0);
					break;
				
				case Center:
				AppUtils.showThemedToast(context, message, true, Gravity.CENTER_VERTICAL, 0);
					break;
				
				case Bottom:
				AppUtils.showThemedToast(context, message, true, Gravity.BOTTOM, 0);
					break;
				
				case TopAtList:
					// The offset is the action-button height truncated to int; the toolbar case
					// uses an eighth of it with integer division, so a height of 56.5 px gives 56
					// here and 7 there.
					int offset = (int)context.getResources().getDimension(AppResources.action_button_height);
				AppUtils.showThemedToast(context, message, true, Gravity.TOP, offset);
					break;
				
				case TopAtToolbar:
					offset = (int)context.getResources().getDimension(AppResources.action_button_height);
				AppUtils.showThemedToast(context, message, true, Gravity.TOP, offset / 8);
					break;
			}
		}
		catch (Exception error) {
			AntiquityLog.logException(TAG, error);
		}
	}
}
