package app.model2;

import android.graphics.Rect;

public class Region
{
    public int offsetX;
    public int offsetY;
    public Rect bounds;
    public boolean highlighted;

    public Region()
    {

    }

    public Region(Rect bounds, int offsetX, int offsetY, boolean highlighted)
    {
        this.bounds = bounds;

        this.offsetX = offsetX;
        this.offsetY = offsetY;

        this.highlighted = highlighted;
    }

    @Override
    public Region clone()
    {
        Region o = new Region();

        // A new Rect, so changing the copy's bounds cannot move the original's. Null bounds stay
        // null.
        o.bounds = this.bounds != null ? new Rect(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom) : null;

        o.offsetX = this.offsetX;
        o.offsetY = this.offsetY;
        o.highlighted = this.highlighted;

        return o;
    }
}
