/*
 * Draws a theme-dependent volume dial. readAttributes decodes the per-theme bitmaps into inherited
 * fields. loadBitmaps, run on the first draw, derives the geometry, builds the scaled bitmaps and
 * allocates the offscreen ringBitmap. On every draw, drawContent clears ringBitmap, layers the
 * dial, scale, ticks or marks and needle onto it, then copies it to the view. loadBitmaps reads
 * dialBitmap and shadowBitmap for the IvoryPurple and Ebony themes, so readAttributes must have
 * run first with the same theme.
 */
package com.syterel.vinylage.Views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.settings2.UserSettings;
import app.common.adapter.AppUtils;
import app.turntable.options.PlinthFinish;
import app.widget.VolumeViewBase;

import com.vega.stereo.R;

public class VolumeView extends VolumeViewBase
{
	/**
	 * Size of the scaled track bitmap passed to drawTicks; set only for the IvoryPurple and Ebony
	 * themes and otherwise left at 0.
	 */
	public int scaledWidth, scaledHeight;
	
	public VolumeView(Context context)
	{
		super(context);
	}
	
	public VolumeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public VolumeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// VolumeViewBase.onDraw would load and draw as well, so it is not called: one pass per frame.
		try
		{
			// Loading waits for the first draw because loadBitmaps needs size and sideLength; it
			// runs again only while initialized is false.
			if (!initialized)
			{
				loadBitmaps();
				initialized = true;
			}
			drawContent(canvas);
		}
		catch (Exception e)
		{
			// Any failure is logged and that frame is skipped; if loadBitmaps throws, initialized
			// stays false and loading is retried on the next draw.
			AntiquityLog.logException("VolumeView", e);
		}
	}
	
	@Override
	public void readAttributes()
	{
		Resources res = getResources();
		// GrayLime, Walnut and Teak decode no dial here: Walnut and Teak get a pre-scaled dial in
		// loadBitmaps, and GrayLime draws none. Any other theme leaves every bitmap unchanged.
		if (UserSettings.getTheme() == PlinthFinish.IvoryPurple)
		{
			dialBitmap = BitmapFactory.decodeResource(res, R.drawable.xb_volume_background);
			
			scaleBitmap = BitmapFactory.decodeResource(res, R.drawable.xb_volume_foreground);
			
			needleBitmap = BitmapFactory.decodeResource(res, R.drawable.xb_volume_pointer);
			needleDimBitmap = BitmapFactory.decodeResource(res,
					R.drawable.xb_volume_pointer_off);
			
			shadowBitmap = BitmapFactory.decodeResource(res, R.drawable.xb_volume_track);
		}
		else if (UserSettings.getTheme() == PlinthFinish.Ebony)
		{
			dialBitmap = BitmapFactory.decodeResource(res, R.drawable.xd_volume_background);
			
			scaleBitmap = BitmapFactory.decodeResource(res, R.drawable.xd_volume_foreground);
			
			needleBitmap = BitmapFactory.decodeResource(res, R.drawable.xd_volume_pointer);
			needleDimBitmap = BitmapFactory.decodeResource(res,
					R.drawable.xd_volume_pointer_off);
			
			shadowBitmap = BitmapFactory.decodeResource(res, R.drawable.xd_volume_track);
		}
		else if (UserSettings.getTheme() == PlinthFinish.GrayLime)
		{
			scaleBitmap = BitmapFactory.decodeResource(res, R.drawable.xg_volume_foreground);
			
			needleBitmap = BitmapFactory.decodeResource(res, R.drawable.xg_volume_pointer);
			needleDimBitmap = BitmapFactory.decodeResource(res,
					R.drawable.xg_volume_pointer_off);
			
			tickOnBitmap = BitmapFactory.decodeResource(res, R.drawable.xg_volume_dot_on);
			tickOffBitmap = BitmapFactory.decodeResource(res, R.drawable.xg_volume_dot_off);
		}
		else if (UserSettings.getTheme() == PlinthFinish.Walnut)
		{
			scaleBitmap = BitmapFactory.decodeResource(res, R.drawable.xw_volume_foreground);
			
			needleBitmap = BitmapFactory.decodeResource(res, R.drawable.xw_volume_pointer);
			needleDimBitmap = BitmapFactory.decodeResource(res,
					R.drawable.xw_volume_pointer_off);
			
			tickOnBitmap = BitmapFactory.decodeResource(res, R.drawable.xw_volume_dot_on);
			tickOffBitmap = BitmapFactory.decodeResource(res, R.drawable.xw_volume_dot_off);
		}
		else if (UserSettings.getTheme() == PlinthFinish.Teak)
		{
			scaleBitmap = BitmapFactory.decodeResource(res, R.drawable.xt_volume_foreground);
			
			needleBitmap = BitmapFactory.decodeResource(res, R.drawable.xt_volume_pointer);
			needleDimBitmap = BitmapFactory.decodeResource(res,
					R.drawable.xt_volume_pointer_off);
			
			tickOnBitmap = BitmapFactory.decodeResource(res, R.drawable.xt_volume_dot_on);
			tickOffBitmap = BitmapFactory.decodeResource(res, R.drawable.xt_volume_dot_off);
		}
	}
	
	@Override
	public void loadBitmaps()
	{
		this.centerX = size / 2;
		this.centerY = sideLength / 2;
		this.bounds.set(0, 0, size, sideLength);
		
		// lastWidth is the radius of the rotating dial and lastHeight offsets it so its center
		// lands on bounds.centerX(); for size 200, lastWidth is 60, lastHeight is 40, and the
		// 120x120 dial spans 40..160.
		lastWidth = (int) (bounds.width() * 0.3);
		lastHeight = (int) (bounds.centerX() - lastWidth);
		
		if (UserSettings.getTheme() == PlinthFinish.IvoryPurple
				|| UserSettings.getTheme() == PlinthFinish.Ebony)
		{
			// Scales the track image by the same factor that fits the dial's width to the view;
			// with a 400-wide dial and size 200 the ratio is 0.5, so a 300x50 track becomes 148x28
			// under Ebony.
			float ratio = (float) size / dialBitmap.getWidth();
			
			if (UserSettings.getTheme() == PlinthFinish.Ebony)
			{
				scaledWidth = (int) (shadowBitmap.getWidth() * ratio) - 2;
				scaledHeight = (int) (shadowBitmap.getHeight() * ratio) + 3;
			}
			else
			{
				scaledWidth = (int) (shadowBitmap.getWidth() * ratio) + 3;
				scaledHeight = (int) (shadowBitmap.getHeight() * ratio) + 1;
			}
			
			// The previous scaled bitmap is recycled before it is replaced, so repeated loads do
			// not hold onto old pixels.
			AppUtils.recycleBitmap(dotBitmap);
			dotBitmap = Bitmap.createScaledBitmap(shadowBitmap, scaledWidth, scaledHeight,
					false);
		}
		else if (UserSettings.getTheme() == PlinthFinish.Walnut)
		{
			AppUtils.recycleBitmap(dialBitmap);
			dialBitmap = AppUtils.loadScaledResourceBitmap(getResources(),
					R.drawable.xw_volume_background, lastWidth * 2, lastWidth * 2);
		}
		else if (UserSettings.getTheme() == PlinthFinish.Teak)
		{
			AppUtils.recycleBitmap(dialBitmap);
			dialBitmap = AppUtils.loadScaledResourceBitmap(getResources(),
					R.drawable.xt_volume_background, lastWidth * 2, lastWidth * 2);
		}
		
		AppUtils.recycleBitmap(ringBitmap);
		// ARGB_8888 keeps an alpha channel, so the cleared areas of the ring stay transparent when
		// it is copied to the view.
		ringBitmap = Bitmap.createBitmap(size, sideLength, Bitmap.Config.ARGB_8888);
	}
	
	@Override
	public void drawContent(Canvas canvas)
	{
		// Volume 0..1 maps to a dial angle of -150..150 degrees
		angle = -150 + 300 * volume;
		final Canvas tempCanvas = new Canvas(ringBitmap);
		// Clearing to transparent first removes the previous frame's needle and dial.
		tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		if (UserSettings.getTheme() == PlinthFinish.IvoryPurple
				|| UserSettings.getTheme() == PlinthFinish.Ebony)
		{
			tempCanvas.drawBitmap(dialBitmap, null, bounds, null);
			drawTicks(tempCanvas, angle, scaledWidth, scaledHeight,
					SettingsPrefs.isVolumeMute());
		}
		else if (UserSettings.getTheme() == PlinthFinish.Walnut
				|| UserSettings.getTheme() == PlinthFinish.Teak)
		{
			drawMatrix.reset();
			// The dial is rotated about its own center (lastWidth, lastWidth), then shifted by
			// lastHeight on both axes so that center sits at bounds.centerX().
			drawMatrix.postRotate((float) angle, lastWidth, lastWidth);
			drawMatrix.postTranslate(lastHeight, lastHeight);
			
			tempCanvas.drawBitmap(dialBitmap, drawMatrix, AppUtils.getSharedPaint());
		}
		
		// The scale overlay is drawn for every theme, on top of the dial.
		tempCanvas.drawBitmap(scaleBitmap, null, bounds, AppUtils.getSharedPaint());
		
		if (UserSettings.getTheme() == PlinthFinish.GrayLime
				|| UserSettings.getTheme() == PlinthFinish.Teak
				|| UserSettings.getTheme() == PlinthFinish.Walnut)
			drawMarks(tempCanvas, angle, SettingsPrefs.isVolumeMute());
		
		drawDefaultNeedle(tempCanvas, angle, SettingsPrefs.isVolumeMute());
		
		canvas.drawBitmap(ringBitmap, 0, 0, null);
		// Detaches ringBitmap from the temporary canvas once it has been copied.
		tempCanvas.setBitmap(null);
	}
}
