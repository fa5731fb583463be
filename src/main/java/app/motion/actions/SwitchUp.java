/*
 * Mirror of SwitchDown: one run takes Up to Switching and the next takes it to Down, other
 * directions complete at once, and there is no follow-up.
 */
package app.motion.actions;

import app.turntable.options.SwitchState;

public class SwitchUp extends BaseAction {
    @Override
    public ActionState run() {
        state = ActionState.Processing;

        if (SharedState.direction == SwitchState.Up) {
            SharedState.direction = SwitchState.Switching;
        } else if (SharedState.direction == SwitchState.Switching) {
            SharedState.direction = SwitchState.Down;

            state = ActionState.Completed;
        } else {
            state = ActionState.Completed;
        }

        return state;
    }
}
