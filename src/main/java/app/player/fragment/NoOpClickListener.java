/*
 * Positive-button listener that does nothing; its constructor accepts the player fragment but
 * keeps no reference.
 */
package app.player.fragment;

import android.view.View;

import app.ui.dialog.DialogMessageBoxBase;

public class NoOpClickListener implements DialogMessageBoxBase.PositiveListener {

  public NoOpClickListener(FragmentPlayerBase player) {
  }

  @Override
  public void onPositive(View view) {

  }
}
