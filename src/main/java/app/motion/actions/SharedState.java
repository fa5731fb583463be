/*
 * Static fields read and written by the actions: offset, limit and step drive acceleration, while
 * origin and level drive settling and pulsing.
 */
package app.motion.actions;

import app.turntable.options.SwitchState;
import app.types.PlaybackCommand;

public class SharedState {
    public static float offset;
    public static float limit;
    public static float step;

    public static float origin = -1;
    public static float level = -1;

    public static PlaybackCommand playMode = PlaybackCommand.Stop;
    public static SwitchState direction = SwitchState.Up;
}
