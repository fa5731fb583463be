/*
 * Draws a turntable with a vinyl disc into an offscreen bitmap and turns touches on its parts into
 * playback, seek and settings actions. The song, turntable, disc, label and zoom setters store
 * their value, set bitmapStale to false and call applyState; the next onDraw sees bitmapStale
 * false and rebuilds the renderer, zoom factor, scale, offsets and bitmap, then sets it true.
 * Every draw clears the bitmap, asks driver for disc speed, reel progress and switch state, lets
 * the renderer paint, then copies the bitmap to the view. Touches are mapped into renderer pixels
 * with the same offset and scale, hit-tested, and drive tonearm or disc drags through soundEvents
 * and driver.
 */
package com.syterel.vinylage.Views.Turntable;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.music.AntiquityLog;
import app.model.Song;
import app.types.PlaybackCommand;
import app.player.control.PlayerCommands;
import com.app.service.broadcast.ServiceEvents;
import app.playback.state.PlaybackState;
import app.catalog.MediaNotificationHelper;
import app.model2.ModelEntry;
import app.model2.TurntableItem;
import app.model2.VinylItem;
import app.turntable.options.Alignment;
import app.turntable.options.ControlMode;
import app.turntable.options.DragTarget;
import app.turntable.options.HighlightPart;
import app.turntable.options.IntensityLevel;
import app.turntable.options.SpeedRpm;
import app.turntable.options.SwitchState;
import app.turntable.options.TurntableModel;
import app.turntable.options.ZoomMode;
import app.ui.page2.SettingsFragment;
import app.settings2.SettingsCache;
import app.settings2.UserSettings;
import app.view.turntable.ScratchSoundEffect;
import app.view.turntable.TurntableCallbacks;
import app.view.turntable.TurntableTicker;
import app.view.turntable.TurntableView2;
import app.turntable.skin.TurntableBase;
import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;

import java.util.ArrayList;

public class TurntableView extends TurntableView2 implements TurntableCallbacks, TurntableTicker,  UserSettings.TextureQualityListener {
  public Song songInfo;
  public TurntableItem turntableInfo;
  public VinylItem vinylDiscInfo;
  public ModelEntry vinylLabelInfo;
  public app.turntable.skin.TurntableView2 renderer;
  public ScratchSoundEffect soundManager;
  public PlayerCommands soundEvents;
  public int viewWidth;
  public int viewHeight;
  /**
   * Ratio between view pixels and renderer pixels; reset to 1 on measure and kept at 1 or more
   * after each rebuild.
   */
  public float scale;
  public float zoomFactor;
  public int scaledWidth;
  public int scaledHeight;
  /**
   * Translation applied to the bitmap when drawing; both offsets are zero or negative once a
   * zoomed layout has been built.
   */
  public int offsetX;
  public int offsetY;
  public Matrix drawMatrix = new Matrix();
  public Bitmap offscreenBitmap;
  /**
   * False means the next onDraw must rebuild the renderer and bitmap; it is set true only after a
   * rebuild completes.
   */
  public boolean bitmapStale = false;
  public ZoomMode zoomLevel = ZoomMode.Normal;
  public long elapsedTime = 0;
  public DragTarget dragState = DragTarget.None;
  /**
   * During a disc drag this holds the last touch angle on the disc, not a tonearm angle.
   */
  public float tonearmAngle = 0;
  /**
   * Angle change between the last two disc-drag move events, used as scratch speed and shrunk on
   * every draw.
   */
  public float discRotationDelta = 0;
  public float tonearmProgress = 0;
  /**
   * Service state captured when a disc drag starts, deciding on release whether playback resumes.
   */
  public PlaybackState playState = PlaybackState.Paused;
  public SwitchState switchState = SwitchState.Switching;

  public TurntableView(Context context) {
    super(context);
    initView(context);
  }

  public TurntableView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public TurntableView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }


  /**
   * The sound effect is skipped in layout preview mode, and registering as a texture quality
   * listener lets quality changes force a rebuild until dispose removes it.
   */
  public final void initView(Context context) {
    try {
      if (!isInEditMode()) soundManager = new ScratchSoundEffect();
      soundEvents = ServiceLocator.get(PlayerCommands.class);
      UserSettings.textureQualityListeners.add(this);
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  @Override
  public void onTextureQualityChanged(IntensityLevel value) {
    try {
      bitmapStale = false;
      applyState();
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  @Override
  public boolean shouldIntercept(MotionEvent event) {
    return hitTest(event) == HighlightPart.None;
  }

  /**
   * Undoes the draw transform; for example with offsetX -100 and scale 2, a touch at x 300 maps to
   * (300 + 100) / 2 = 200 in renderer pixels.
   */
  public HighlightPart hitTest(MotionEvent event) {
    if (renderer != null) {
      int vinylX = (int) ((event.getX() - offsetX) / scale);
      int vinylY = (int) ((event.getY() - offsetY) / scale);
      return renderer.hitTest(vinylX, vinylY);
    }
    return HighlightPart.None;
  }

  @Override
  public void tick() {
    try {
      applyState();
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  public Song getSongInfo() {
    return songInfo;
  }

  public TurntableItem getTurntableInfo() {
    return turntableInfo;
  }

  public VinylItem getVinylDiscInfo() {
    return vinylDiscInfo;
  }

  public ModelEntry getVinylLabelInfo() {
    return vinylLabelInfo;
  }

  public ZoomMode getZoomLevel() {
    return zoomLevel;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    try {
      viewWidth = getMeasuredWidth();
      viewHeight = getMeasuredHeight();

      // Re-sets the measured size unchanged, while resetting scale to 1 and flagging a rebuild for
      // the new size.
      setMeasuredDimension(viewWidth, viewHeight);

      scale = 1.0f;
      bitmapStale = false;
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  public void setSongInfo(Song songInfo) {
    try {
      this.songInfo = songInfo;
      bitmapStale = false;
      applyState();
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  /**
   * Unlike the other setters this one has no try block, so exceptions from applyState reach the
   * caller.
   */
  public void setTurntableInfo(TurntableItem turntableInfo) {
    this.turntableInfo = turntableInfo;
    bitmapStale = false;
    applyState();
  }

  public void setVinylDiscInfo(VinylItem vinylDiscInfo) {
    try {
      this.vinylDiscInfo = vinylDiscInfo;
      // The id is stored in SettingsCache, then narrowed to a byte before being written to
      // preferences. A null disc throws here after the field is already set, so no rebuild is
      // requested.
      byte discId = (byte) (SettingsCache.vinylDiscId = vinylDiscInfo.value);
      SettingsCache.vinylDiscIdLoaded = true;
      SharedPreferences.Editor editor = SettingsCache.preferences.edit();
      editor.putInt("VinylDiscId", discId);
      editor.apply();
      bitmapStale = false;
      applyState();
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  public void setVinylLabelInfo(ModelEntry vinylLabelInfo) {
    try {
      this.vinylLabelInfo = vinylLabelInfo;
      // Same persistence as the disc id, with the label id narrowed to a byte; a null entry is
      // logged and requests no rebuild.
      byte labelId = (byte) (SettingsCache.vinylLabelId = vinylLabelInfo.labelId);
      SettingsCache.vinylLabelIdLoaded = true;
      SharedPreferences.Editor editor = SettingsCache.preferences.edit();
      editor.putInt("VinylLabelId", labelId);
      editor.apply();
      bitmapStale = false;
      applyState();
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  public void setZoomLevel(ZoomMode zoomLevel) {
    this.zoomLevel = zoomLevel;
    bitmapStale = false;
    applyState();
  }

  @Override
  public void dispose() {
    try {
      // The driver is disposed in its own try so a failure there does not skip listener removal
      // and resource release below.
      if (driver != null) driver.dispose();
    } catch (Exception e) {
      AntiquityLog.logException("TurntableViewBase", e);
    }

    try {
      ArrayList<UserSettings.TextureQualityListener> listeners = UserSettings.textureQualityListeners.items;
      if (listeners != null) listeners.remove(this);

      releaseResources();

      if (soundManager != null && soundManager.soundPool != null) {
        // The pool is nulled after release so a later dispose does not release it again.
        soundManager.soundPool.release();
        soundManager.soundPool = null;
      }

      bitmapStale = false;
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  public void startPlayback() {
    // Records the Play command even while frozen, but only starts playback when not frozen.
    reelState = PlaybackCommand.Play;
    if (!frozen) startPlayback(true);

    switchState = SwitchState.Switching;
  }

  public void stopPlayback() {
    reelState = PlaybackCommand.Stop;
    // Sends Stop, syncs the position, then redraws so the turntable shows the stopped state.
    syncPosition(true);
    applyState();
  }

  public final void releaseResources() {
    if (renderer != null) {
      ((TurntableBase) renderer).animator = null;
      renderer.dispose();
    }

    AppUtils.recycleBitmap(offscreenBitmap);
  }

  @Override
  public void onDraw(Canvas canvas) {
    try {
      // Rebuild the renderer and the offscreen bitmap after size, zoom or content changes.
      if (!bitmapStale && turntableInfo != null) {
        releaseResources();

        // Without a disc, the speed is configured for 33 rpm.
        SpeedRpm baseSpeed = SpeedRpm.Rpm33;
        if (vinylDiscInfo != null) baseSpeed = vinylDiscInfo.speed;

        driver.configureSpeed(baseSpeed, turntableInfo.scale);

        renderer = MediaNotificationHelper.createRenderer(getContext(), turntableInfo.model, vinylDiscInfo, vinylLabelInfo);
        ((TurntableBase) renderer).animator = this;

        // Zoom factors are 1, 1.25 and 1.5; for example a 1000 px wide view at ZoomHigh gives
        // scaledWidth 1500.
        switch (zoomLevel) {
          case Normal:
          default:
            zoomFactor = 1.0f;
            break;
          case ZoomLow:
            zoomFactor = 1.25f;
            break;
          case ZoomHigh:
            zoomFactor = 1.5f;
            break;
        }

        scaledWidth = (int) (viewWidth * zoomFactor);
        scaledHeight = (int) (viewHeight * zoomFactor);

        ((TurntableBase) renderer).updateDimensions(scaledWidth, scaledHeight);
        // The renderer's preferred bitmap scale, floored at 1 so the offscreen bitmap is never
        // larger than the scaled size.
        scale = Math.max(((TurntableBase) renderer).computeBitmapScale(), 1);

        // When zoomed the gap is negative; with 1000 and 1500 px and ratio 0.83, offsetX is -415,
        // cutting 415 px on the left and 85 px on the right.
        float horizontalGap = viewWidth - scaledWidth;
        float horizontalRatio = 1.0f;
        switch (zoomLevel) {
          case ZoomLow:
            horizontalRatio = 0.92f;
            break;
          case ZoomHigh:
            horizontalRatio = 0.83f;
            break;
        }
        offsetX = (int) (horizontalGap * horizontalRatio);

        // Zoomed layouts align the bottom edge of the scaled image with the bottom of the view.
        offsetY = (zoomLevel == ZoomMode.Normal) ? 0 : (int) (viewHeight - scaledHeight);

        // Sizes are in bitmap pixels, so the renderer works at reduced resolution when scale
        // exceeds 1.
        renderer.updateSize((int) (scaledWidth / scale), (int) (scaledHeight / scale), (zoomLevel == ZoomMode.Normal) ? Alignment.Center : Alignment.Bottom);
        renderer.setup(songInfo);

        if (zoomLevel != ZoomMode.Normal) {
          // Height the renderer's content actually takes at scaledWidth; if it is shorter than the
          // view, the image moves up by half the gap, e.g. 800 minus 600 shifts offsetY up by 100.
          float actualHeight = (float) ((TurntableBase) renderer).height / ((TurntableBase) renderer).width * scaledWidth;
          if (actualHeight < viewHeight) offsetY -= (int) (viewHeight - actualHeight) / 2;
        }

        offscreenBitmap = Bitmap.createBitmap((int) (scaledWidth / scale), (int) (scaledHeight / scale), Bitmap.Config.ARGB_8888);
        bitmapStale = true;
      }
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
      // Drawing is skipped when the rebuild fails, since the renderer or bitmap may be missing or
      // recycled.
      return;
    }

    try {
      Canvas layerCanvas = new Canvas(offscreenBitmap);
      // The bitmap is cleared to transparent each frame because the renderer paints onto the
      // reused bitmap.
      layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

      float discSpeed = driver.resolveSpeed(discRotationDelta);
      float reelProgress = driver.applyReelState(getReelState(), getCurrentPosition(), getMaxTimeLength(), tonearmProgress);

      SwitchState directionState = driver.switchStateFor(getReelState());
      // The JVC_QLF4 model shows the switch state set by touch handling here instead of the
      // driver's state.
      if (getTurntableInfo().model == TurntableModel.JVC_QLF4) directionState = switchState;

      renderer.draw(layerCanvas, elapsedTime, getIsEnabled(), reelState, discSpeed, reelProgress, directionState);

      // Unscaled and unzoomed frames are copied directly; otherwise scaling comes first so the
      // offsets stay in view pixels.
      if (scale == 1 && zoomLevel == ZoomMode.Normal) {
        canvas.drawBitmap(offscreenBitmap, 0, 0, null);
      } else {
        drawMatrix.reset();
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(offsetX, offsetY);

        canvas.drawBitmap(offscreenBitmap, drawMatrix, AppUtils.getSharedPaint());
      }

      // Detaches the bitmap from the temporary canvas after the frame is drawn.
      layerCanvas.setBitmap(null);
      // Makes scratch speed fade when no new move event arrives, e.g. 9, then 3, then 1.
      discRotationDelta /= 3;
    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    try {
      if (renderer != null) {
        int actionType = event.getAction();
        // Touch point in the renderer's unscaled coordinates.
        int vinylX = (int) ((event.getX() - offsetX) / scale);
        int vinylY = (int) ((event.getY() - offsetY) / scale);

        HighlightPart surfaceType = renderer.hitTest(vinylX, vinylY);

        // The disc counts as a touch target only while scratching is enabled.
        if (surfaceType == HighlightPart.Vinyl && !UserSettings.isScratching())
          surfaceType = HighlightPart.None;

        // Any hit part keeps the parent from stealing the rest of the gesture.
        if (surfaceType != HighlightPart.None) {
          if (AppUtils.getShowcaseActivity() != null)
            AppUtils.getShowcaseActivity().requestDisallowInterceptTouchEvent(true);
        }

        switch (actionType) {
          case MotionEvent.ACTION_DOWN: {
            // The label opens settings page 1 and the tonearm base page 2, both by switching the
            // pager to page 0.
            if (surfaceType == HighlightPart.Label) {
              SettingsFragment settingsFragment = ServiceLocator.get(SettingsFragment.class);

              if (settingsFragment != null) settingsFragment.selectPage(1);

              if (AppUtils.getShowcaseActivity() != null)
                AppUtils.getShowcaseActivity().getPagerHelper().goToPage(0);
            } else if (surfaceType == HighlightPart.TonearmBase) {
              SettingsFragment settingsFragment = ServiceLocator.get(SettingsFragment.class);

              if (settingsFragment != null) settingsFragment.selectPage(2);

              if (AppUtils.getShowcaseActivity() != null)
                AppUtils.getShowcaseActivity().getPagerHelper().goToPage(0);
            } else if (surfaceType == HighlightPart.StrobingBacklight) {
              UserSettings.setStrobingBacklight(!UserSettings.isStrobingBacklight());
              applyState();
            } else if (surfaceType == HighlightPart.StylusBacklight) {
              UserSettings.setStylusBacklight(!UserSettings.isStylusBacklight());
              applyState();
            } else if (surfaceType == HighlightPart.ToggleButton) {
              // The effects tracker gets the opposite of the current reel command, while the
              // service toggles playback itself.
              driver.effectsTracker.handlePlayback(getReelState() == PlaybackCommand.Play ? PlaybackCommand.Stop : PlaybackCommand.Play);
              soundEvents.sendAction("TOGGLE_PLAYBACK");
            } else if (surfaceType == HighlightPart.TonearmHeadshell) {
              // Grabbing the headshell lifts the arm: manual speed mode, switch Up, and progress
              // updated only when the track has a length.
              dragState = DragTarget.TonarmDragging;

              if (renderer != null && getMaxTimeLength() > 0)
                tonearmProgress = ((TurntableBase) renderer).tonearmAngleAt(vinylX, vinylY);

              driver.lastSpeedMode = ControlMode.Manual;
              driver.effectsTracker.handleSwitch(SwitchState.Up);
              switchState = SwitchState.Up;
            } else if (surfaceType == HighlightPart.Vinyl) {
              // Starts a scratch from the current touch angle; a playing track is paused silently
              // and the driver rescheduled, with the prior state kept for release.
              dragState = DragTarget.DiscDragging;

              tonearmAngle = ((TurntableBase) renderer).touchAngle(vinylX, vinylY);

              driver.speedMode = ControlMode.Manual;
              driver.clearTransientEffects();

              playState = ServiceEvents.serviceState;

              if (playState == PlaybackState.Playing) {
                soundEvents.sendAction("PAUSE_SILENT");
                driver.reschedule(false);
              }
            }

            break;
          }

          case MotionEvent.ACTION_MOVE: {
            if (dragState == DragTarget.TonarmDragging) {
              if (renderer != null && getMaxTimeLength() > 0) {
                tonearmProgress = ((TurntableBase) renderer).tonearmAngleAt(vinylX, vinylY);

                // Progress from 0 up to 0.9 seeks live, e.g. 0.5 of a 200000 ms track seeks to
                // 100000 ms; outside that range it only redraws when not playing.
                if (tonearmProgress >= 0.0f && tonearmProgress < 0.9f)
                  soundEvents.seekTo((int) (tonearmProgress * getMaxTimeLength()));
                else if (getReelState() != PlaybackCommand.Play)
                  applyState();
              }
            } else if (dragState == DragTarget.DiscDragging) {
              if (renderer != null && getMaxTimeLength() > 0) {
                float rotation = ((TurntableBase) renderer).touchAngle(vinylX, vinylY);
                // Delta is previous minus current angle; the scratch sound plays only while the
                // reel command is Play.
                discRotationDelta = tonearmAngle - rotation;
                tonearmAngle = rotation;
                applyState();

                if (soundManager != null && reelState == PlaybackCommand.Play)
                  soundManager.playForSpeed(discRotationDelta);
              }
            }

            break;
          }

          // Up, cancel and any other action end the current drag.
          default: {
            // Releasing the arm returns the driver to automatic mode and the switch to Switching
            // until the drop is resolved.
            if (dragState == DragTarget.TonarmDragging) {
              switchState = SwitchState.Switching;
              driver.lastSpeedMode = ControlMode.Auto;
              if (renderer != null && getMaxTimeLength() > 0) {
                driver.effectsTracker.handleSwitch(SwitchState.Up);

                float dropProgress = ((TurntableBase) renderer).tonearmAngleAt(vinylX, vinylY);

                // Dropping far off the record while playing pauses and leaves progress negative,
                // so no seek follows; other negative drops clamp to the start.
                if (dropProgress < -0.6 && ServiceEvents.serviceState == PlaybackState.Playing) {
                  reelState = PlaybackCommand.Stop;
                  soundEvents.sendAction("PAUSE");
                } else if (dropProgress < 0) dropProgress = 0;

                // Drops within the record seek there, then either lower the arm on a playing track
                // or start playback; drops past 1 do nothing.
                if (dropProgress >= 0 && dropProgress <= 1.0f) {
                  soundEvents.seekTo((int) (dropProgress * getMaxTimeLength()));

                  if (ServiceEvents.serviceState == PlaybackState.Playing) {
                    driver.effectsTracker.handleSwitch(SwitchState.Down);
                  } else {
                    driver.effectsTracker.handlePlayback(PlaybackCommand.Play);
                    reelState = PlaybackCommand.Play;
                    soundEvents.sendAction("PLAY");
                  }

                  switchState = SwitchState.Down;
                }
              }
            } else if (dragState == DragTarget.DiscDragging) {
              driver.speedMode = ControlMode.Auto;
              driver.clearTransientEffects();

              // A lastDirection other than -1 means a scratch sound stream is still playing and
              // must be stopped.
              if (soundManager != null && soundManager.lastDirection != -1) {
                soundManager.soundPool.stop(soundManager.streamId);
                soundManager.lastDirection = -1;
              }

              // Playback resumes only if it was playing when the drag began; otherwise the driver
              // is rescheduled.
              if (playState == PlaybackState.Playing) {
                reelState = PlaybackCommand.Play;
                soundEvents.sendAction("PLAY");
              } else driver.reschedule(true);
            }

            dragState = DragTarget.None;
            break;
          }
        }
      }

    } catch (Exception e) {
      AntiquityLog.logException("TurntableView", e);
    }

    // Every event is still passed to the base class, whatever was handled above.
    return super.onTouchEvent(event);
  }
}
