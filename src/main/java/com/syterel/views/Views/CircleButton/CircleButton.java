/*
 * Draws a round button with a fill, an optional shadow, an expanding press ring and a tinted icon
 * into an off-screen bitmap, then copies that bitmap to the screen. Constructors read XML
 * attributes, and initialize turns them into the pressed colour, paints, drawables and two
 * animators. PressAnimator's progress is the extra ring radius in pixels; AutoHideAnimator fades
 * from 1 to 0 after a delay, blending the fill toward colorTo and dimming icons when
 * transitionEnabled is set. Each animator setter invalidates the view, onSizeChanged computes the
 * geometry, and onMeasure forces the buffer to be rebuilt on the next onDraw.
 */
package com.syterel.views.Views.CircleButton;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.music.AntiquityLog;
import app.resources2.DrawableIds;
import app.resources2.StyleableAttrs;

public class CircleButton extends View implements Disposable {
  public int colorFrom = Color.BLACK;
  public int colorTo = Color.BLACK;
  public int tint = Color.WHITE;
  public int pressedColor = Color.BLACK;

  public int width, height;
  public int iconPadding;
  /**
   * -1 means no width was given; initialize replaces it with 6dp.
   */
  public int pressedRingWidth = -1;
  public int centerX, centerY;
  public int radius;
  /**
   * Base radius of the press ring; the press progress is added to it while drawing.
   */
  public int ringRadius;

  public Bitmap buffer;
  public Paint fillPaint, strokePaint;

  public Drawable shadowDrawable;
  public Drawable iconFromDrawable, iconToDrawable;
  public Rect iconBounds, circleBounds;

  /**
   * -1 means no icon resource; initialize loads a drawable only for ids other than -1.
   */
  public int iconFromResId = -1;
  public int iconToResId = -1;
  public boolean transitionEnabled = false;
  /**
   * Cleared by onMeasure and set by onDraw once createBuffer has run, so the buffer follows the
   * latest measured size.
   */
  public boolean bufferCreated = false;

  public PressAnimator pressController;
  public AutoHideAnimator transitionController;

  public CircleButton(Context context) {
    super(context);

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    iconBounds = new Rect();
    circleBounds = new Rect();

    // readAttributes also calls initialize, so each constructor ends with drawables and animators
    // created.
    readAttributes(null, 0);
  }

  public CircleButton(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    iconBounds = new Rect();
    circleBounds = new Rect();

    readAttributes(attributeSet, 0);
  }

  public CircleButton(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    iconBounds = new Rect();
    circleBounds = new Rect();

    readAttributes(attributeSet, defStyle);
  }

  /**
   * Pressing shows the transition fully again and grows the ring from its current width; releasing
   * shrinks it, always starting from the full pressedRingWidth.
   */
  @Override public void setPressed(boolean isPressed) {
    super.setPressed(isPressed);

    try {
      if (isPressed) {
        resetTransition();

        // Grow the pressed ring from its current width
        if (pressController != null) {
          ObjectAnimator pressAnimator = pressController.animator;
          if (pressAnimator != null) {
            // Starting from the current progress means a quick re-press continues from where the
            // shrinking ring was.
            pressAnimator.setFloatValues(pressController.progress, pressedRingWidth);
            pressController.animator.start();
          }
        }
      } else if (pressController != null) {
        // Shrink the pressed ring from full width
        ObjectAnimator pressAnimator = pressController.animator;
        if (pressAnimator != null) {
          pressAnimator.setFloatValues(pressedRingWidth, 0.0f);
          pressController.animator.start();
        }
      }
    } catch (Exception ex) {
      AntiquityLog.logException("CircleButton", ex);
    }
  }

  /**
   * Shows the transition fully again and restarts the delayed auto-hide animation
   */
  public void resetTransition() {
    try {
      if (transitionController != null) {
        transitionController.setAnimationProgress(1.0f);
        AutoHideAnimator.startAutoHide(transitionController);
      }
    } catch (Exception ex) {
      AntiquityLog.logException("CircleButton", ex);
    }
  }

  /**
   * Runs from readAttributes and again from setIconTo, each time reloading the icons, creating new
   * animators and restarting the auto-hide.
   */
  public final void initialize() {
    try {
      setFocusable(true);
      setClickable(true);

      // Falls back to 6dp when readAttributes found no width.
      if (pressedRingWidth < 0)
        pressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

      // Each RGB channel is lightened by 20 and clamped at 255, with alpha kept: colorFrom
      // 0xFF3366CC gives red 71, green 122, blue 224.
      pressedColor =
          Color.argb(Math.min(255, Color.alpha(colorFrom)), Math.min(255, Color.red(colorFrom) + 20), Math
              .min(255, Color.green(colorFrom) + 20), Math.min(255, Color.blue(colorFrom) + 20));

      // A fully transparent colorTo takes colorFrom's RGB while keeping alpha 0, so the blend
      // fades the same hue out instead of passing through another colour.
      if (Color.alpha(colorTo) == 0)
        colorTo = Color.argb(Color.alpha(colorTo), Color.red(colorFrom), Color.green(colorFrom), Color.blue(colorFrom));

      fillPaint.setStyle(Paint.Style.FILL);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setColor(colorFrom);
      // Set after setColor, so the ring always uses alpha 75 whatever colorFrom's alpha is.
      strokePaint.setAlpha(75);
      strokePaint.setStrokeWidth(pressedRingWidth);

      if (iconFromResId != -1)
        iconFromDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), iconFromResId);
      if (iconToResId != -1)
        iconToDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), iconToResId);

      shadowDrawable = android.support.v4.content.ContextCompat.getDrawable(getContext(), DrawableIds.uni_fab_shadow);

      pressController = new PressAnimator(this);
      transitionController = new AutoHideAnimator(this);

      // The auto-hide starts at once, so the transition fades after the delay unless a press
      // restarts it.
      AutoHideAnimator.startAutoHide(transitionController);
    } catch (Exception ex) {
      AntiquityLog.logException("CircleButton", ex);
    }
  }

  // Read attributes from XML
  public final void readAttributes(AttributeSet attributeSet, int defStyle) {
    try {
      // Current field values serve as defaults, so absent attributes keep the field initialisers;
      // the boolean and both icon ids instead reset to false and -1.
      TypedArray typedArray =
          getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.CircleButton, defStyle, 0);
      try {
        pressedRingWidth =
            (int) typedArray.getDimension(StyleableAttrs.CircleButton_pressedRingWidth, pressedRingWidth);
        colorFrom = typedArray.getColor(StyleableAttrs.CircleButton_colorFrom, colorFrom);
        colorTo = typedArray.getColor(StyleableAttrs.CircleButton_colorTo, colorTo);
        tint = typedArray.getColor(StyleableAttrs.CircleButton_tint, tint);
        transitionEnabled = typedArray.getBoolean(StyleableAttrs.CircleButton_isTransitionEnabled, false);
        iconFromResId = typedArray.getResourceId(StyleableAttrs.CircleButton_iconFrom, -1);
        iconToResId = typedArray.getResourceId(StyleableAttrs.CircleButton_iconTo, -1);
        iconPadding = (int) typedArray.getDimension(StyleableAttrs.CircleButton_iconPadding, iconPadding);
      } finally {
        // Recycled in finally so the TypedArray is released even when a read throws; that
        // exception then skips initialize and is logged below.
        typedArray.recycle();
      }

      initialize();
    } catch (Exception ex) {
      AntiquityLog.logException("CircleButton", ex);
    }
  }

  /**
   * Chooses the pressed or base colour, then blends it toward colorTo by the auto-hide progress
   * when the transition is enabled; the shadow is drawn only when it is not.
   */
  public void drawBackground(Canvas canvas) {
    int blendedFillColor = isPressed() ? pressedColor : colorFrom;

    if (transitionEnabled)
      blendedFillColor =
          AppUtils.blendColors(blendedFillColor, colorTo, transitionController.getAnimationProgress());

    fillPaint.setColor(blendedFillColor);

    if (!transitionEnabled) {
      shadowDrawable.setBounds(circleBounds);
      shadowDrawable.draw(canvas);
    }

    // The ring is drawn only while the press animation is above 0.
    if (pressController.getAnimationProgress() > 0)
      canvas.drawCircle(centerX, centerY, ringRadius + pressController.getAnimationProgress(), strokePaint);

    // With radius 48 and ring width 6 the fill has radius 42, and ringRadius is 48 - 6 - 3 = 39,
    // so a full press strokes radius 45 with width 6, covering 42 to 48 just outside the fill.
    canvas.drawCircle(centerX, centerY, radius - pressedRingWidth, fillPaint);
  }

  // Create buffer for off-screen drawing
  public final void createBuffer() {
    if (iconFromDrawable != null) {
      int paddingOffsetX = (int) (0.3 * width);
      int paddingOffsetY = (int) (0.3 * height);

      iconBounds.set(paddingOffsetX + iconPadding, paddingOffsetY + iconPadding, width - paddingOffsetX - iconPadding,
          height - paddingOffsetY - iconPadding);
    }

    // The old bitmap is recycled before a new one of the current size replaces it.
    AppUtils.recycleBitmap(buffer);
    buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
  }

  // Draw button icon/s
  public void drawIcon(Canvas canvas) {
    int intTransitionAlpha = (int) (255 * transitionController.getAnimationProgress());

    if (iconFromDrawable != null) {
      if (iconToDrawable != null && transitionEnabled) {
        iconFromDrawable.setAlpha(Math.min(255, intTransitionAlpha));
        iconToDrawable.setAlpha(Math.min(255, 255 - intTransitionAlpha));
        iconToDrawable.setBounds(iconBounds);
        iconToDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        iconToDrawable.draw(canvas);

        // Alpha and filter are reset so this frame's fade does not stay on the drawable outside
        // this method.
        iconToDrawable.setAlpha(255);
        iconToDrawable.clearColorFilter();
      } else if (transitionEnabled) {
        iconFromDrawable.setAlpha(Math.min(255, intTransitionAlpha / 4 + 192));
      }

      iconFromDrawable.setBounds(iconBounds);
      iconFromDrawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
      iconFromDrawable.draw(canvas);

      iconFromDrawable.setAlpha(255);
      iconFromDrawable.clearColorFilter();
    }
  }

  /**
   * After this onDraw skips drawing, because the buffer is recycled, until onMeasure clears
   * bufferCreated and a new buffer is made.
   */
  @Override public void dispose() {
    try {
      if (pressController != null) {
        pressController.dispose();
        pressController = null;
      }

      if (transitionController != null) {
        transitionController.dispose();
        transitionController = null;
      }

      iconFromDrawable = null;
      iconToDrawable = null;
      shadowDrawable = null;

      AppUtils.recycleBitmap(buffer);
    } catch (Exception ex) {
      AntiquityLog.logException("CircleButton", ex);
    }
  }

  /**
   * Background is drawn before the icon so the icon lies on top; subclasses override drawIcon to
   * change only the icon layer.
   */
  public void drawLayers(Canvas canvas) {
    drawBackground(canvas);
    drawIcon(canvas);
  }

  public Drawable getIconFromDrawable() {
    return iconFromDrawable;
  }

  /**
   * Returns the resource id, not a drawable.
   */
  public int getIconTo() {
    return iconToResId;
  }

  /**
   * Keeps the default measurement, stores it for createBuffer, and marks the buffer to be rebuilt
   * at the new size.
   */
  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    try {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      width = getMeasuredWidth();
      height = getMeasuredHeight();

      setMeasuredDimension(width, height);
      bufferCreated = false;
    } catch (Exception ex) {
      AntiquityLog.logException("CircleButton", ex);
    }
  }

  @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
    try {
      super.onSizeChanged(w, h, oldw, oldh);

      // The result of AppUtils.dpToPx for the top padding is subtracted from the radius so the
      // circle stays inside it.
      int dpToPx = AppUtils.dpToPx(getContext(), getPaddingTop());

      centerX = w / 2;
      centerY = h / 2;
      radius = Math.min(w, h) / 2 - dpToPx;
      ringRadius = radius - pressedRingWidth - pressedRingWidth / 2;
      // The shadow bounds start 2px inside on the left and top but reach the full radius on the
      // right and bottom.
      circleBounds.set(centerX - radius + 2, centerY - radius + 2, centerX + radius, centerY + radius);
    } catch (Exception ex) {
      AntiquityLog.logException("CircleButton", ex);
    }
  }

  @Override public void onDraw(Canvas canvas) {
    try {
      super.onDraw(canvas);

      if (!bufferCreated) {
        createBuffer();
        bufferCreated = true;
      }

      if (buffer != null && !buffer.isRecycled()) {
        Canvas bufferCanvas = new Canvas(buffer);
        // The reused buffer is cleared each frame; otherwise translucent ring and icon pixels from
        // earlier frames would build up.
        bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        drawLayers(bufferCanvas);

        canvas.drawBitmap(buffer, 0, 0, null);

        // Detach the buffer from the temporary canvas
        bufferCanvas.setBitmap(null);
      }
    } catch (Exception ex) {
      AntiquityLog.logException("CircleButton", ex);
    }
  }

  /**
   * iconBounds are only computed in createBuffer when iconFromDrawable is non-null, so a drawable
   * set here uses bounds from the next buffer rebuild.
   */
  public void setIconFromDrawable(Drawable iconFromDrawable) {
    this.iconFromDrawable = iconFromDrawable;
  }

  /**
   * Reruns initialize, which reloads both icons from their resource ids and replaces drawables set
   * through the setters.
   */
  public void setIconTo(int resId) {
    this.iconToResId = resId;

    initialize();
  }

  public void setIconToDrawable(Drawable iconToDrawable) {
    this.iconToDrawable = iconToDrawable;
  }

  /**
   * Its progress is a pixel width added to ringRadius; setPressed drives it over the platform's
   * short animation time.
   */
  public class PressAnimator implements Disposable {
    public CircleButton button;
    public ObjectAnimator animator;
    public float progress;

    public PressAnimator(CircleButton button) {
      this.button = button;

      animator = ObjectAnimator.ofFloat(this, "AnimationProgress", 0.0f, 0.0f);
      animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    @Override public void dispose() {
      button = null;
      animator = null;
    }

    public float getAnimationProgress() {
      return progress;
    }

    /**
     * Invalidating on each frame makes the view redraw the ring at the new width.
     */
    public void setAnimationProgress(float progress) {
      try {
        this.progress = progress;

        if (button != null)
          button.invalidate();
      } catch (Exception ex) {
        AntiquityLog.logException("CircleButton", ex);
      }
    }
  }

  public class AutoHideAnimator implements Disposable {
    /**
     * Milliseconds the fade waits after each start before it begins.
     */
    public static final int AUTO_HIDE_DELAY_MS = 3000;

    public CircleButton button;
    public ObjectAnimator animator;
    /**
     * 1 means the transition is fully shown; 0 means fully blended to colorTo.
     */
    public float progress = 1.0f;

    /**
     * Each call restarts the fade from 1 to 0 after the delay, lasting three times the platform's
     * long animation time.
     */
    public static void startAutoHide(AutoHideAnimator autoHideAnimator) {
      if (autoHideAnimator.animator != null) {
        autoHideAnimator.animator
            .setDuration(autoHideAnimator.owner().getResources().getInteger(android.R.integer.config_longAnimTime) * 3);
        autoHideAnimator.animator.setStartDelay(AUTO_HIDE_DELAY_MS);
        autoHideAnimator.animator.setFloatValues(1.0f, 0.0f);
        autoHideAnimator.animator.start();
      }
    }

    public AutoHideAnimator(CircleButton button) {
      this.button = button;

      // No duration is set here; startAutoHide sets it before each start.
      animator = ObjectAnimator.ofFloat(this, "AnimationProgress", 0.0f, 0.0f);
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
        AntiquityLog.logException("CircleButton", ex);
      }
    }

    // The button this animator was created in
    private CircleButton owner() {
      return CircleButton.this;
    }
  }
}
