/*
 * Builds a cover-style impression image from a snapshot of the player's turntable view, placed
 * over a themed board bitmap and a shadowed backdrop. computeLayout derives the board rectangle
 * from the view size. loadResources then scales the board to that rectangle and captures the
 * turntable into coverBitmap, centred on the board at a scale chosen per turntable model.
 * drawOverlay paints the backdrop, board and capture in that order, and dispose recycles both
 * bitmaps. loadResources depends on computeLayout running first, because both scaled bitmaps take
 * their sizes from the board fields.
 */
package app.impression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.common.adapter.AppUtils;
import app.impression.view.SummaryImpression;
import app.model.Song;
import app.music.AntiquityLog;
import app.player.fragment.PlayerFragment;
import app.turntable.options.ZoomMode;
import app.ui.contracts.PageListener;
import app.view.impression.CoverLayer;
import app.locator.ServiceLocator;
import impression.cache.ImpressionCache;

import com.syterel.vinylage.Views.Turntable.TurntableView;
import com.vega.stereo.R;

public class ImpressionCoverView extends SummaryImpression {
    public CoverLayer backdrop;
    public Bitmap boardBitmap;
    public Bitmap coverBitmap;

    /**
     * Board rectangle in pixels, set by computeLayout; loadResources derives the cover rectangle
     * below from it.
     */
    public double left;
    public double top;
    public double boardWidth;
    public double boardHeight;

    public double coverWidth;
    public double coverHeight;
    public double coverX;
    public double coverY;
    /**
     * Fraction of the board width that the capture fills. computeLayout resets it to 1.0 and
     * loadResources picks it per model; drawOverlay also uses it to decide whether the board is
     * drawn.
     */
    public double coverScale;

    public ImpressionCoverView(Context context, int width, int height, Song song) {
        super(context, width, height, song);
        backdrop = new CoverLayer(width, height);
    }

    @Override
    public void loadResources(Context context) {
        super.loadResources(context);
        backdrop.loadShadow(context);

        // Load new backdrop
        AppUtils.recycleBitmap(boardBitmap);

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
                AppUtils.getThemeResourceId(context.getTheme(), R.attr.attrImpressionTurntableBoard));

        // The board is stretched to the rectangle from computeLayout; Bitmap.createScaledBitmap
        // throws on zero sizes, so layout must be computed first.
        boardBitmap = Bitmap.createScaledBitmap(bmp, (int) boardWidth, (int) boardHeight, false);

        // createScaledBitmap can return its source when no scaling is needed, so the decoded
        // bitmap is recycled only when a separate copy was made.
        if (bmp != boardBitmap)
            bmp.recycle();

        // Load new turntable capture
        PageListener l = ServiceLocator.get(PageListener.class);
        // When the registered page is not the player fragment, nothing below runs and coverBitmap
        // keeps whatever it held.
        if (l instanceof PlayerFragment) {
            TurntableView turntableView = ((PlayerFragment) l).turntable;

            // The field is already typed as TurntableView, so this check only rejects a null
            // reference.
            if (turntableView instanceof TurntableView) {
                final TurntableView tTurntableView = (TurntableView) turntableView;
                Bitmap capture = null;

                ZoomMode zoomMode = tTurntableView.getZoomLevel();
                // Zoom is forced to normal for the snapshot and restored once the cache is
                // released.
                tTurntableView.setZoomLevel(ZoomMode.Normal);

                // Dropping focus and press state keeps their highlight out of the snapshot.
                tTurntableView.clearFocus();
                tTurntableView.setPressed(false);

                boolean willNotCache = tTurntableView.willNotCacheDrawing();
                // getDrawingCache yields nothing while the view declines drawing caching, so
                // caching is enabled only for this capture and the old flag is put back
                // afterwards.
                tTurntableView.setWillNotCacheDrawing(false);

                // Capture with a transparent cache background
                int color = tTurntableView.getDrawingCacheBackgroundColor();
                tTurntableView.setDrawingCacheBackgroundColor(0);
                // An existing cache was drawn over a non-zero background, so it is dropped to
                // force a rebuild on the transparent one.
                if (color != 0) {
                    tTurntableView.destroyDrawingCache();
                }
                tTurntableView.buildDrawingCache();
                Bitmap cacheBitmap = tTurntableView.getDrawingCache();
                if (cacheBitmap == null) {
                    // A missing cache is logged and leaves capture null, which clears the cover
                    // further down.
                    AntiquityLog.logException(ImpressionCache.class.getSimpleName(), new RuntimeException());
                } else {
                    // Copy the cache, because the cache is destroyed below.
                    capture = Bitmap.createBitmap(cacheBitmap);
                }
                // Each view setting changed above is restored here whether or not the capture
                // succeeded.
                tTurntableView.destroyDrawingCache();
                tTurntableView.setWillNotCacheDrawing(willNotCache);
                tTurntableView.setDrawingCacheBackgroundColor(color);

                tTurntableView.setZoomLevel(zoomMode);

                if (capture == null) {
                    AppUtils.recycleBitmap(coverBitmap);
                    coverBitmap = null;
                    return;
                }

                // Load as cover
                switch (tTurntableView.getTurntableInfo().model.ordinal()) {
                    case 1:
                        coverScale = 0.81700;
                        break;
                    case 6:
                    case 8:
                        coverScale = 0.90000;
                        break;
                    case 9:
                        coverScale = 0.94700;
                        break;
                    default:
                        coverScale = 0.81300;
                        break;
                }

                coverWidth = boardWidth * coverScale;
                // Height keeps the capture's aspect ratio at the chosen scale. For a 1000x700 view
                // the board is 550x600. A 400x300 capture at 0.813 then gives a 447.15x335.36
                // cover at 57.43,146.32 (left 6, top 14), which the casts truncate to 447x335 at
                // 57,146.
                coverHeight = boardWidth / capture.getWidth() * (capture.getHeight() * coverScale);

                coverX = left + (boardWidth - coverWidth) / 2;
                coverY = top + (boardHeight - coverHeight) / 2;

                AppUtils.recycleBitmap(coverBitmap);
                coverBitmap = Bitmap.createScaledBitmap(capture, (int) coverWidth, (int) coverHeight, false);

                // Same rule as for the board: the capture is recycled only when scaling produced a
                // new bitmap.
                if (capture != coverBitmap)
                    capture.recycle();
            } else {
                coverBitmap = null;
            }
        }
    }

    @Override
    public void computeLayout(Context context) {
        super.computeLayout(context);

        backdrop.setBounds(0.65, 0.19, 0.2, 0.255);

        // Left, top and board size are fractions of the view size; a 1000x700 view gives 6, 14,
        // 550 and about 600.
        left = (double) width * 0.006;
        top = (double) height * 0.02;
        boardWidth = (double) width * 0.55;
        boardHeight = (double) height * 0.857143;

        // Resetting to 1.0 hides the board until loadResources picks a model scale below 0.85.
        coverScale = 1.0;
    }

    @Override
    public void drawOverlay(Context context, Canvas canvas) {
        // Render backdrop
        backdrop.drawCover(context, canvas, info);

        // The board is painted only for the two smaller scales; at 0.9 and 0.947 the capture sits
        // directly on the backdrop.
        if (boardBitmap != null && coverScale < 0.85)
            canvas.drawBitmap(boardBitmap, (int) left, (int) top, AppUtils.getSharedPaint());

        if (coverBitmap != null) {
            // The capture is painted last so it lies over both backdrop and board.
            canvas.drawBitmap(coverBitmap, (int) coverX, (int) coverY, AppUtils.getSharedPaint());
        }
    }

    @Override
    public void dispose() {
        backdrop.dispose();

        AppUtils.recycleBitmap(boardBitmap);
        AppUtils.recycleBitmap(coverBitmap);

        super.dispose();
    }

    @Override
    public String getCustomTitle() {
        return "Vinylage Music Player";
    }
}
