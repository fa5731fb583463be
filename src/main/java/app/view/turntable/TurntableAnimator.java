/*
 * Runs one animation frame for a TurntableDriver. Each queued action runs once, the view is
 * redrawn, finished actions are dropped, and the runnable reposts itself while any remain. The
 * driver's animating flag is true while this loop is alive and is cleared when the loop stops.
 */
package app.view.turntable;

import app.motion.actions.Action;
import app.music.AntiquityLog;
import app.turntable.options.QualityLevel;

public class TurntableAnimator implements Runnable {
    public final TurntableDriver driver;

    public TurntableAnimator(TurntableDriver driver) {
        this.driver = driver;
    }

    @Override
    public void run() {
        try {
            driver.animating = true;

            // A frozen view, an empty queue, disabled quality or a disposed driver ends the loop.
            // The flag is cleared so that scheduleAnimation can start the loop again.
            if (driver.view.getIsFreezed() || driver.effects.size() == 0 || driver.mode == QualityLevel.Disable || driver.disposed) {
                driver.animating = false;
                return;
            }

            for (Action action : driver.effects.actions)
                action.run();

            driver.view.invalidate();
            driver.effects.removeCompleted();

            if (driver.handler != null && driver.effects.size() != 0)
                driver.handler.postDelayed(driver.animationRunnable, driver.frameDelayMs);
            else
                driver.animating = false;
        } catch (Exception ex) {
            AntiquityLog.logErrorWithThrowable(TurntableDriver.class.getSimpleName(), "Exception was thrown on scheduling of animation", ex);
        }
    }
}
