/*
 * Base activity that applies the user's theme and records each instance in
 * ServiceLocator.activities for its lifetime, removing the entry again on destroy.
 */
package app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.music.AntiquityLog;
import app.music.queue.PlaylistSource;
import app.settings2.UserSettings;

import app.locator.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class ThemeActivityBase extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PlaylistSource provider = ServiceLocator.get(PlaylistSource.class);
            // The theme is applied only when a PlaylistSource is registered; otherwise the
            // manifest theme stays.
            if (provider != null) {
                setTheme(UserSettings.getThemeResId(UserSettings.getTheme()));
            }
            // Makes the activity reachable through ServiceLocator.activities until onDestroy
            // removes it.
            ServiceLocator.register(this, ServiceLocator.activities);
        } catch (Exception e) {
            AntiquityLog.logException("ThemeActivityBase", e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            ArrayList<WeakReference<AppCompatActivity>> refs = ServiceLocator.activities;
            // The lookup is by class, not by instance, so the entry removed is whatever find
            // returns for this class.
            WeakReference<AppCompatActivity> ref = ServiceLocator.find(getClass(), refs);
            if (ref != null) {
                refs.remove(ref);
            }
        } catch (Exception e) {
            AntiquityLog.logException("ThemeActivityBase", e);
        }
        // Called after the try, so the superclass teardown runs even if removal fails.
        super.onDestroy();
    }
}
