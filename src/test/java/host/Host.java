package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;

import com.app.service.broadcast.ServiceEvents;
import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.debounce.ListenerList;
import app.music.queue.PlaylistManager;
import app.prefs.ImpressionPrefs;
import app.prefs.PrivacyPrefs;
import app.prefs.SettingsPrefs;
import app.settings2.SettingsCache;
import app.settings2.UserSettings;
import device.media.MediaStoreProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The part Android plays around the app under Robolectric, and no more: services the app starts
 * are started, the storage permission the user grants is granted, MediaPlayer is told each file's
 * duration, and time passes on the main looper and on real threads (Timer, AsyncTask).
 */
public final class Host {
    /** The placeholder sounds in assets (noise, scratches) last about a second. */
    private static final int ASSET_SOUND_MILLIS = 1000;

    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<DataSource, MediaInfo> media = new HashMap<>();
    private int startId;

    /**
     * Call once the Application exists (Robolectric created it from the manifest): the media
     * store then holds the audio files found in musicFolder.
     */
    public Host(File musicFolder) {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.WARNING);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media").scan(musicFolder);
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "duration"}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                media.put(DataSource.toDataSource(app, ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))),
                        new MediaInfo(cursor.getInt(1), 0));
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            MediaInfo info = media.get(source);
            return info != null ? info : new MediaInfo(ASSET_SOUND_MILLIS, 0);
        });
    }

    /**
     * The user opens the app for the first time: the launcher activity starts, and the user
     * accepts the privacy policy and allows storage access when asked. Returns the main screen.
     */
    public ShowcaseActivity start() {
        ShowcaseActivity activity = Robolectric.buildActivity(ShowcaseActivity.class).setup().get();
        run(1500);
        DialogFragment privacy = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Privacy Policy Agreement");
        if (privacy != null && privacy.getDialog() != null) {
            privacy.getDialog().findViewById(R.id.positive_button).performClick();
            run(1500);
            grantRequestedPermissions(activity);
        }
        run(2000);
        return activity;
    }

    /** Lets millis pass, in steps of 10 ms of both looper and real time. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 10) {
            step(10);
        }
        step(0);
    }

    private void step(long millis) {
        if (millis > 0) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        shadowOf(Looper.getMainLooper()).idle();
        deliverStartedServices();
    }

    /** Starts (once) and hands each intent the app sent with startService to its service. */
    @SuppressWarnings("unchecked")
    public void deliverStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName name = intent.getComponent();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                try {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name.getClassName());
                    controller = Robolectric.buildService(cls, intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                services.remove(name);
            }
        }
    }

    /** The user answers the activity's last permission request with "allow". */
    public void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        return controller == null ? null : (T) controller.get();
    }

    /**
     * What a new process forgets: the cached values of the settings stores (their static
     * "...Loaded" flags and the settings pager's resumePending), so the next read comes from the
     * stored preferences. Robolectric keeps the app's static fields from test to test.
     */
    public static void forgetCachedSettings() {
        Class<?>[] stores = {SettingsPrefs.class, UserSettings.class, ImpressionPrefs.class, PrivacyPrefs.class, SettingsCache.class};
        try {
            for (Class<?> store : stores) {
                for (Field field : store.getFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == boolean.class
                            && field.getName().endsWith("Loaded")) {
                        field.setBoolean(null, false);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ImpressionPrefs.resumePending = false;
    }

    /**
     * The user closes the app and opens it again: the activity finishes and is paused, stopped
     * and destroyed, the settings caches are forgotten as in a new process (the Application
     * object stays), and the launcher activity starts again. Returns the new main screen.
     */
    public ShowcaseActivity restart(ShowcaseActivity activity) {
        activity.finish();
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().destroy();
        run(500);
        forgetCachedSettings();
        return start();
    }

    /**
     * What a new process also forgets: the screens of earlier tests in the app's static listener
     * lists. Robolectric keeps static fields from test to test and never destroys a test's
     * activity, so its fragments would still get (and act on) this test's broadcasts.
     */
    public static void forgetListeners() {
        ListenerList<?>[] lists = {ServiceEvents.serviceStateListeners, ServiceEvents.sessionIdListeners,
                ServiceEvents.trackInfoListeners, ServiceEvents.trackPositionListeners,
                ServiceEvents.trackCompletedListeners, ServiceEvents.forceExitListeners, PlaylistManager.listeners};
        for (ListenerList<?> list : lists) {
            if (list.items != null) {
                list.items.clear();
            }
        }
    }
}
