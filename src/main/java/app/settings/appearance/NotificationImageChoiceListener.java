/*
 * Handles a pick in the notification-image choice dialog. It maps the picked position to an
 * ArtworkKind, stores that kind and asks the player to resend its notification. When album covers
 * are chosen it also shows an information box. Failures are logged, not thrown.
 */
package app.settings.appearance;

import android.view.View;

import app.dialog.MsgBoxButtons;
import app.player.control.PlayerApi;
import app.player.control.PlayerCommands;
import app.locator.ServiceLocator;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.resources.AttrIds;
import app.resources.StringIds;
import app.types.ArtworkKind;
import app.ui.dialog.DialogMessageBox;
import app.ui.dialog.DialogOptionListBase;


public class NotificationImageChoiceListener implements DialogOptionListBase.ItemClickListener {
	
	public final AppearanceSettingsBase owner;
	
	
	public NotificationImageChoiceListener(AppearanceSettingsBase owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void onItemSelected(View view, int position) {
		try {
			// Positions map to ArtworkKind in declaration order, and anything outside that range
			// is ignored, so the dialog entries must list the kinds in the same order.
			if (position < 0 || position >= ArtworkKind.values().length)
				return;
			
			// Store selected notification ImageType
			ArtworkKind imageType =  ArtworkKind.values()[position];
			SettingsPrefs.setNotificationImageType(imageType);
			
			// Update current notification
			PlayerApi playerApi = ServiceLocator.get(PlayerApi.class);
			
			if (playerApi != null)
				((PlayerCommands)playerApi).sendAction("RESEND_NOTIFICATION");
			
			// Show info message, if we switch back to album covers
			if (imageType == ArtworkKind.AlbumCovers) {
				// Uses the owner fragment's context and fragment manager, so the owner must still
				// be attached when the pick arrives.
				DialogMessageBox.newInstanceFromResources(owner.getContext(), StringIds.pref_notifications_images, StringIds.pref_notifications_images_message, MsgBoxButtons.Ok, AttrIds.attrIconInfo)
					.show(owner.getFragmentManager(), "dialogNotificationImageType");
			}
		}
		catch (Exception error) {
			AntiquityLog.logException("PageSettingsAppearanceBase", error);
		}
	}
}
