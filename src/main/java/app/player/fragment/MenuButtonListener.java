/*
 * Opens the player menu on a click of the menu button. updateMenu runs first so the sleep timer
 * item's mark matches the current setting, then the popup is shown at menuButton with the
 * hide-status-bar pref passed as its flag.
 */
package app.player.fragment;

import android.view.View;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

public class MenuButtonListener implements View.OnClickListener {

    public final FragmentPlayerWithMenu fragment;

    public MenuButtonListener(final FragmentPlayerWithMenu fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            fragment.updateMenu();
            boolean menuFlag = SettingsPrefs.isHideStatusBar() ? true : false;

            this.fragment.popupMenu.showAtAnchor(this.fragment.menuButton, menuFlag);
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }
}
