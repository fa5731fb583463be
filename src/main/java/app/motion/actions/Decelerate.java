package app.motion.actions;

public class Decelerate extends BaseAction {
    @Override
    public ActionState run() {
        state = ActionState.Processing;

        // With a zero offset the signum is 0, so nothing is subtracted and the action completes on
        // the first run.
        float signum = Math.signum(SharedState.offset);

        SharedState.offset -= SharedState.step * signum;

        // Stop once the offset reaches zero or overshoots past it
        if (SharedState.offset == 0.0f || Math.signum(SharedState.offset) != signum) {
            SharedState.offset = 0.0f;
            state = ActionState.Completed;
        }

        return state;
    }
}
