/*
 * View base that keeps a 1200:630 aspect ratio. computeSize fits that ratio to a width and an
 * optional height limit. Both onMeasure and onSizeChanged store the result in size, which
 * subclasses read when allocating bitmaps, and log any failure instead of throwing.
 */
package impression.view;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import app.music.AntiquityLog;

public abstract class BaseImpressionView extends View {

    public Point size;

    public BaseImpressionView(Context context) {
        super(context);
    }

    /**
     * Width is at least 120; if the derived height exceeds a positive height limit, height is
     * capped (minimum 63) and width recomputed, so 1000x300 gives a height of 525, then 571x300.
     */
    public Point computeSize(int width, int height)
    {
        int computedWidth = Math.max(width, 120);
        int computedHeight = (int) ((computedWidth / 1200.0) * 630.0);

        if (height > 0 && computedHeight > height)
        {
            computedHeight = Math.max(height, 63);
            computedWidth = (int) ((computedHeight / 630.0) * 1200.0);
        }

        return new Point(computedWidth, computedHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try
        {
            this.size = this.computeSize(this.getMeasuredWidth(), this.getMeasuredHeight());

            this.setMeasuredDimension(this.size.x, this.size.y);
        }
        catch (Exception e)
        {
            AntiquityLog.logException("ImpressionViewBase", e);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        try
        {
            this.size = this.computeSize(w, h);

            this.invalidate();
        }
        catch (Exception e)
        {
            AntiquityLog.logException("ImpressionViewBase", e);
        }
    }
}
