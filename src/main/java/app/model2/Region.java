/*
 * Holds where and how one text item is drawn: a bounds rectangle, a color, a size and a highlight
 * flag.
 */
package app.model2;

import android.graphics.Rect;

public class Region
{
    public int textColor;
    public int textSize;
    public Rect bounds;
    public boolean highlighted;

    public Region()
    {

    }

    public Region(Rect bounds, int textColor, int textSize, boolean highlighted)
    {
        this.bounds = bounds;

        this.textColor = textColor;
        this.textSize = textSize;

        this.highlighted = highlighted;
    }

    @Override
    public Region clone()
    {
        Region o = new Region();

        // A fresh Rect with the same edges, so moving the clone's bounds leaves the source
        // unchanged; null bounds stay null.
        o.bounds = this.bounds != null ? new Rect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom) : null;

        o.textColor = this.textColor;
        o.textSize = this.textSize;
        o.highlighted = this.highlighted;

        return o;
    }
}
