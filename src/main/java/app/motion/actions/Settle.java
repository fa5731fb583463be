/*
 * Moves the shared level toward the shared origin in 0.25 steps, but only while its mode matches
 * the shared play mode; after a Play settle it chains SwitchUp.
 */
package app.motion.actions;

import app.types.PlaybackCommand;

public class Settle extends BaseAction {
    public PlaybackCommand mode = PlaybackCommand.Stop;
    public float threshold = 0.25f;
    public int steps = 0;

    public Settle(PlaybackCommand mode) {
        this.mode = mode;
    }

    @Override
    public ActionState run() {
        state = ActionState.Processing;

        if (mode == SharedState.playMode) {
            float delta = Math.abs(SharedState.origin - SharedState.level);

            // Step the level towards the origin, then snap once close enough
            if (delta >= threshold) {
                SharedState.level += (SharedState.origin > SharedState.level ? 1f : -1f) * threshold;
            } else if (SharedState.level <= 1f && steps > 0) {
                SharedState.level = SharedState.origin;

                state = ActionState.Completed;
            }

            steps++;
        }

        return state;
    }

    @Override
    public Action next() {
        return mode == PlaybackCommand.Play ? new SwitchUp() : null;
    }
}
