/*
 * One tick-driven motion step: run advances it, and next supplies a follow-up action.
 */
package app.motion.actions;

public interface Action {
    ActionState run();
    Action next();
    ActionState getState();
}
