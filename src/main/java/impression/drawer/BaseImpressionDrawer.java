/*
 * Base for drawers that paint an impression onto a Canvas in up to three layers, picked by a bit
 * mask. The context is held weakly; draw dereferences it and does nothing if it is gone. On the
 * first draw it runs computeLayout and then loadResources, each once, since their flags stay set.
 * It then paints the background and credit footer itself for bit 1 and hands bits 2 and 4 to
 * subclasses. Layer 1 reads DialogImpressionDrawer fields, so only that subclass can request it.
 */
package impression.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;

import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.resources2.StringIds;
import impression.source.TitledDrawable;

import java.lang.ref.WeakReference;

public abstract class BaseImpressionDrawer implements TitledDrawable {

    /**
     * Weak, so a drawer kept past its screen does not keep that context in memory.
     */
    public WeakReference<Context> contextRef;

    public boolean layoutComputed = false;
    public boolean resourcesLoaded = false;

    public BaseImpressionDrawer(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public abstract void computeLayout(Context context);
    public abstract void loadResources(Context context);

    public abstract void drawBadge(Context context, Canvas canvas);
    public abstract void drawOverlay(Context context, Canvas canvas);

    @Override
    public abstract String getTitle();
    public abstract String getCustomTitle();

    // what: bit 1 = background and footer, bit 2 = badge layer, bit 4 = overlay layer
    public void draw(Canvas canvas, byte what) {
        Context context = ServiceLocator.dereference(this.contextRef);
        if (context != null) {
            // Layout must come before resources, because loadResources scales bitmaps to the sizes
            // computeLayout sets.
            if (!layoutComputed) {
                computeLayout(context);
                layoutComputed = true;
            }

            if (!resourcesLoaded) {
                loadResources(context);
                resourcesLoaded = true;
            }

            if ((what & 1) != 0) {
                // Needs this drawer to be a DialogImpressionDrawer; any other subclass would throw
                // ClassCastException for bit 1.
                DialogImpressionDrawer drawer = (DialogImpressionDrawer)this;

                if (drawer.landscape) {
                    canvas.drawBitmap(drawer.landscapeBackground, 0, 0, null);
                }
                else {
                    Paint backgroundPaint = new Paint();
                    backgroundPaint.setColor(drawer.backgroundColor);
                    backgroundPaint.setStyle(Paint.Style.FILL);

                    canvas.drawPaint(backgroundPaint);
                }

                // Both strings are measured before drawing so the footer text can be right-aligned
                // against the badge.
                String createdUsingText = context.getString(StringIds.impression_dialog_created_using).toUpperCase();
                String customTitle = getCustomTitle().toUpperCase();

                Rect bounds = new Rect();

                drawer.titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
                // Each string is measured in the typeface it is drawn with, since italic and bold
                // italic widths differ.
                drawer.titlePaint.getTextBounds(createdUsingText, 0, createdUsingText.length(), bounds);

                int createdUsingWidth = bounds.width();

                drawer.titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
                drawer.titlePaint.getTextBounds(customTitle, 0, customTitle.length(), bounds);

                int customTitleWidth = bounds.width();

                Paint footerPaint = new Paint();
                footerPaint.setAlpha(192);

                // The footer strip starts at the badge's left edge minus both text widths and 2.6
                // margins; at width 1200 with badge 150, margin 10 and texts 200 and 300 wide, it
                // starts at 1200-150-200-300-26 = 524.
                canvas.drawBitmap(
                    drawer.footerBitmap,
                    drawer.width - drawer.badgeWidth - createdUsingWidth - customTitleWidth - (int)(drawer.margin * 2.6),
                    drawer.height - drawer.footerHeight,
                    footerPaint
                );

                canvas.drawBitmap(drawer.badgeBitmap, drawer.width - drawer.badgeWidth, drawer.height - drawer.badgeHeight, AppUtils.getSharedPaint());

                drawer.titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
                drawer.titlePaint.setAlpha(164);
                // The label starts at the footer's left edge; bounds still holds the custom
                // title's height, which sets the baseline for both strings.
                canvas.drawText(createdUsingText, drawer.width - drawer.badgeWidth - createdUsingWidth - customTitleWidth - (int)(drawer.margin * 2.6), drawer.height - bounds.height() + bounds.height() / 3, drawer.titlePaint);

                drawer.titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
                drawer.titlePaint.setAlpha(255);
                // The title starts 2.0 margins left of the badge while the label ended 2.6 margins
                // before it, leaving a 0.6-margin gap between them.
                canvas.drawText(customTitle, drawer.width - drawer.badgeWidth - customTitleWidth - (int)(drawer.margin * 2.0), drawer.height - bounds.height() + bounds.height() / 3, drawer.titlePaint);
            }

            if ((what & 2) != 0) {
                drawBadge(context, canvas);
            }

            if ((what & 4) != 0) {
                drawOverlay(context, canvas);
            }
        }
    }

    @Override
    public void dispose() {
        // Frees no bitmaps here; it only schedules a garbage collection 600 ms later on the
        // calling thread's Looper, which that thread must have.
        Handler handler = new Handler();
        handler.postDelayed(new GarbageCollectRunnable(this), 600);
    }
}
