/*
 * Renders a playlist impression of three fanned album covers under a vinyl record. drawOverlay
 * releases the previous covers and collects up to three artworks with distinct artists, starting
 * with the current song and then trying random songs from the list. It pads missing slots with
 * blank cover images and paints them before the vinyl. The random source is seeded with the
 * player's last update time, so repeated draws pick the same songs until that time changes.
 * dispose recycles the layer bitmaps together with the covers.
 */
package app.impression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import app.catalog.MediaNotificationHelper;
import app.common.adapter.AppUtils;
import app.impression.view.PlaylistImpression;
import app.model.Song;
import app.music.list.SongList;
import app.view.impression.CoverLayer;
import app.view.impression.VinylLayer;

import com.vega.stereo.R;

import java.util.ArrayList;
import java.util.Random;

public class ImpressionCoversView extends PlaylistImpression {
    public CoverLayer backdrop;
    public VinylLayer turntable;
    /**
     * Bitmaps from the latest drawOverlay call, in slot order; they are recycled at the start of
     * the next call and in dispose.
     */
    public ArrayList<Bitmap> covers;

    public ImpressionCoversView(Context context, int width, int height, SongList items, Song song) {
        super(context, width, height, items, song);

        backdrop = new CoverLayer(width, height);
        turntable = new VinylLayer(width, height);
    }

    /**
     * Scales to a size-by-size square whatever the source's aspect ratio, recycling the decoded
     * bitmap when scaling produced a separate one.
     */
    public static Bitmap loadScaledBitmap(Context context, int resourceId, int size) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        Bitmap bitmapOut = Bitmap.createScaledBitmap(bitmap, size, size, false);

        if (bitmap != bitmapOut)
            bitmap.recycle();

        return bitmapOut;
    }

    @Override
    public void loadResources(Context context) {
        super.loadResources(context);

        backdrop.loadShadow(context);
        turntable.loadBitmaps(context);
    }

    @Override
    public void drawOverlay(Context context, Canvas canvas) {
        // Release previous covers
        recycleCovers();
        // Cover edge is 26.92% of the view width, the same factor used as the backdrop's third
        // bound; a 1000-pixel-wide view gives 269.
        int artworkSize = (int) ((double) width * 0.2692);

        ArrayList<Song> songs = items;
        Song current = playlist;

        // Collect 3 unique (by artist) covers
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> collectedArtists = new ArrayList<>();

        Bitmap bmpCur = MediaNotificationHelper.loadArtwork(current, artworkSize);
        // The current song's artist is recorded only when its artwork loads; otherwise other songs
        // by that artist stay eligible.
        if (bmpCur != null) {
            bitmaps.add(bmpCur);
            collectedArtists.add(current.artist);
        }

        // Fill 3 visual items
        Random rand = new Random(MediaNotificationHelper.getLastUpdateTime());
        // Starts after any slot the current song already took, so no more than three covers are
        // collected.
        for (int i = bitmaps.size(); i < 3; i++) {
            Bitmap coverThumb = null;
            Song chosen = null;

            // Each slot gets as many random tries as there are songs, and picks can repeat, so a
            // slot can stay empty even when eligible songs exist. An empty list skips the loop, so
            // nextInt is never called with zero.
            for (int o = 0; o < songs.size(); o++) {
                Song guess = songs.get(rand.nextInt(songs.size()));

                if (guess != null && !collectedArtists.contains(guess.artist)) {
                    coverThumb = MediaNotificationHelper.loadArtwork(guess, artworkSize);

                    if (coverThumb != null) {
                        chosen = guess;
                        break;
                    }
                }
            }

            if (chosen != null && coverThumb != null) {
                bitmaps.add(coverThumb);
                collectedArtists.add(chosen.artist);
            }
        }

        // The same list object becomes covers, so the blank padding added below is recycled along
        // with the artwork on the next draw.
        covers = bitmaps;

        // Fill empty slots with blank covers
        if (covers.size() < 1)
            covers.add(loadScaledBitmap(context, AppUtils.getThemeResourceId(context.getTheme(), R.attr.attrImpressionBlankCover), artworkSize));

        if (covers.size() < 2)
            covers.add(loadScaledBitmap(context, R.drawable.impression_view_blank_cover_bside_white, artworkSize));

        if (covers.size() < 3)
            covers.add(loadScaledBitmap(context, R.drawable.impression_view_blank_cover_bside_black, artworkSize));

        // Render covers
        backdrop.drawBitmapAt(context, canvas, covers.get(2), (int) ((double) width * 0.053), (int) ((double) height * 0.48), -46.0);
        // Slot 2 is painted first and slot 1 last, so the first slot (the current song when its
        // artwork loaded) lands in the middle position, over slot 2 and under slot 1.
        backdrop.drawBitmapAt(context, canvas, covers.get(0), (int) ((double) width * 0.05), (int) ((double) height * 0.19), -37.0);
        backdrop.drawBitmapAt(context, canvas, covers.get(1), (int) ((double) width * 0.11), (int) ((double) height * -0.055), -27.0);

        // Render vinyl
        turntable.drawVinyl(context, canvas, playlist);
    }

    @Override
    public void computeLayout(Context context) {
        super.computeLayout(context);

        backdrop.setBounds(0.0, 0.0, 0.2692, 0.35);

        turntable.setBounds(0.165, 0.381, 0.26167, 0.295);
    }

    @Override
    public void dispose() {
        backdrop.dispose();
        AppUtils.recycleBitmap(turntable.vinylBitmap);
        recycleCovers();
        super.dispose();
    }

    public void recycleCovers() {
        if (covers != null) {
            for (Bitmap x : covers) {
                AppUtils.recycleBitmap(x);
            }
        }
    }

    @Override
    public String getCustomTitle() {
        return "Vinylage Music Player";
    }
}
