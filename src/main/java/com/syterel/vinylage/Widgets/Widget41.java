/*
 * Sorts each resizable widget into a size class by its width in cells, then refreshes its playback
 * controls. onSizeChanged records a WidgetSize per widget id in the shared sizeByWidgetId map.
 * updateControls reads that map later to show or hide the shuffle and repeat buttons and their
 * backgrounds, and picks icons from the service state and saved settings.
 */
package com.syterel.vinylage.Widgets;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.playback.state.PlaybackState;
import app.widget2.ResizableWidget;
import app.widget2.ResourceWidget;
import app.widget2.WidgetBase;
import app.widget2.WidgetSize;

import com.vega.stereo.R;

public class Widget41 extends ResizableWidget {

    public static String TAG2 = "Widget41";

    @Override
    public void onSizeChanged(int id, int width, int height) {
        // The cell span sets the size class: 3 cells gives Narrow, 4 gives Normal, and 5 or more
        // gives Wide.
        int cells = getCellSpan(width);

        WidgetSize size = cells < 4 ? WidgetSize.Narrow : cells == 4 ? WidgetSize.Normal : WidgetSize.Wide;
        sizeByWidgetId.put(id, size);
    }

    @Override
    public void updateControls(Context context, RemoteViews views, int widgetId) {
        try {
            // Waiting counts as active along with Playing, so the button shows the stop icon in
            // both states and the play icon otherwise.
            int iconId = WidgetBase.serviceState == PlaybackState.Playing || WidgetBase.serviceState == PlaybackState.Waiting ? stopIconRes : playIconRes;
            views.setInt(R.id.wgt_play, "setBackgroundResource", iconId);

            views.setInt(R.id.wgt_shuffle, "setBackgroundResource", SettingsPrefs.isShuffle() ? shuffleOnRes : shuffleOffRes);
            views.setInt(R.id.wgt_repeat, "setBackgroundResource", SettingsPrefs.isContinuous() ? repeatOnRes : repeatOffRes);
        } catch (Exception e) {
            AntiquityLog.logException(ResourceWidget.resourceTag, e);
        }

        // Each step has its own try block, so an exception while setting the icons or one
        // visibility group is logged and the remaining groups are still applied.
        try {
            // An id with no recorded size defaults to Normal. Visibility follows the enum's
            // declared order, so only sizes declared after Narrow show the extra buttons, and a
            // 3-cell widget hides them.
            WidgetSize size = sizeByWidgetId.get(widgetId, WidgetSize.Normal);
            boolean isVisible = size.ordinal() > WidgetSize.Narrow.ordinal();
            views.setViewVisibility(R.id.wgt_shuffle, isVisible ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.wgt_repeat, isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            AntiquityLog.logException(ResizableWidget.resizableTag, e);
        }

        try {
            WidgetSize size = sizeByWidgetId.get(widgetId, WidgetSize.Normal);
            boolean isVisible = size.ordinal() > WidgetSize.Narrow.ordinal();
            views.setViewVisibility(R.id.wgt_shuffle_bg, isVisible ? View.VISIBLE : View.GONE);
            views.setViewVisibility(R.id.wgt_repeat_bg, isVisible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            AntiquityLog.logException(TAG2, e);
        }
    }

    @Override
    public Class<?> getWidgetClass() {
        return Widget41.class;
    }

}
