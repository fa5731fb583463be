/*
 * Lifecycle of an action; removeCompleted drops the ones in Completed.
 */
package app.motion.actions;

public enum ActionState {
    Created, Processing, Completed;

    ActionState() {

    }
}
