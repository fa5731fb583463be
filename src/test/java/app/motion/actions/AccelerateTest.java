/*
 * Checks that one step of Accelerate moves SharedState.offset and reports Processing, and that the
 * next step stops at the limit and reports Completed.
 */
package app.motion.actions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AccelerateTest {
    @Test
    public void spinUpGrowsTheMagnitudeAndStopsAtTheLimit() {
        // SharedState is static, so the test sets all three values before running.
        SharedState.offset = -1f;
        SharedState.step = 0.5f;
        SharedState.limit = 3f;
        Accelerate accelerate = new Accelerate();

        // From -1 with step 0.5, the first run leaves 2; the second reaches the limit 3 exactly.
        assertEquals(ActionState.Processing, accelerate.run());
        assertEquals(2f, SharedState.offset, 0f);
        assertEquals(ActionState.Completed, accelerate.run());
        assertEquals(3f, SharedState.offset, 0f);
    }
}
