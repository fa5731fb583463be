/*
 * Resizable widget whose size classes centre on five cells and whose layout and empty-cover
 * drawable are chosen from the current theme. Both loaders store their choice in the inherited
 * layoutId and coverEmptyRes fields.
 */
package com.syterel.vinylage.Widgets;

import app.settings2.UserSettings;
import app.widget2.ResizableWidget;
import app.widget2.WidgetSize;

import com.vega.stereo.R;

public class Widget52 extends ResizableWidget {

    @Override
    public void onSizeChanged(int id, int width, int height) {
        int cells = getCellSpan(width);

        // For example, 4 cells gives Narrow, 5 gives Normal, and 6 or more gives Wide, and the
        // result is kept per widget id.
        WidgetSize size = cells < 5 ? WidgetSize.Narrow : cells == 5 ? WidgetSize.Normal : WidgetSize.Wide;
        sizeByWidgetId.put(id, size);
    }

    @Override
    public Class<?> getWidgetClass() {
        return Widget52.class;
    }

    // Picks the empty-cover drawable by the theme's ordinal
    @Override
    public void loadCoverResource() {
        // Ordinals 1 to 4 each have their own drawable, while 0 and any ordinal above 4 fall
        // through to the default case.
        switch (UserSettings.getTheme().ordinal()) {
            case 1:
                coverEmptyRes = R.drawable.xg_cover_empty_large;
                break;
            case 2:
                coverEmptyRes = R.drawable.xt_cover_empty_large;
                break;
            case 3:
                coverEmptyRes = R.drawable.xw_cover_empty_large;
                break;
            case 4:
                coverEmptyRes = R.drawable.xd_cover_empty_large;
                break;
            default:
                coverEmptyRes = R.drawable.xb_cover_empty_large;
                break;
        }
    }

    // Picks the widget layout by the theme's ordinal
    @Override
    public void loadLayout() {
        // Uses the same ordinal cases as the cover loader, so each theme gets a layout and cover
        // drawable with matching prefixes.
        switch (UserSettings.getTheme().ordinal()) {
            case 1:
                layoutId = R.layout.xg_widget_52;
                break;
            case 2:
                layoutId = R.layout.xt_widget_52;
                break;
            case 3:
                layoutId = R.layout.xw_widget_52;
                break;
            case 4:
                layoutId = R.layout.xd_widget_52;
                break;
            default:
                layoutId = R.layout.xb_widget_52;
                break;
        }
    }

}
