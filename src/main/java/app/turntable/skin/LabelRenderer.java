/*
 * Renders a round record label into a square ARGB bitmap and keeps the latest render for drawing.
 * renderLabel paints a background, either a drawable or the shared cover image cut to a circle,
 * then an optional overlay. It then draws the song's artist, album, title and year through
 * drawTextFitted, each in a region given in unscaled label units. updateLabel recycles the held
 * bitmap before storing a new render, getBitmap reads it under the object lock, and dispose
 * recycles it.
 */
package app.turntable.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.catalog.MediaNotificationHelper;
import app.catalog.VinylCatalog;
import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.layout.LayoutUtils;
import app.model.Song;
import app.model2.ModelEntry;
import app.model2.Region;

public class LabelRenderer implements Disposable
{
	/**
	 * Draws the text centered in the scaled region, shortened with an ellipsis if it does not fit.
	 */
	public void drawTextFitted(Resources resources, Canvas canvas, double scale, Region region, String text)
	{
		// A missing region or text draws nothing, and so does text that is blank after trimming.
		if (region == null) return;
		if (text == null) return;
		
		text = text.trim();
		if (text.isEmpty()) return;
		
		if (region.highlighted) text = text.toUpperCase();
		
		final Rect bounds = region.bounds;

		final Paint paint = new Paint();

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(region.textColor);
		paint.setTextSize((float) (region.textSize * scale));

		// Region bounds are in unscaled label units, so each edge is multiplied by scale and then
		// truncated toward zero.
		final Rect layout = new Rect((int) (bounds.left * scale), (int) (bounds.top * scale), (int) (bounds.right * scale), (int) (bounds.bottom * scale));
		final Rect textSize = new Rect();

		paint.getTextBounds(text, 0, text.length(), textSize);

		if (textSize.width() > layout.width())
		{
			// Estimates how many characters fit by treating every character as equally wide. For
			// example, 20 characters measuring 200 pixels in a 100-pixel box give 20 * 100 / 200 =
			// 10, so 8 characters are kept plus the ellipsis. With 2 or fewer, the text is drawn
			// unshortened.
			int characters = (text.length() * layout.width()) / textSize.width();
			if (characters > 2)
			{
				text = text.substring(0, characters -2) + "\u2026";
				// Measured again so that the centering below uses the shortened width.
				paint.getTextBounds(text, 0, text.length(), textSize);
			}
		}

		// Shifting right by one halves the measured width, which centers the text horizontally;
		// layout.top is passed as the baseline y.
		int x = layout.centerX() - (textSize.width() >> 1);
		int y = layout.top;

		canvas.drawText(text, x, y, paint);
	}
	
	/**
	 * Holds the render from the last updateLabel call; this class replaces it and recycles it.
	 */
	public Bitmap labelBitmap;
	
	
	public final Bitmap renderLabel(Resources resources, int labelDiameter, double scale, ModelEntry labelInfo, Song song)
	{
		// The caller owns the returned bitmap, and the canvas is detached from it before return.
		Bitmap bitmap = Bitmap.createBitmap(labelDiameter, labelDiameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		if (labelInfo != null)
		{
			// Background
			if (!labelInfo.coverAsBackground)
			{
				if (labelInfo.backgroundResId != -1) MediaNotificationHelper.drawResource(resources, canvas, labelInfo.backgroundResId, new Rect(0, 0, labelDiameter, labelDiameter));
			}
			else
			{
				Bitmap bkg0 = AppUtils.coverBitmap;
				if ((bkg0 != null) && (!bkg0.isRecycled()))
				{
					// createScaledBitmap can return its source when the size already matches. Each
					// intermediate is therefore recycled only when it is a distinct bitmap, which
					// leaves the shared cover intact.
					Bitmap bkg1 = Bitmap.createScaledBitmap(bkg0, labelDiameter, labelDiameter, true);
					Bitmap circle = AppUtils.toCircleBitmap(bkg1, false);
					if (bkg1 != bkg0) bkg1.recycle();

					canvas.drawBitmap(circle, null, new Rect(0, 0, labelDiameter, labelDiameter), AppUtils.getSharedPaint());
					if (circle != bkg0) circle.recycle();
				}
				else
				{
					// Recursion fall back
					canvas.setBitmap(null);
					// When there is no usable cover, the label is rendered again from catalog
					// entry 1, and that result is returned instead.
					return renderLabel(resources, labelDiameter, scale, VinylCatalog.labels.get(1), song);
				}
			}
			
			// Overlay
			if (labelInfo.overlayResId != -1) MediaNotificationHelper.drawResource(resources, canvas, labelInfo.overlayResId, new Rect(0, 0, labelDiameter, labelDiameter));

			// Text
			if (song != null)
			{
				drawTextFitted(resources, canvas, scale, labelInfo.artistRegion, song.artist);
				drawTextFitted(resources, canvas, scale, labelInfo.albumRegion, song.album);
				drawTextFitted(resources, canvas, scale, labelInfo.titleRegion, song.name);

				if (song.year != 0)
				{
					drawTextFitted(resources, canvas, scale, labelInfo.yearRegion, LayoutUtils.builder("\u00A9").append(Integer.toString(song.year)).toString());
				}
			}
		}
		
		canvas.setBitmap(null);

		return bitmap;
	}
	
	@Override
	public void dispose()
	{
		AppUtils.recycleBitmap(labelBitmap);
	}
	
	public void updateLabel(Resources resources, int labelDiameter, double scale, ModelEntry labelInfo, Song song)
	{
		AppUtils.recycleBitmap(labelBitmap);

		labelBitmap = renderLabel(resources, labelDiameter, scale, labelInfo, song);
	}
	
	public Bitmap getBitmap()
	{
		synchronized (this)
		{
			return labelBitmap;
		}
	}
}
