/*
 * Renders a single-track impression: the track's cover with its shadow backdrop, with a vinyl disc
 * drawn over it. Both layers are sized from the view, get fixed fractional bounds in computeLayout
 * and load their bitmaps in loadResources. dispose releases the backdrop and the vinyl bitmap
 * before the superclass.
 */
package app.impression;

import android.content.Context;
import android.graphics.Canvas;

import app.common.adapter.AppUtils;
import app.impression.view.TrackImpression;
import app.model.Song;
import app.view.impression.CoverLayer;
import app.view.impression.VinylLayer;

public class ImpressionTurntableView extends TrackImpression {
    public CoverLayer backdrop;
    public VinylLayer turntable;

    public ImpressionTurntableView(Context context, int width, int height, Song song) {
        super(context, width, height, song);

        backdrop = new CoverLayer(width, height);
        turntable = new VinylLayer(width, height);
    }

    @Override
    public void loadResources(Context context) {
        super.loadResources(context);
        backdrop.loadShadow(context);
        turntable.loadBitmaps(context);
    }

    @Override
    public void drawOverlay(Context context, Canvas canvas) {
        // The cover is drawn first so the vinyl, drawn second, overlaps it.
        backdrop.drawCover(context, canvas, track);
        turntable.drawVinyl(context, canvas, track);
    }

    @Override
    public void computeLayout(Context context) {
        super.computeLayout(context);

        backdrop.setBounds(0.05, 0.1, 0.33667, 0.43333);
        turntable.setBounds(0.15, 0.3, 0.33, 0.36667);
    }

    @Override
    public void dispose() {
        backdrop.dispose();
        AppUtils.recycleBitmap(turntable.vinylBitmap);
        super.dispose();
    }

    @Override
    public String getCustomTitle() {
        return "Vinylage Music Player";
    }
}
