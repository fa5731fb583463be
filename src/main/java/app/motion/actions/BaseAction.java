/*
 * Default action: run marks Processing but never completes, and there is no follow-up, so
 * subclasses override run or getState to finish.
 */
package app.motion.actions;

public class BaseAction implements Action {
    public ActionState state = ActionState.Created;

    @Override
    public ActionState run() {
        state = ActionState.Processing;
        return state;
    }

    @Override
    public Action next() {
        return null;
    }

    @Override
    public ActionState getState() {
        return state;
    }
}
