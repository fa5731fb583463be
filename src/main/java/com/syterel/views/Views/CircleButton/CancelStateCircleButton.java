/*
 * Extends the circle button with a second animator that swaps between its two icons by rotating
 * and cross-fading them. CancelAnimator's progress runs from 1 (first icon only, upright) to 0
 * (second icon only, turned 180 degrees). fadeIn animates toward 0 and fadeOut toward 1, each
 * starting from the current progress, and every progress change invalidates the button so drawIcon
 * runs again.
 */
package com.syterel.views.Views.CircleButton;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import app.contract.Disposable;
import app.music.AntiquityLog;

public class CancelStateCircleButton extends CircleButton {
  public CancelAnimator mutateController;

  /**
   * Failures while building the animator are logged rather than thrown, so construction still
   * completes with the controller left null.
   */
  private void initController() {
    try {
      mutateController = new CancelAnimator(this);
    } catch (Exception ex) {
      AntiquityLog.logException("CancelStateCircleButton", ex);
    }
  }

  public CancelStateCircleButton(Context context) {
    super(context);
    initController();
  }

  public CancelStateCircleButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initController();
  }

  public CancelStateCircleButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initController();
  }

  @Override public void drawIcon(Canvas canvas) {
    // Progress 0.5 gives alpha 127 and a 90 degree turn; the rotation is applied to the canvas, so
    // both icons turn together.
    int intMutateAlpha = (int) (255 * mutateController.getAnimationProgress());

    if (iconFromDrawable != null) {
      Matrix matrix = new Matrix();
      matrix.preRotate(180 * (1 - mutateController.getAnimationProgress()), iconBounds.centerX(), iconBounds.centerY());
      canvas.save();
      canvas.concat(matrix);

      // Without a second icon the first one is only rotated, not faded.
      if (iconToDrawable != null) {
        iconFromDrawable.setAlpha(Math.min(255, intMutateAlpha));
        iconToDrawable.setAlpha(Math.min(255, 255 - intMutateAlpha));
        iconToDrawable.setBounds(iconBounds);
        iconToDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        iconToDrawable.draw(canvas);

        // Alpha and colour filter are reset after drawing so the fade does not stay on the
        // drawable outside this method.
        iconToDrawable.setAlpha(255);
        iconToDrawable.clearColorFilter();
      }

      iconFromDrawable.setBounds(iconBounds);
      iconFromDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
      iconFromDrawable.draw(canvas);

      iconFromDrawable.setAlpha(255);
      iconFromDrawable.clearColorFilter();
      canvas.restore();
    }
  }

  /**
   * Releases this subclass's animator before the base class releases its own animators, drawables
   * and buffer.
   */
  @Override public void dispose() {
    try {
      if (mutateController != null) {
        mutateController.dispose();
        mutateController = null;
      }
    } catch (Exception ex) {
      AntiquityLog.logException("CancelStateCircleButton", ex);
    }

    super.dispose();
  }

  public CancelAnimator getMutateController() {
    return mutateController;
  }

  public class CancelAnimator implements Disposable {
    public CircleButton button;
    public ObjectAnimator animator;
    /**
     * Starts at 1 so the first icon shows upright before any animation runs.
     */
    public float progress = 1.0f;

    public CancelAnimator(CircleButton button) {
      this.button = button;

      // The property name resolves to setAnimationProgress, which the animator calls each frame;
      // fadeIn and fadeOut replace the values before every start.
      animator = ObjectAnimator.ofFloat(this, "AnimationProgress", 0.0f, 0.0f);
      animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    @Override public void dispose() {
      button = null;
      animator = null;
    }

    public float getAnimationProgress() {
      return progress;
    }

    public void setAnimationProgress(float progress) {
      try {
        this.progress = progress;

        if (button != null)
          button.invalidate();
      } catch (Exception ex) {
        AntiquityLog.logException("CancelStateCircleButton", ex);
      }
    }

    public void fadeIn() {
      if (animator != null) {
        animator.setFloatValues(progress, 0.0f);
        animator.start();
      }
    }

    public void fadeOut() {
      if (animator != null) {
        animator.setFloatValues(progress, 1.0f);
        animator.start();
      }
    }
  }
}
