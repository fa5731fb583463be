/*
 * Drives the turntable's motion by keeping a queue of motion actions and running a frame loop over
 * it, paced by the animation quality setting. Speed limit, step, offset, origin and level are
 * shared with the actions through static SharedState fields that this class writes. Construction
 * registers the driver in static quality and track-completion listener lists, so dispose must be
 * called to unregister it and stop the loop; after that, scheduleAnimation does nothing.
 */
package app.view.turntable;

import android.os.Handler;

import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.motion.actions.Accelerate;
import app.motion.actions.ActionController;
import app.motion.actions.ActionQueue;
import app.motion.actions.Decelerate;
import app.motion.actions.Pulse;
import app.motion.actions.Settle;
import app.motion.actions.SharedState;
import app.motion.actions.SwitchDown;
import app.motion.actions.SwitchUp;
import app.motion.actions.Wait;
import app.music.AntiquityLog;
import app.settings2.UserSettings;
import app.turntable.options.ControlMode;
import app.turntable.options.QualityLevel;
import app.turntable.options.SpeedRpm;
import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;
import com.app.service.broadcast.ServiceEvents;

import java.util.ArrayList;

public class TurntableDriver implements Disposable, UserSettings.AnimationQualityListener, ServiceEvents.TrackCompletedListener {
    /**
     * Frames per second for the current quality; configureSpeed divides by it to get a per-frame
     * limit.
     */
    public float frameRate;
    public QualityLevel mode;
    public int frameDelayMs;

    public TurntableView2 view;
    public ActionQueue effects;
    public ActionController effectsTracker;

    public ControlMode speedMode = ControlMode.Auto;
    public ControlMode lastSpeedMode = speedMode;

    public boolean disposed = false;
    public boolean animating = false;
    /**
     * Created on the constructing thread, so frames are posted to that thread's Looper.
     */
    public Handler handler = new Handler();

    public final Runnable animationRunnable = new TurntableAnimator(this);

    /**
     * Returns the speed to apply and stores the current value in SharedState.offset. In Manual
     * mode the fallback keeps its sign but is capped at twice SharedState.limit, so a limit of 4
     * turns -10 into -8. In Auto mode, a queued Accelerate or Decelerate reuses the stored offset
     * and a queued Wait uses the limit. With none of these queued, the result is 0 and the offset
     * is reset to 0.
     */
    public float resolveSpeed(float fallback) {
        float current = 0.0f;

        if (speedMode == ControlMode.Manual)
            current = fallback = Math.signum(fallback) * Math.min(Math.abs(fallback), SharedState.limit * 2.0f);
        else {
            boolean scheduledAccelerate = effects.find(Accelerate.class) != null;
            boolean scheduledDecelerate = effects.find(Decelerate.class) != null;

            if (scheduledAccelerate || scheduledDecelerate)
                current = fallback = SharedState.offset;
            else if (effects.find(Wait.class) != null)
                current = fallback = SharedState.limit;
            else
                fallback = 0.0f;
        }

        // keep angles within (-300, 300] by wrapping a full turn
        if (current > 300.0f)
            current = current - 360.0f;

        // Each check wraps by a single turn; for example, 310 becomes -50.
        if (current < -300.0f)
            current = current + 360.0f;

        SharedState.offset = current;

        if (fallback > 300.0f)
            fallback = fallback - 360.0f;

        if (fallback < -300.0f)
            fallback = fallback + 360.0f;

        return fallback;
    }

    public SwitchState switchStateFor(PlaybackCommand command) {
        // With smooth tonearm movement, the shared direction is used; otherwise Play maps to Down
        // and every other command maps to Up.
        return UserSettings.isSmoothTonearmMovement() ? SharedState.direction : command == PlaybackCommand.Play ? SwitchState.Down : SwitchState.Up;
    }


    public final void setQuality(QualityLevel mode) {
        this.mode = mode;
        this.frameRate = AppUtils.getAngleOf(mode);
        float animationFrameRate = AppUtils.getAngleOf(mode);
        // The delay is truncated to whole milliseconds: a rate of 30 gives 33 ms, and a rate of 0
        // gives 0 instead of dividing by zero.
        this.frameDelayMs = animationFrameRate != 0 ? (int) (1000f / animationFrameRate) : 0;
    }

    public TurntableDriver(TurntableView2 view) {
        try {
            this.view = view;

            this.effects = new ActionQueue();
            this.effectsTracker = new ActionController(effects);

            QualityLevel animationQuality = UserSettings.getAnimationQuality();
            setQuality(animationQuality);

            // These static lists hold a reference to this driver until dispose removes it.
            UserSettings.animationQualityListeners.add(this);
            ServiceEvents.trackCompletedListeners.add(this);
        } catch (Exception ex) {
            AntiquityLog.logException("TurntableDriver", ex);
        }
    }

    @Override
    public void dispose() {
        try {
            effects.actions.clear();

            ArrayList<ServiceEvents.TrackCompletedListener> trackListeners = ServiceEvents.trackCompletedListeners.items;
            if (trackListeners != null)
                trackListeners.remove(this);

            ArrayList<UserSettings.AnimationQualityListener> qualityListeners = UserSettings.animationQualityListeners.items;
            if (qualityListeners != null)
                qualityListeners.remove(this);

            // A frame can only be pending while animating is true, so the posted runnable is
            // cancelled only then.
            if (animating) {
                if (handler != null)
                    handler.removeCallbacks(animationRunnable);
            }

            // The animator and scheduleAnimation both check this flag, which ends the loop and
            // prevents restarts.
            disposed = true;
        } catch (Exception ex) {
            AntiquityLog.logException("TurntableDriver", ex);
        }
    }

    public final void clearTransientEffects() {
        effects.remove(Accelerate.class);
        effects.remove(Decelerate.class);
    }

    public void configureSpeed(SpeedRpm speed, float power) {
        // degrees per second for each speed (rpm * 6)
        int ordinal = speed.ordinal();
        // For example, ordinal 1 at 30 frames per second gives a limit of 9 per frame; any ordinal
        // above 1 takes 468.
        float maxAngleSpeed = (ordinal == 0 ? 200.0f : ordinal == 1 ? 270.0f : 468.0f) / frameRate;
        SharedState.limit = maxAngleSpeed;

        power = Math.min(Math.max(power, 0), 1);
        // Power is clamped to [0, 1]. With a limit of 9 and power 0.5 the step is 81 / 180 = 0.45;
        // power 0 makes the float division give positive infinity.
        SharedState.step = maxAngleSpeed * maxAngleSpeed / (power * 360);
    }

    @Override
    public void onTrackCompleted() {
        try {
            effects.add(new Decelerate());
            effects.remove(Wait.class);
            effects.add(new Pulse(true));
        } catch (Exception ex) {
            AntiquityLog.logException("TurntableDriver", ex);
        }
    }

    public void onAnimationQualityChanged(final QualityLevel value) {
        try {
            setQuality(value);
        } catch (Exception ex) {
            AntiquityLog.logException("TurntableDriver", ex);
        }
    }

    public void reschedule(boolean wasPlaying) {
        // Drops the wait and any acceleration or deceleration. It then queues a deceleration only
        // if playback had been running, and starts the loop if anything is still queued.
        effects.remove(Wait.class);
        clearTransientEffects();

        if (wasPlaying)
            effects.add(new Decelerate());

        if (effects.size() > 0)
            scheduleAnimation();
    }

    public float applyReelState(PlaybackCommand reelState, float currentTimeMs, float maxTimeMs, float desiredAngle) {
        SharedState.playMode = reelState;

        // Origin is the played fraction clamped to [0, 1]; for example, 30000 of 120000 ms gives
        // 0.25. It is -1 when not playing or when the length is not positive.
        if (maxTimeMs > 0 && reelState == PlaybackCommand.Play)
            SharedState.origin = Math.min(Math.max(currentTimeMs / maxTimeMs, 0), 1);
        else
            SharedState.origin = -1;

        if (lastSpeedMode == ControlMode.Manual)
            SharedState.level = desiredAngle;
        else {
            boolean sessionActive =
                    effects.find(Settle.class) != null ||
                            effects.find(Pulse.class) != null ||
                            effects.find(SwitchDown.class) != null ||
                            effects.find(SwitchUp.class) != null;
            // Level is left unchanged while a settle, pulse or switch action is queued. Otherwise
            // it becomes the origin when playing and -1 in any other state.
            if (!sessionActive)
                SharedState.level = reelState == PlaybackCommand.Play ? SharedState.origin : -1;
        }

        return SharedState.level;
    }

    public final void scheduleAnimation() {
        // Runs the first frame synchronously and the animator posts the later ones; the animating
        // check prevents a second loop from starting.
        if (!animating && !disposed)
            animationRunnable.run();
    }
}
