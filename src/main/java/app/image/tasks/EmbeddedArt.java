package app.image.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import app.resources.AppResources;

public class EmbeddedArt {
	/**
	 * Try to decode embedded album cover.
	 * You must recycle() the returned object,
	 * if not null and if not used elsewhere.
	 *
	 * @param context The context
	 * @param path    The media file name
	 * @param size    The required width and height
	 *
	 * @return The cover bitmap or null
	 */
	public static Bitmap decodeEmbeddedArt (Context context, String path, int size) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		byte[] data = null;
		try {
			// A missing or unreadable file throws a RuntimeException, which is treated as having
			// no embedded picture.
			mmr.setDataSource(path);
			data = mmr.getEmbeddedPicture();
		} catch (RuntimeException ex) {
			data = null;
		} finally {
			try {
				mmr.release();
			} catch (Exception ex) {
				// ignore
			}
		}
		if (data != null) {
			if (size == 0) {
				size = (int) context.getResources().getDimension(AppResources.grid_item_icon_size); // fallback
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions. outWidth stays -1 when the data cannot be
			// decoded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (options.outWidth != -1) {
				boolean oversize = (options.outWidth <= size && options.outHeight <= size) ? false : true;
				if (oversize) {
					// For example, a picture 1000 wide with size 200 gives scale 5, log 2 and
					// inSampleSize 4, so it decodes at 250 wide.
					double scale = options.outWidth / size;
					double log = Math.floor(Math.log(scale) / Math.log(2));
					int ratio = (int) Math.round(Math.pow(2, log));
					options.inJustDecodeBounds = false;
					options.inSampleSize = ratio; // is a power of 2
					options.inDither = true;
					Bitmap small = BitmapFactory.decodeByteArray(data, 0, data.length, options);
					if (small != null) {
						// The output is always size by size, whatever the source proportions.
						bitmap = Bitmap.createScaledBitmap(small, size, size, true);
						// createScaledBitmap may return its input unchanged, so only a distinct
						// intermediate is recycled.
						if (small != bitmap) small.recycle();
					}
				} else {
					Bitmap small = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (small != null) {
						bitmap = Bitmap.createScaledBitmap(small, size, size, true);
						if (small != bitmap) small.recycle();
					}
				}
			}
		}
		return bitmap;
	}
}
