/*
 * On each click it reads the mute setting, negates it and passes the result, with the owner and
 * false, to PlayerFragmentBase.setMuteState.
 */
package app.player.fragment;

import android.view.View;

import app.prefs.SettingsPrefs;

public class ToggleClickListener implements View.OnClickListener {

    public final PlayerFragmentBase owner;

    public ToggleClickListener(final PlayerFragmentBase owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {

        final boolean enabled = !SettingsPrefs.isVolumeMute();
        PlayerFragmentBase.setMuteState(owner, enabled, false);
    }
}
