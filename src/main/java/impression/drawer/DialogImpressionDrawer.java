/*
 * Supplies layout and resources for dialog-style impressions, all sized from a 1200-pixel
 * reference width. computeLayout derives a scale from the base width and sizes the badge, footer,
 * margin and title paint. loadResources reads a theme attribute that is either a landscape image
 * or a color, then decodes the badge and footer and scales them to those sizes. The title is
 * stored with a mode, capped in length, and picked by getDisplayTitle. dispose recycles the three
 * bitmaps while resourcesLoaded stays true, so the drawer must not draw afterward.
 */
package impression.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import app.common.adapter.AppUtils;
import app.locator.ServiceLocator;
import app.resources2.AttrIds;
import app.resources2.DrawableIds;
import impression.model.TitleMode;

public abstract class DialogImpressionDrawer extends SizedImpressionDrawer {
    public Bitmap landscapeBackground;
    public int backgroundColor;

    public Bitmap footerBitmap;
    public Bitmap badgeBitmap;

    public Paint titlePaint;
    public String customTitle;

    public boolean landscape = false;
    public TitleMode titleMode;

    public DialogImpressionDrawer(Context context, int width, int height) {
        super(context, width, height);

        // Runs inside the constructor, so the subclass's getTitle is called before the subclass
        // constructor body has run.
        this.setTitle(TitleMode.Automatic, this.getTitle());
    }

    public void computeLayout(Context context) {
        // Scale is base width over 1200; base width 600 gives 0.5, so the badge is 75x18, the
        // footer 350x18, the margin 5 and the text size 9.5.
        this.scale = ((double) this.baseWidth) / 1200;

        this.width = this.baseWidth;
        this.height = this.baseHeight;

        this.badgeWidth = (int) (150 * this.scale);
        this.badgeHeight = (int) (36 * this.scale);

        this.footerWidth = (int) (700 * this.scale);
        // The footer shares the badge height so both bottom-align in one strip.
        this.footerHeight = this.badgeHeight;

        this.margin = 10 * this.scale;

        this.titlePaint = new Paint();
        this.titlePaint.setColor(context.getResources().getColor(android.R.color.white));
        this.titlePaint.setAntiAlias(true);
        this.titlePaint.setFilterBitmap(true);
        this.titlePaint.setDither(true);
        this.titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
        this.titlePaint.setTextSize((float)(19 * this.scale));
    }

    public String getString(int id) {
        Context context = ServiceLocator.dereference(this.contextRef);
        if (context != null) {
            return context.getString(id);
        }
        else {
            // A released context yields an empty string rather than null.
            return "";
        }
    }

    public void loadResources(Context context) {
        int backgroundRes = AppUtils.getThemeResourceId(context.getTheme(), AttrIds.attrBackgroundLandscape);

        TypedValue val = new TypedValue();
        context.getResources().getValue(backgroundRes, val, true);

        // A reference or string value means the attribute points at an image file; any other type
        // is read as a color.
        this.landscape = val.type == TypedValue.TYPE_REFERENCE || val.type == TypedValue.TYPE_STRING;

        if (this.landscape) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), backgroundRes);
            // Scaled to the full drawer size without filtering; the decoded original is recycled
            // only when createScaledBitmap returned a new bitmap, since it returns the same one
            // when the sizes already match.
            this.landscapeBackground = Bitmap.createScaledBitmap(bitmap, this.width, this.height, false);

            if (bitmap != this.landscapeBackground) {
                bitmap.recycle();
            }
        }
        else {
            this.backgroundColor = ContextCompat.getColor(context, backgroundRes);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.impression_view_badge);

        this.badgeBitmap = Bitmap.createScaledBitmap(bitmap, this.badgeWidth, this.badgeHeight, true);
        if (bitmap != this.badgeBitmap) {
            bitmap.recycle();
        }

        bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.impression_view_footer);

        this.footerBitmap = Bitmap.createScaledBitmap(bitmap, this.footerWidth, this.footerHeight, true);
        if (bitmap != this.footerBitmap) {
            bitmap.recycle();
        }

        // draw also sets this flag after the call; setting it here covers callers that invoke
        // loadResources directly.
        this.resourcesLoaded = true;
    }

    @Override
    public void dispose() {
        AppUtils.recycleBitmap(this.landscapeBackground);
        AppUtils.recycleBitmap(this.footerBitmap);
        AppUtils.recycleBitmap(this.badgeBitmap);

        // The bitmaps are recycled first, then a garbage collection is scheduled as in the base
        // class.
        Handler handler = new Handler();
        handler.postDelayed(new GarbageCollectRunnable(this), 600);
    }

    public int getMaxTitleLength() {
        return 200;
    }

    public void setTitle(TitleMode mode, String title) {
        this.titleMode = mode;

        // Titles of 200 or more characters are cut to 198 plus an ellipsis; a 250-character title
        // becomes 199 characters. A null title is stored as is.
        if (title != null && title.length() >= this.getMaxTitleLength()) {
            title = title.substring(0, this.getMaxTitleLength() - 2) + "\u2026";
        }

        this.customTitle = title;
    }

    public String getDisplayTitle() {
        // Manual mode shows the stored title; any other mode, including null, falls back to
        // getTitle.
        if (this.titleMode == TitleMode.Manual) {
            return this.customTitle;
        }
        else {
            return this.getTitle();
        }
    }

    /**
     * Empty by default; subclasses override these to paint layers 2 and 4.
     */
    public void drawBadge(Context context, Canvas canvas) { }
    public void drawOverlay(Context context, Canvas canvas) { }
}
