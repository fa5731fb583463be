/*
 * Checks, through an anonymous subclass, how computeSize fits the 1200x630 ratio into a given
 * width and height.
 */
package impression.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseImpressionViewTest {
    @Test
    public void previewsKeepThe1200x630ShapeInsideTheSpaceGiven() {
        BaseImpressionView view = new BaseImpressionView(RuntimeEnvironment.getApplication()) { };

        // A height of 0 leaves only the width to fit: 600 wide gives 600*630/1200 = 315 high.
        assertEquals(new Point(600, 315), view.computeSize(600, 0));
        assertEquals(new Point(600, 315), view.computeSize(600, 315));
        // Too little height: the height is kept and the width follows it.
        assertEquals(new Point(380, 200), view.computeSize(600, 200));
        // Never smaller than 120x63.
        assertEquals(new Point(120, 63), view.computeSize(50, 0));
        // A height of 10 would give a width of about 19, so both sides rise to the minimum.
        assertEquals(new Point(120, 63), view.computeSize(600, 10));
    }
}
