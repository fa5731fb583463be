/*
 * getState forces Completed, so the queue's next sweep removes it no matter what run did.
 */
package app.motion.actions;

public class Finish extends BaseAction {
    @Override
    public ActionState getState() {
        state = ActionState.Completed;
        return state;
    }
}
