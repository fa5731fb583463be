/*
 * Draws a single-song dialog badge: a centred title, then album, song name and artist stacked
 * below it, and the duration if room is left. computeLayout sets positions from width and height
 * and builds the paints, loadResources recolours three of them for high contrast, and drawBadge
 * places each line at the y returned for the one before. The paints come from computeLayout, so it
 * must run before loadResources and drawBadge.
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

public abstract class SummaryImpression extends DialogImpressionDrawer {
	public Song info;

	// Layout
	public Paint headerPaint;
	public Paint firstLinePaint;
	public Paint secondLinePaint;
	public Paint thirdLinePaint;
	public Paint countPaint;

	public double firstLineY;
	public double contentX;
	public double contentWidth;
	public double contentY;

	public SummaryImpression(Context context, int width, int height, Song info) {
		super(context, width, height);

		this.info = info;
	}

	@Override
	public void loadResources(Context context) {
		super.loadResources(context);

		// The header, song name and duration paints change; the album and artist paints keep their
		// theme colours.
		if (AppUtils.isHighContrast(context)) {
			headerPaint.setColor(ContextCompat.getColor(context, android.R.color.black));
			secondLinePaint.setColor(ContextCompat.getColor(context, android.R.color.black));
			countPaint.setColor(ContextCompat.getColor(context, R.color.gray));
		}
	}

	@Override
	public void computeLayout(Context context) {
		super.computeLayout(context);

		contentX = width * 0.75f;
		contentWidth = width * 0.42f;
		contentY = height * 0.12f;

		// The album line always starts at 61% of the height, whatever the height of the title
		// above it.
		firstLineY = height * 0.61f;

		// Text paints
		headerPaint = new Paint();
		headerPaint.setTextSize((float) (30.0 * scale));
		headerPaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorPrimary));
		headerPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		headerPaint.setAntiAlias(true);
		headerPaint.setFilterBitmap(true);
		headerPaint.setDither(true);

		firstLinePaint = new Paint();
		firstLinePaint.setTextSize((float) (32.0 * scale));
		firstLinePaint.setColor(AppUtils.getThemeColor(context.getTheme(), R.attr.attrColorForeground));
		firstLinePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		firstLinePaint.setAntiAlias(true);
		firstLinePaint.setFilterBitmap(true);
		firstLinePaint.setDither(true);

		secondLinePaint = new Paint();
		secondLinePaint.setTextSize((float) (30.0 * scale));
		secondLinePaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorPrimary));
		secondLinePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		secondLinePaint.setAntiAlias(true);
		secondLinePaint.setFilterBitmap(true);
		secondLinePaint.setDither(true);

		thirdLinePaint = new Paint();
		thirdLinePaint.setTextSize((float) (28.0 * scale));
		thirdLinePaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
		thirdLinePaint.setAntiAlias(true);
		thirdLinePaint.setFilterBitmap(true);
		thirdLinePaint.setDither(true);

		countPaint = new Paint();
		countPaint.setTextSize((float) (24.0 * scale));
		countPaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
		countPaint.setAlpha(128);
		countPaint.setAntiAlias(true);
		countPaint.setFilterBitmap(true);
		countPaint.setDither(true);
	}

	@Override
	public int getMaxTitleLength() {
		// With 100, titles longer than 66 characters (2 * 100 / 3 in integer maths) or longer than
		// 50 get smaller headers in drawBadge.
		return 100;
	}

	@Override
	public String getTitle() {
		return getString(R.string.impression_title_track);
	}

	@Override
	public void drawBadge(Context context, Canvas ctx) {
		if (info != null) {
			int centerTextY = (int) contentY;

			int len = getDisplayTitle().length();

			// Long titles get a smaller header and start higher up
			if (len > 2 * getMaxTitleLength() / 3) {
				double current = headerPaint.getTextSize();
				double ratio = 0.90;
				current = ratio * current;
				headerPaint.setTextSize((int) current);
				centerTextY = (int)(0.9 * centerTextY);
			} else if (getDisplayTitle().length() > getMaxTitleLength() / 2) {
				double current = headerPaint.getTextSize();
				double ratio = 0.95;
				current = ratio * current;
				headerPaint.setTextSize((int) current);
				centerTextY = (int)(0.95 * centerTextY);
			}

			AppUtils.drawMultilineText(ctx, getDisplayTitle(), headerPaint, Layout.Alignment.ALIGN_CENTER,
					(int) contentX, centerTextY, (int) contentWidth, true, 0.9f);

			int yNext = (int) firstLineY;
			double h1 = AppUtils.drawCenteredText(ctx, info.album, firstLinePaint, Layout.Alignment.ALIGN_CENTER,
					(int) contentX, yNext, (int) contentWidth);
			// Name and artist each start 1.25 margins below the y returned for the line before.
			h1 = AppUtils.drawCenteredText(ctx, info.name, secondLinePaint, Layout.Alignment.ALIGN_CENTER,
					(int) contentX, (int) (h1 + 1.25*margin), (int) contentWidth);
			h1 = AppUtils.drawCenteredText(ctx, info.artist, thirdLinePaint, Layout.Alignment.ALIGN_CENTER,
					(int) contentX, (int) (h1 + 1.25*margin), (int) contentWidth);
			yNext = (int) (h1 + 2 * margin);

			// The duration is drawn only while its y stays more than twice the badge height above
			// the bottom edge.
			if (yNext < (height - (badgeHeight * 2))) {
				String text = "[" + AppUtils.formatDuration(info.duration) + "]";
				AppUtils.drawCenteredText(ctx, text, countPaint, Layout.Alignment.ALIGN_CENTER,
						(int) contentX, yNext, (int) contentWidth);
			}
		}
	}
}
