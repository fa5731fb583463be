/*
 * Settings screen that shows one preference page, chosen from the intent's "Type" extra, under the
 * title from its "Title" extra. onCreate inflates the layout, applies the theme background and
 * builds the fragment for the section. It then hands the fragment to showSettings, which sets the
 * title, adds the fragment to the placeholder container and wires the back button. Saved instance
 * state is emptied, so a recreated activity builds its page again from the intent instead of
 * restoring it.
 */
package com.syterel.layouts.Preferences;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.TextView;

import app.music.AntiquityLog;
import app.activity3.ExtraSettingsFragment;
import app.activity3.NoOpDisposable;
import app.activity3.PlaybackSettingsFragment;
import app.activity3.RenderingSettingsFragment;
import app.activity3.SoundSettingsFragment;
import app.music.layouts.LayoutIds;
import app.music.layouts.ViewIds;
import app.activity.ExpandableActivityBase;
import app.settings.appearance.AppearanceCallback;
import app.settings.appearance.FinishOnClickListener;
import app.settings.SettingsSection;
import app.common.adapter.AppUtils;
import app.widget.PreferenceFragmentBase;
import app.locator.ServiceLocator;

import com.syterel.views.Views.CustomImageButton;

import java.lang.ref.WeakReference;

public class SettingActivity extends ExpandableActivityBase {

    /**
     * Weak handle to the page created in onCreate; on its own it does not keep the fragment alive.
     */
    public WeakReference<PreferenceFragmentBase> settingsRef;


    public final void showSettings(final String pageTitle, PreferenceFragmentBase settingsPage) {
        try {
            TextView titleView = (TextView) findViewById(ViewIds.txt_title);
            // The title is set before the fragment, so it shows even when settingsPage is null.
            titleView.setText(pageTitle);

            if (settingsPage != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(ViewIds.settings_placer, settingsPage);
                // Commits even after the activity's state was saved, a case where commit() would
                // throw.
                ft.commitAllowingStateLoss();
            }

            CustomImageButton settingsButton = findViewById(ViewIds.btn_back);
            // The back button's listener is given this activity.
            settingsButton.setOnClickListener(new FinishOnClickListener(this));

        } catch (Exception e) {
            AntiquityLog.logException("SettingActivity", e);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_settings);

        try {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            // The first child of android.R.id.content is the root inflated from activity_settings,
            // and that root receives the themed background.
            AppUtils.applyThemeBackground(this, (ViewGroup) rootView.getChildAt(0));

            final String pageTitle = getIntent().getStringExtra("Title");
            final SettingsSection section = (SettingsSection) getIntent().getSerializableExtra("Type");

            AppearanceCallback callback = ServiceLocator.get(AppearanceCallback.class);
            // Nothing is shown unless an AppearanceCallback is registered. The cast requires that
            // it be a NoOpDisposable.
            if (callback != null) {
                NoOpDisposable appearance = (NoOpDisposable) callback;

                // the settings page is picked by the requested section
                PreferenceFragmentBase settingsPage;
                // ExtraSettingsFragment is the Notifications page and SoundSettingsFragment the
                // Appearance page. A missing "Type" extra makes section null; the exception is
                // logged and no page is shown.
                switch (section) {
                    case Playback: settingsPage = new PlaybackSettingsFragment(); break;
                    case Rendering: settingsPage = new RenderingSettingsFragment(); break;
                    case Notifications: settingsPage = new ExtraSettingsFragment(); break;
                    case Appearance: settingsPage = new SoundSettingsFragment(); break;
                    default: settingsPage = null; break;
                }

                settingsRef = new WeakReference<>(settingsPage);
                // The local settingsPage still holds the fragment strongly at this point, so get()
                // returns it.
                showSettings(pageTitle, settingsRef.get());
            }
        } catch (Exception e) {
            AntiquityLog.logException("SettingActivity", e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Clearing after super drops everything the framework saved, including fragment state, so
        // the next onCreate gets an empty bundle and shows a fresh page.
        if (outState != null) outState.clear();
    }
}
