/*
 * Each run makes the shared offset positive, adds twice the step, and completes once the limit is
 * reached, clamping the offset to it.
 */
package app.motion.actions;

public class Accelerate extends BaseAction {
    @Override
    public ActionState run() {
        state = ActionState.Processing;

        SharedState.offset = Math.abs(SharedState.offset);
        SharedState.offset += 2.0f * SharedState.step;

        if (SharedState.offset >= SharedState.limit) {
            SharedState.offset = SharedState.limit;
            state = ActionState.Completed;
        }

        return state;
    }
}
