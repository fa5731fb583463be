/*
 * Checks under Robolectric which title a 1200x630 turntable card shows: its own title by default
 * and in Automatic mode, a typed title in Manual mode, and null when null is typed.
 */
package impression.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.impression.ImpressionTurntableView;
import impression.model.TitleMode;

@RunWith(RobolectricTestRunner.class)
public class DialogImpressionDrawerTest {
    /**
     * Builds n letters 'a' by replacing the NUL characters of a fresh char array.
     */
    private static String repeat(int n) {
        return new String(new char[n]).replace('\0', 'a');
    }

    @Test
    public void aTypedTitleIsShownAndCutAt200Characters() {
        DialogImpressionDrawer card = new ImpressionTurntableView(RuntimeEnvironment.getApplication(), 1200, 630, null);
        assertEquals("Now playing", card.getDisplayTitle());

        card.setTitle(TitleMode.Manual, "Late night jazz");
        assertEquals("Late night jazz", card.getDisplayTitle());

        card.setTitle(TitleMode.Manual, repeat(199));
        assertEquals(repeat(199), card.getDisplayTitle());
        card.setTitle(TitleMode.Manual, repeat(200));
        // A 200-letter title becomes 198 letters plus an ellipsis, 199 characters in all, while
        // the 199-letter title above passes unchanged.
        assertEquals(repeat(198) + "\u2026", card.getDisplayTitle());
        card.setTitle(TitleMode.Manual, null);
        assertNull(card.getDisplayTitle());

        // Automatic mode shows the card's own title whatever was typed.
        card.setTitle(TitleMode.Automatic, "Late night jazz");
        assertEquals("Now playing", card.getDisplayTitle());
    }
}
