/*
 * Adds size handling on top of ResourceWidget. Each redraw reads the widget's minimum width and
 * height from the host options and passes them to onSizeChanged before the shared layout is built.
 * updateControls then sets the play, shuffle and repeat images, and it uses sizeByWidgetId to hide
 * shuffle and repeat on narrow widgets. A change to a widget's options triggers a full redraw of
 * that one widget.
 */
package app.widget2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import app.music.AntiquityLog;
import app.playback.state.PlaybackState;
import app.prefs.SettingsPrefs;

import com.vega.stereo.R;

public abstract class ResizableWidget extends ResourceWidget {

	public static String resizableTag = "WidgetResizebleBase";
	/**
	 * Static, so every resizable widget shares it; an id with no entry counts as Normal.
	 */
	public static SparseArray<WidgetSize> sizeByWidgetId = new SparseArray<WidgetSize>();

	public abstract void onSizeChanged(int widgetId, final int minWidth, final int minHeight);

	@Override
	public void updateControls(Context context, RemoteViews remoteViews, int appWidgetId) {

		try {
			// Waiting counts as playing, so both states show the stop image.
			boolean playing = WidgetBase.serviceState == PlaybackState.Playing || WidgetBase.serviceState == PlaybackState.Waiting;

			remoteViews.setInt(R.id.wgt_play, "setBackgroundResource", playing ? stopIconRes : playIconRes);
			remoteViews.setInt(R.id.wgt_shuffle, "setBackgroundResource", SettingsPrefs.isShuffle() ? shuffleOnRes : shuffleOffRes);
			remoteViews.setInt(R.id.wgt_repeat, "setBackgroundResource", SettingsPrefs.isContinuous() ? repeatOnRes : repeatOffRes);
		} catch (Exception ex2) {
			AntiquityLog.logException(ResourceWidget.resourceTag, ex2);
		}

		try {
			WidgetSize size = sizeByWidgetId.get(appWidgetId, WidgetSize.Normal);
			// Only Narrow hides shuffle and repeat; Normal, Wide and a missing entry (which
			// defaults to Normal) keep them visible.
			boolean normalOrWider = size.ordinal() > WidgetSize.Narrow.ordinal();
			remoteViews.setViewVisibility(R.id.wgt_shuffle, normalOrWider ? View.VISIBLE : View.GONE);
			remoteViews.setViewVisibility(R.id.wgt_repeat, normalOrWider ? View.VISIBLE : View.GONE);
		} catch (Exception ex2) {
			AntiquityLog.logException(resizableTag, ex2);
		}

	}

	@Override
	public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
		try {
			// Widget options need API 16, so on older systems onSizeChanged is never called from
			// here.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
				final int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
				final int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
				onSizeChanged(widgetId, minWidth, minHeight);
			}

			// Runs after onSizeChanged because this pass calls updateControls, which reads the
			// size, so any size recorded there is already in place.
			super.updateWidget(context, appWidgetManager, widgetId);

		} catch (Exception ex) {
			AntiquityLog.logException(resizableTag, ex);
		}
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId, Bundle newOptions) {
		try {
			// Redraws only this id, then lets the base class finish handling the options change.
			onUpdate(context, appWidgetManager, new int[] { appWidgetId });
		} catch (Exception ex) {
			AntiquityLog.logException(resizableTag, ex);
		}

		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

	}

}
