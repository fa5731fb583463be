/*
 * Draws a track dialog badge: title, album, song name, artist and duration stacked down a centred
 * column. computeLayout places the column and builds the paints, loadResources recolours two of
 * them for high contrast, and drawBadge draws each line at the y returned for the line before plus
 * a gap. Each line after the title is drawn only while that y is above 85% of the height.
 */
package app.impression.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;

import android.support.v4.content.ContextCompat;
import app.model.Song;
import com.music.impression.R;
import impression.drawer.DialogImpressionDrawer;
import app.common.adapter.AppUtils;

public abstract class TrackImpression extends DialogImpressionDrawer {
	public Song track;

	// Layout
	public Paint headerPaint;
	public Paint titlePaint3;
	public Paint secondaryPaint;
	public Paint countPaint;

	public double contentX;
	public double contentWidth;
	public double contentY;

	public TrackImpression(Context context, int width, int height, Song track) {
		super(context, width, height);

		this.track = track;
	}

	@Override
	public void computeLayout(Context context) {
		super.computeLayout(context);

		// Column settings: x at 70% of the width, width 45%, first line at 12% of the height; a
		// width of 800 and height of 400 give 560, 360 and 48.
		contentX = width * 0.70f;
		contentWidth = width * 0.45f;
		contentY = height * 0.12f;

		// Text paints
		headerPaint = new Paint();
		// The album line uses this larger header paint, while the title and song name share
		// titlePaint3.
		headerPaint.setTextSize((float) (36.0 * scale));
		headerPaint.setColor(AppUtils.getThemeColor(context.getTheme(), R.attr.attrColorForeground));
		headerPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		headerPaint.setAntiAlias(true);
		headerPaint.setFilterBitmap(true);
		headerPaint.setDither(true);

		titlePaint3 = new Paint();
		titlePaint3.setTextSize((float) (32.0 * scale));
		titlePaint3.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorPrimary));
		titlePaint3.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		titlePaint3.setAntiAlias(true);
		titlePaint3.setFilterBitmap(true);
		titlePaint3.setDither(true);

		secondaryPaint = new Paint();
		secondaryPaint.setTextSize((float) (30.0 * scale));
		secondaryPaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setFilterBitmap(true);
		secondaryPaint.setDither(true);

		countPaint = new Paint();
		countPaint.setTextSize((float) (26.0 * scale));
		countPaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
		countPaint.setAlpha(128);
		countPaint.setAntiAlias(true);
		countPaint.setFilterBitmap(true);
		countPaint.setDither(true);
	}

	@Override
	public void loadResources(Context context) {
		super.loadResources(context);

		if (AppUtils.isHighContrast(context)) {
			titlePaint3.setColor(ContextCompat.getColor(context, android.R.color.black));
			countPaint.setColor(ContextCompat.getColor(context, R.color.gray));
		}
	}

	@Override
	public String getTitle() {
		return getString(R.string.impression_title_track);
	}

	@Override
	public void drawBadge(Context context, Canvas ctx) {
		if (track != null) {
			int centerTextY = (int) contentY;
			double adjustSpaceBelowTitle = 8;

			double h1 = AppUtils.drawCenteredText(ctx, getDisplayTitle(), titlePaint3, Layout.Alignment.ALIGN_CENTER,
					(int) contentX, centerTextY, (int) contentWidth);

			// Less space below a title that already fills much of the badge
			if (h1 >= height * 0.45)
				adjustSpaceBelowTitle = 4;

			// With a height of 400 the limit is 180: a title whose returned y is 200 leaves four
			// margins before the album, one at 120 leaves eight.
			int yNext = (int) (h1 + adjustSpaceBelowTitle * margin);

			// Once yNext passes the cutoff it stops changing, so every later line is skipped too;
			// these checks only ever drop lines from the end.
			if (yNext < height * 0.85) {
				h1 = AppUtils.drawCenteredText(ctx, track.album, headerPaint, Layout.Alignment.ALIGN_CENTER,
						(int) contentX, yNext, (int) contentWidth);
				yNext = (int) (h1 + 2 * margin);
			}

			if (yNext < height * 0.85) {
				h1 = AppUtils.drawCenteredText(ctx, track.name, titlePaint3, Layout.Alignment.ALIGN_CENTER,
						(int) contentX, yNext, (int) contentWidth);
				yNext = (int) (h1 + 2 * margin);
			}

			if (yNext < height * 0.85) {
				h1 = AppUtils.drawCenteredText(ctx, track.artist, secondaryPaint, Layout.Alignment.ALIGN_CENTER,
						(int) contentX, yNext, (int) contentWidth);
				// The artist is followed by a wider gap of 3.5 margins before the duration.
				yNext = (int) (h1 + 3.5 * margin);
			}

			if (yNext < height * 0.85) {
				String text = "[" + AppUtils.formatDuration(track.duration) + "]";
				AppUtils.drawCenteredText(ctx, text, countPaint, Layout.Alignment.ALIGN_CENTER,
						(int) contentX, yNext, (int) contentWidth);
			}
		}
	}

}
