/*
 * Moves the shared switch direction from Down through Switching to Up over two runs, and completes
 * at once if the direction is neither Down nor Switching; when chained, a Settle(Stop) follows.
 */
package app.motion.actions;

import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

public class SwitchDown extends BaseAction {
    public boolean chained = false;

    public SwitchDown(boolean chained) {
        this.chained = chained;
    }

    @Override
    public ActionState run() {
        state = ActionState.Processing;

        if (SharedState.direction == SwitchState.Down) {
            SharedState.direction = SwitchState.Switching;
        } else if (SharedState.direction == SwitchState.Switching) {
            SharedState.direction = SwitchState.Up;

            state = ActionState.Completed;
        } else {
            state = ActionState.Completed;
        }

        return state;
    }

    @Override
    public Action next() {
        return chained ? new Settle(PlaybackCommand.Stop) : null;
    }
}
