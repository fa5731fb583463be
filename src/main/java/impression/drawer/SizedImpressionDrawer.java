/*
 * Holds the size fields shared by drawers: the base size given to the constructor, plus the drawn
 * size, badge, footer, scale and margin that a subclass's computeLayout fills in.
 */
package impression.drawer;

import android.content.Context;

public abstract class SizedImpressionDrawer extends BaseImpressionDrawer {
    public int baseWidth, baseHeight;

    public int width, height;
    public int badgeWidth, badgeHeight;
    public int footerWidth, footerHeight;

    public double scale, margin;

    public SizedImpressionDrawer(Context context, int width, int height) {
        super(context);

        this.baseWidth = width;
        this.baseHeight = height;
    }
}
