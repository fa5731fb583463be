/*
 * Raises the shared level by 0.028 on each of its first four runs (0.112 in total) and completes
 * on the fifth; when looping, it chains SwitchDown(true).
 */
package app.motion.actions;

public class Pulse extends BaseAction {
    public boolean loop = false;
    public int ticks = 0;

    public Pulse(boolean loop) {
        this.loop = loop;
    }

    @Override
    public ActionState run() {
        state = ActionState.Processing;

        if (ticks++ < 4) {
            SharedState.level += 0.028f;
        } else {
            state = ActionState.Completed;
        }

        return state;
    }

    @Override
    public Action next() {
        return loop ? new SwitchDown(true) : null;
    }
}
