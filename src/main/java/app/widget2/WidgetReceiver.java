/*
 * Listens for the player's broadcasts on behalf of one widget. It copies the service state and
 * track info into WidgetBase's static fields and redraws the widget's instances when needed.
 */
package app.widget2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.model.Song;
import app.music.AntiquityLog;
import com.app.service.broadcast.BroadcastActions;
import app.playback.state.PlaybackState;

public class WidgetReceiver extends BroadcastReceiver {

	public final WidgetBase widget;

	public WidgetReceiver(WidgetBase widget) {
		super();
		this.widget = widget;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			boolean update = false;
			// Actions are compared after BroadcastActions.stripPrefix; a null result skips every
			// branch.
			String action = BroadcastActions.stripPrefix(intent.getAction());
			if (action != null) {
				if (action.equals("broadcasting.SERVICE_STATE")) {
					PlaybackState newState = (PlaybackState) intent.getSerializableExtra("KEY_SERVICE_STATE");
					WidgetBase.serviceState = (PlaybackState) intent.getSerializableExtra("KEY_SERVICE_STATE");
					update = true;
				} else if (action.equals("broadcasting.TRACK_INFO")) {
					// A new track only starts art loading and does not redraw at once; the art
					// callback redraws if a bitmap loads.
					Song info = intent.getParcelableExtra("KEY_TRACK_INFO");
					if (info != null) {
						WidgetBase.currentTrack = info.clone();
						widget.loadAlbumArt(context, WidgetBase.currentTrack);
					}
				} else if (action.equals("broadcasting.INVALIDATE_WIDGET")) {
					update = true;
				}

				if (update)
					widget.updateAll(context);
			}

		} catch (Exception ex) {
			AntiquityLog.logException(WidgetBase.TAG, ex);

		}
	}

}
