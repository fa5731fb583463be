/*
 * Listener set as the view-mode popup's dismiss callback. onDismiss performs no work when the
 * popup closes.
 */
package app.ui.page;

import app.quickaction.QuickActionPopup;

public class MenuDismissListener implements QuickActionPopup.DismissListener {

	public MenuDismissListener(TileListConvertablePage.ViewModeMenu menu,
			TileListConvertablePage page) {

	}

	@Override
	public void onDismiss() {

	}
}
