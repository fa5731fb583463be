/*
 * Inflates a message panel about background restrictions into this LinearLayout, using
 * Samsung-specific wording when the device manufacturer contains "SAMSUNG". Every constructor runs
 * initialize, which only calls inflateLayout, so attrs and style are never read. The settings
 * button opens this app's system details screen, and the close button hides the panel. Errors are
 * logged, not thrown.
 */
package com.syterel.views.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.music.AntiquityLog;
import app.music.views.LayoutIds;
import app.resources2.StringIds;
import app.music.views.ViewIds;
import app.locator.ServiceLocator;

/**
 * Custom view to inflate the layout for the background restriction message and provide an interface to handle user interaction
 * for the settings and close buttons.
 */
public class BackgroundRestrictionView extends LinearLayout implements View.OnClickListener {

    public Button settingsButton;
    public Button closeButton;


    public void inflateLayout() {
        try {
            // Inflating with this view as root attaches the layout's views as its children.
            inflate(getContext(), LayoutIds.view_restrictions, this);

            TextView contentView = (TextView) findViewById(ViewIds.text_message);
            if (contentView != null) {
                boolean isSamsung;
                try {
                    // Uppercasing makes the match case-insensitive; any failure, such as a null
                    // manufacturer, falls back to the generic Android text.
                    isSamsung = ServiceLocator.getManufacturer().toUpperCase().contains("SAMSUNG");
                } catch (Exception ignore) {
                    isSamsung = false;
                }

                contentView.setText((isSamsung) ? StringIds.samsung_background_restriction : StringIds.android_background_restriction);
            }

            settingsButton = (Button) findViewById(ViewIds.btn_settings);
            // This view listens to both buttons, and onClick tells them apart by id.
            settingsButton.setOnClickListener(this);

            closeButton = (Button) findViewById(ViewIds.btn_close);
            closeButton.setOnClickListener(this);
        } catch (Exception e) {
            AntiquityLog.logException("BackgroundRestrictionView", e);
        }
    }

    public BackgroundRestrictionView(Context context) {
        super(context);
        initialize(null, 0);
    }

    public BackgroundRestrictionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    public BackgroundRestrictionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor passes 0 as the style, whatever defStyle was given.
        initialize(attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroundRestrictionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(attrs, 0);
    }


    public final void initialize(AttributeSet attrs, int defStyle) {
        try {
            this.inflateLayout();
        } catch (Exception e) {
            AntiquityLog.logException("BackgroundRestrictionView", e);
        }
    }


    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ViewIds.btn_settings) {
                Intent i = new Intent();
                i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package:" URI carrying this app's package name selects which app's details
                // screen opens.
                i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                getContext().startActivity(i);
            }
            else if (v.getId() == ViewIds.btn_close) this.setVisibility(GONE);
        } catch (Exception e) {
            AntiquityLog.logException("BackgroundRestrictionView", e);
        }
    }
}
