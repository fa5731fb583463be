/*
 * Custom view that holds the turntable's reel state, length, position and seek direction, and
 * turns changes into motion actions queued on its TurntableDriver. Each constructor reads the
 * styled attributes first and then creates the driver. While playing, the position comes from the
 * wall clock: startPlayback and setCurrentTimePosition record a start time and position, and
 * getCurrentPosition adds the elapsed milliseconds. Tracking start and stop toggle the frozen flag
 * that the driver's frame loop checks.
 */
package app.view.turntable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.contract.Disposable;
import app.listener.Marker;
import app.listener.TrackingListener;
import app.motion.actions.Accelerate;
import app.motion.actions.Finish;
import app.motion.actions.Pulse;
import app.motion.actions.Settle;
import app.motion.actions.SwitchDown;
import app.motion.actions.Wait;
import app.music.AntiquityLog;
import app.types.PlaybackCommand;
import app.types.SeekDirection;
import lib.audio.app.R;

public class TurntableView2 extends View implements TrackingListener, Disposable, Marker {
    public boolean enabled;
    /**
     * The animator reads this through getIsFreezed; while it is true, no frames run.
     */
    public boolean frozen;
    public long maxTimeLength = 0;
    public PlaybackCommand reelState = PlaybackCommand.Stop;
    public long currentTimePosition = 0;
    public SeekDirection rewindDirection;
    /**
     * Wall-clock milliseconds at which playback or the last position change began; used together
     * with positionAtStart.
     */
    public long playStartTime;
    public long positionAtStart;
    public TurntableDriver driver;

    public TurntableView2(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public TurntableView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public TurntableView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    @Override
    public void onStartTracking() {
        frozen = false;

        // Clears the tracker first. Then it either restarts the playback bookkeeping without
        // acceleration or, when not playing, queues a finish.
        driver.effectsTracker.clear();

        if (reelState == PlaybackCommand.Play)
            startPlayback(false);
        else
            applyState();
    }

    @Override
    public void onStopTracking() {
        // Freezing ends the frame loop at its next frame; syncPosition then stores the elapsed
        // position.
        frozen = true;

        driver.effectsTracker.clear();

        syncPosition(false);
    }

    public final void readAttributes(AttributeSet attrs, int defStyle) {
        try {
            // Indices are positional: 0 is position, 1 is length, 2 is reel state and 3 is rewind
            // direction. Constructors without a defStyle pass 0.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TurntableView, defStyle, 0);
            try {
                int intValue = a.getInt(2, 0);
                // An out-of-range value falls back to Stop, and for the direction to Forward.
                reelState = (intValue < 0 || intValue >= PlaybackCommand.values().length)
                        ? PlaybackCommand.Stop : PlaybackCommand.values()[intValue];

                intValue = a.getInt(3, 0);
                rewindDirection = (intValue < 0 || intValue >= SeekDirection.values().length)
                        ? SeekDirection.Forward : SeekDirection.values()[intValue];

                // When these attributes are absent, the length defaults to 45 and the position to
                // 0.
                maxTimeLength = a.getInt(1, 45);
                currentTimePosition = a.getInt(0, 0);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if a read throws.
                a.recycle();
            }

            // Created only after the attributes are read; if reading throws, no driver is created.
            driver = new TurntableDriver(this);
        } catch (Exception ex) {
            AntiquityLog.logException("TurntableViewBase", ex);
        }
    }

    @Override
    public void dispose() {
        try {
            if (driver != null)
                driver.dispose();
        } catch (Exception ex) {
            AntiquityLog.logException("TurntableViewBase", ex);
        }
    }

    public final void syncPosition(boolean wasPlaying) {
        // While playing, or when playback has just stopped, elapsed time is added to the start
        // position; the result is clamped to [0, maxTimeLength]. Example: a start at 10000 with
        // 2500 ms elapsed gives 12500.
        if (wasPlaying || reelState == PlaybackCommand.Play)
            currentTimePosition = System.currentTimeMillis() - playStartTime + positionAtStart;

        if (currentTimePosition < 0)
            currentTimePosition = 0;
        else if (currentTimePosition > maxTimeLength)
            currentTimePosition = maxTimeLength;

        // The driver also clears the queued wait and speed-change actions, and queues a
        // deceleration when playback had been running.
        driver.reschedule(wasPlaying);
    }

    public void applyState() {
        driver.effects.add(new Finish());

        if (driver.effects.find(Wait.class) == null)
            driver.scheduleAnimation();
    }

    public final void startPlayback(boolean forced) {
        // Recorded first, so getCurrentPosition and syncPosition count elapsed time from this
        // call.
        playStartTime = System.currentTimeMillis();
        positionAtStart = currentTimePosition;

        driver.effects.add(new Wait());

        boolean started = driver.effects.find(Pulse.class) != null ||
                driver.effects.find(SwitchDown.class) != null ||
                driver.effects.find(Settle.class) != null;

        // Any queued pulse, switch-down or settle is replaced by a single Settle for Play, so
        // these actions do not pile up.
        if (started) {
            driver.effects.remove(Pulse.class);
            driver.effects.remove(SwitchDown.class);
            driver.effects.remove(Settle.class);
            driver.effects.add(new Settle(PlaybackCommand.Play));
        }

        driver.clearTransientEffects();

        // Added after clearTransientEffects, so a forced start keeps its acceleration.
        if (forced)
            driver.effects.add(new Accelerate());

        driver.scheduleAnimation();
    }

    public void dispatchReelState(PlaybackCommand reelState) {
        driver.effectsTracker.handlePlayback(reelState);
    }

    public long getCurrentPosition() {
        long actualPosition;
        // Stop returns the stored position, Play adds the elapsed time to the start position, and
        // any other state gives 0; the stored field is left unchanged. For example, a start of
        // 5000 with 1200 ms elapsed gives 6200, or 6000 if that is the length.
        if (reelState == PlaybackCommand.Stop)
            actualPosition = currentTimePosition;
        else if (reelState == PlaybackCommand.Play)
            actualPosition = positionAtStart + (System.currentTimeMillis() - playStartTime);
        else
            actualPosition = 0;

        if (actualPosition < 0)
            actualPosition = 0;
        else if (actualPosition > maxTimeLength)
            actualPosition = maxTimeLength;

        return actualPosition;
    }

    public long getCurrentTimePosition() {
        return currentTimePosition;
    }

    public boolean getIsEnabled() {
        return enabled;
    }

    public boolean getIsFreezed() {
        return frozen;
    }

    public long getMaxTimeLength() {
        return maxTimeLength;
    }

    public PlaybackCommand getReelState() {
        return reelState;
    }

    public SeekDirection getRewindDirection() {
        return rewindDirection;
    }

    public void setCurrentTimePosition(long currentTimePosition) {
        // Also resets the start point, so elapsed time is counted from now at the new position.
        this.currentTimePosition = currentTimePosition;
        this.positionAtStart = currentTimePosition;
        this.playStartTime = System.currentTimeMillis();
        applyState();
    }

    public void setIsEnabled(boolean enabled) {
        // Unlike the other setters, this one queues no action.
        this.enabled = enabled;
    }

    public void setMaxTimeLength(long timeInMs) {
        this.maxTimeLength = timeInMs;
        applyState();
    }

    public void setReelState(PlaybackCommand value) {
        this.reelState = value;
        applyState();
    }

    public void setRewindDirection(SeekDirection seekDirection) {
        this.rewindDirection = seekDirection;
        applyState();
    }
}
