/*
 * Shows the player's image mask only when the cover reports a non-zero width and a non-zero
 * height, and sets the mask's height to match a positive cover height. A missing mask is ignored,
 * and any failure is logged rather than thrown.
 */
package app.player.fragment;

import android.view.View;

import app.music.AntiquityLog;

import com.syterel.views.Views.CoverImageView;

public class CoverSizeListener implements CoverImageView.SizeListener {

  //region Fields

  public final FragmentPlayerBase player;

  //endregion

  //region Constructor

  public CoverSizeListener(FragmentPlayerBase player) {

    this.player = player;
  }

  //endregion

  //region Impl

  @Override
  public void onSizeChanged(View image, int width, int height) {

    try {

      View view = player.imageMask;
      if (view == null) return;

      boolean isSquare = width != 0 && height != 0;
      final int visibility = isSquare ? View.VISIBLE : View.GONE;

      view.setVisibility(visibility);
      // A zero or negative height leaves the mask's layout height unchanged, even when the mask is
      // shown.
      if (height > 0) view.getLayoutParams().height = height;

    }
    catch (Exception e) { AntiquityLog.logException("FragmentPlayerBase", e); }
  }

  //endregion
}
