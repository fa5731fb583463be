/*
 * Turns switch and playback requests into queued actions. It first removes any pending action of
 * the same kind, because the queue holds only one action per class and would otherwise reject the
 * new one.
 */
package app.motion.actions;

import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

public class ActionController {
    public ActionQueue queue;

    public void clear() {
        queue.actions.clear();
    }

    public void handleSwitch(SwitchState direction) {
        queue.remove(SwitchDown.class);
        queue.remove(SwitchUp.class);

        Action action = direction == SwitchState.Up ? new SwitchDown(false) : new SwitchUp();

        queue.add(action);
    }

    public void handlePlayback(PlaybackCommand mode) {
        queue.remove(Settle.class);

        Action action = mode == PlaybackCommand.Play ? new Settle(mode) : new SwitchDown(true);

        queue.add(action);
    }

    public ActionController(ActionQueue queue) {
        this.queue = queue;
    }
}
