/*
 * View that paints an impression by asking the source's factory for a fresh drawer on each draw
 * and caching three layers as separate bitmaps. Bits 1, 2 and 4 select the background, badge and
 * footer caches; clearCaches drops the chosen ones and invalidates, so the next onDraw renders
 * only those again. updateTitle neither invalidates nor clears caches, so a cached background
 * keeps the old title until clearCaches with bit 1.
 */
package impression.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.contract.Disposable;
import app.impression.ImpressionViewFactory;
import impression.drawer.BaseImpressionDrawer;
import impression.drawer.DialogImpressionDrawer;
import impression.model.AdType;
import impression.model.TitleMode;
import impression.source.ImpressionSource;
import impression.source.TitledDrawable;

public class ImpressionView extends BaseImpressionView implements Disposable
{
    /**
     * Guards the three caches; drawContent and clearCaches both hold it.
     */
    public final Object lock = new Object();

    public ImpressionSource drawable;
    public AdType adType;

    public String title;
    public TitleMode titleMode;

    public Bitmap backgroundCache;
    public Bitmap badgeCache;
    public Bitmap footerCache;

    public ImpressionView(Context context, ImpressionSource drawable, AdType adType) {
        super(context);

        this.drawable = drawable;
        this.adType = adType;

        // A temporary 1200x630 drawer is created only to read its default title, then disposed.
        TitledDrawable tmp = ((ImpressionViewFactory)drawable).createView(context, adType, 1200, 630);

        this.title = tmp.getTitle();

        tmp.dispose();
    }

    public Bitmap renderBitmap(Canvas canvas, TitledDrawable drawable, byte what) {
        // Sized from size, so onMeasure or onSizeChanged must have set it before the first draw.
        Bitmap image = Bitmap.createBitmap(this.size.x, this.size.y, Bitmap.Config.ARGB_8888);
        Canvas offCanvas = new Canvas(image);
        offCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        ((BaseImpressionDrawer)drawable).draw(offCanvas, what);

        offCanvas.setBitmap(null);

        return image;
    }

    public void drawBitmap(Canvas canvas, Bitmap bitmap) {
        if (canvas.getWidth() == bitmap.getWidth() && canvas.getHeight() == bitmap.getHeight()) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        else {
            // Stretches the cached bitmap over the whole canvas when the sizes differ, as after a
            // resize before the caches are cleared.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        }
    }

    public void clearCaches(byte what) {
        synchronized (this.lock) {
            if ((what & 1) != 0) {
                this.backgroundCache = null;
            }

            if ((what & 2) != 0) {
                this.badgeCache = null;
            }

            if ((what & 4) != 0) {
                this.footerCache = null;
            }
        }

        this.invalidate();
    }

    public boolean updateTitle(TitleMode mode, String title) {
        // A mode change always counts; in Manual mode a different title also counts, while a new
        // title in Automatic mode is ignored.
        boolean changed = !mode.equals(this.titleMode) || (mode == TitleMode.Manual && !title.equals(this.title));

        if (changed) {
            this.titleMode = mode;
            this.title = title;
        }

        return changed;
    }

    public void drawContent(Canvas canvas)
    {
        synchronized (this.lock)
        {
            // A new drawer is made on each draw, sized to the canvas; its layout and resources
            // load only if some layer has to be rendered.
            TitledDrawable drawable = ((ImpressionViewFactory)this.drawable).createView(
                this.getContext(),
                this.adType,
                canvas.getWidth(),
                canvas.getHeight()
            );

            ((DialogImpressionDrawer) drawable).setTitle(this.titleMode, this.title);

            // Layers are drawn in the order background, badge, footer, so later ones sit on top.
            if (this.backgroundCache == null) {
                this.backgroundCache = this.renderBitmap(canvas, drawable, (byte)1);
            }

            this.drawBitmap(canvas, this.backgroundCache);

            if (this.badgeCache == null) {
                this.badgeCache = this.renderBitmap(canvas, drawable, (byte)2);
            }

            this.drawBitmap(canvas, this.badgeCache);

            if (this.footerCache == null) {
                this.footerCache = this.renderBitmap(canvas, drawable, (byte)4);
            }

            this.drawBitmap(canvas, this.footerCache);

            ((DialogImpressionDrawer) drawable).dispose();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            this.drawContent(canvas);
        }
        catch (Exception e) {
            AntiquityLog.logException("ImpressionView", e);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public TitleMode getTitleMode() { return this.titleMode; }

    @Override
    public void dispose() {
        try
        {
            // Only the cached layers are freed here; each per-draw drawer is already disposed in
            // drawContent.
            AppUtils.recycleBitmap(this.backgroundCache);
            AppUtils.recycleBitmap(this.badgeCache);
            AppUtils.recycleBitmap(this.footerCache);
        }
        catch (Exception e) {
            AntiquityLog.logException("ImpressionView", e);
        }
    }
}
