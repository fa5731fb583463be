/*
 * Draws a playlist dialog badge: a header, then up to ten rows of album, song name and duration,
 * and a line counting the songs not drawn. computeLayout sets the text column from width and
 * height and builds the paints; loadResources then recolours them for high contrast and picks the
 * window of visibleItems around the playlist's current index, which drawBadge reads. loadResources
 * relies on the paints made by computeLayout, so computeLayout must run first.
 */
package app.impression.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import android.support.v4.content.ContextCompat;
import app.music.list.SongList;
import app.model.Song;
import com.music.impression.R;
import impression.drawer.DialogImpressionDrawer;
import app.common.adapter.AppUtils;

public abstract class PlaylistImpression extends DialogImpressionDrawer {
	/**
	 * The whole playlist; its size is the total that drawBadge reports the undrawn count against.
	 */
	public SongList items;
	public Song playlist;
	/**
	 * At most ten songs taken from items, set by loadResources.
	 */
	public SongList visibleItems;

	// Layout
	public Paint headerPaint;
	public Paint titlePaint2;
	public Paint detailPaint;
	public Paint accentPaint;
	public Paint countPaint;

	public double contentX;
	public double contentWidth;
	public double contentY;

	public PlaylistImpression(Context context, int width, int height, SongList items, Song playlist) {
		super(context, width, height);

		this.items = items;
		this.playlist = playlist;
	}

	@Override
	public void computeLayout(Context context) {
		super.computeLayout(context);

		// The text column starts at 47% of the width and spans 49%; a width of 1000 gives x 470
		// and width 490.
		contentX = width * 0.47;
		contentWidth = width * 0.49f;
		contentY = height * 0.10f;

		// Text paints
		headerPaint = new Paint();
		headerPaint.setTextSize((float) (30.0 * scale));
		headerPaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorPrimary));
		headerPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		headerPaint.setAntiAlias(true);
		headerPaint.setFilterBitmap(true);
		headerPaint.setDither(true);

		titlePaint2 = new Paint();
		titlePaint2.setTextSize((float) (28.0 * scale));
		titlePaint2.setColor(AppUtils.getThemeColor(context.getTheme(), R.attr.attrColorForeground));
		titlePaint2.setAntiAlias(true);
		titlePaint2.setFilterBitmap(true);
		titlePaint2.setDither(true);

		detailPaint = new Paint();
		detailPaint.setTextSize((float) (28.0 * scale));
		detailPaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorPrimary));
		detailPaint.setAntiAlias(true);
		detailPaint.setFilterBitmap(true);
		detailPaint.setDither(true);

		accentPaint = new Paint();
		accentPaint.setTextSize((float) (28.0 * scale));
		accentPaint.setColor(AppUtils.getThemeColor(context.getTheme(), android.R.attr.textColorSecondary));
		accentPaint.setAntiAlias(true);
		accentPaint.setFilterBitmap(true);
		accentPaint.setDither(true);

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
			headerPaint.setColor(ContextCompat.getColor(context, android.R.color.black));
			detailPaint.setColor(headerPaint.getColor());
			accentPaint.setColor(ContextCompat.getColor(context, R.color.creamGray));
			countPaint.setColor(ContextCompat.getColor(context, R.color.gray));
		}

		// Up to ten items around the current position
		SongList result = new SongList();

		if (items != null && playlist != null) {
			// playlistIndex is taken as the current index into items. It must lie in 0..items.size(); a
			// negative or larger value throws.
			int playlistIndex = playlist.playlistIndex;

			// Collects forward from the current index first, then fills the rest of the ten from
			// earlier songs. With 25 songs and index 20: indexes 20..24 give five, startIndex =
			// max(20 - 5, 0) = 15, and 19 down to 15 are inserted at the front, giving 15..24.
			int lastIndex = Math.min(playlistIndex + 10, items.size());

			for (int i = playlistIndex; i < lastIndex; ++i) {
				result.add(items.get(i));
			}

			int startIndex = Math.max(playlistIndex - (10 - result.size()), 0);

			for (int i = playlistIndex - 1; i >= startIndex; --i) {
				result.add(0, items.get(i));
			}
		}

		visibleItems = result;
	}

	@Override
	public String getTitle() {
		return getString(R.string.impression_title_playlist);
	}


	@Override
	public void drawBadge(Context context, Canvas ctx) {
		if (items != null) {
			SongList playlistVisibleItems = visibleItems;
			int count = items.size();
			int offset = 16;
			int left = (int) contentX;
			int textWidth = (int) contentWidth;
			int texty = (int) contentY;

			double titleBottomY = AppUtils.drawCenteredText(ctx, getDisplayTitle(), headerPaint,
					Layout.Alignment.ALIGN_NORMAL, left, texty, textWidth);

			// Rows start six margins below the y returned for the header.
			int textY = (int) (titleBottomY + 6 * margin);

			int remaining = Math.min(10, playlistVisibleItems.size());

			int itemsShown = 0;

			for (int i = 0; i < remaining; ++i) {
				// Rows stop at 85% of the height even when fewer than ten have been drawn.
				if (textY >= height * 0.85) break;

				Song info = playlistVisibleItems.get(i);

				Paint p = titlePaint2;
				Paint dp = detailPaint;
				Paint dp2 = countPaint;

				Rect bounds = new Rect();
				// The duration is measured with countPaint so its width can be reserved before the
				// album and name are laid out.
				String durationText = "[" + AppUtils.formatDuration(info.duration) + "]";
				dp2.getTextBounds(durationText, 0, durationText.length(), bounds);

				int absolutePixelWidth = bounds.width();

				// Duration is right-aligned at the end of the row
				ctx.drawText(durationText, left + textWidth - absolutePixelWidth + offset, textY, dp2);

				// Determine if we need the dash
				String line = info.album;
				p.getTextBounds(line, 0, line.length(), bounds);
				int absolutePixelWidthAlbum = bounds.width();
				// The album may take at most half the width left after the duration; a width of
				// 400 and a duration 60 wide give 170. A wider album is ellipsized to 170 and
				// followed by the dash without its leading spaces.
				int absolutePixelWidthAlbum2 = (textWidth - absolutePixelWidth) / 2;
				String dash;

				if (absolutePixelWidthAlbum > absolutePixelWidthAlbum2) {
					// Album name is too big, so chop it to half of the free space
					TextPaint tp = new TextPaint(p);
					line = TextUtils.ellipsize(line, tp, absolutePixelWidthAlbum2, TextUtils.TruncateAt.END).toString();
					dash = "-  ";
					absolutePixelWidthAlbum = absolutePixelWidthAlbum2;
				} else {
					dash = "  -  ";
				}

				int AlbumTextOffsetY = bounds.height();
				ctx.drawText(line, left, textY, p);

				line = dash + info.name;
				dp.getTextBounds(line, 0, line.length(), bounds);

				// The song name gets what is left after album and duration, 400 - 170 - 60 = 170
				// in that example, and is ellipsized beyond it.
				int availableWidth = textWidth - absolutePixelWidthAlbum - absolutePixelWidth;

				if (bounds.width() > availableWidth) {
					TextPaint tp = new TextPaint(dp);
					line = TextUtils.ellipsize(line, tp, availableWidth, TextUtils.TruncateAt.END).toString();
				}

				// The name starts right after the album's measured width, or its capped width when
				// the album was ellipsized.
				ctx.drawText(line, absolutePixelWidthAlbum + left, textY, dp);

				textY += (int) (3.75 * margin);

				++itemsShown;
			}

			// Counts every song not drawn, including those before the window: 25 songs with 10
			// rows drawn leaves 15.
			int othersRemaining = count - itemsShown;

			if (othersRemaining > 0) {
				// The extra gap is added only while still above the cutoff; otherwise the line
				// goes at the current row position.
				if (textY < height * 0.85) {
					textY = (int) (margin * 1.4 + textY);
				}

				String moreText = String.format(context.getString(R.string.impression_dialog_others), Integer.toString(othersRemaining));
				ctx.drawText(moreText, left, textY, detailPaint);
			}
		}
	}

}
