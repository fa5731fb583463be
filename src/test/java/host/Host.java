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

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import device.media.MediaStoreProvider;

import java.io.File;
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
        startAsNewProcess();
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
     * A new device runs the app in a new process. Robolectric keeps the app's static fields from
     * test to test (while it gives each test empty SharedPreferences and a new Application), so the
     * process state that outlives a test is put back as a new process has it: the settings stores
     * have read nothing yet (their "...Loaded" flags are cleared, every setting is read again), and
     * the playback service's shared player, queue of intents and current track do not exist yet.
     */
    private static void startAsNewProcess() {
        try {
            for (String name : new String[]{"app.prefs.PrivacyPrefs", "app.prefs.SettingsPrefs", "app.prefs.ImpressionPrefs",
                    "app.settings2.UserSettings", "app.settings2.SettingsCache"}) {
                for (java.lang.reflect.Field field : Class.forName(name).getFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == boolean.class
                            && field.getName().endsWith("Loaded")) {
                        field.setBoolean(null, false);
                    }
                }
            }
            // Their static fields have no initializer: null in a new process.
            for (String name : new String[]{"app.playback.service.MediaPlaybackService", "app.audio.effects.SoundEffectPlayer"}) {
                for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                            && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
