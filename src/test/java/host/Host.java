package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.syterel.vinylage.Activities.ShowcaseActivity;
import com.vega.stereo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.widget.PreferenceFragmentBase;
import device.media.MediaStoreProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The part Android plays around the app under Robolectric, and no more: services the app starts
 * are started, the storage permission the user grants is granted, MediaPlayer is told each file's
 * duration, and time passes on the main looper and on real threads (Timer, AsyncTask). Each Host
 * begins as a new process (newProcess), as each test needs.
 */
public final class Host {
    /** The placeholder sounds in assets (noise, scratches) last about a second. */
    private static final int ASSET_SOUND_MILLIS = 1000;

    /** Held here: a logger nobody holds is collected and forgets its level. */
    private static final Logger TAG_READER_LOG = Logger.getLogger("org.jaudiotagger");

    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<DataSource, MediaInfo> media = new HashMap<>();
    private int startId;
    private ActivityController<ShowcaseActivity> shown;

    /**
     * Call once the Application exists (Robolectric created it from the manifest): the app starts
     * as a new process (see newProcess), and the media store holds the audio files of musicFolder.
     */
    public Host(File musicFolder) {
        newProcess();
        TAG_READER_LOG.setLevel(Level.WARNING);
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
        shown = Robolectric.buildActivity(ShowcaseActivity.class).setup();
        ShowcaseActivity activity = shown.get();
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
                showRunning();
            }
            controller.withIntent(intent).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                controller.destroy();
                services.remove(name);
                showRunning();
            }
        }
    }

    /** ActivityManager lists the services that run (see RunningServices). */
    private void showRunning() {
        java.util.List<ActivityManager.RunningServiceInfo> running = new java.util.ArrayList<>();
        for (ComponentName name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = name;
            running.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running);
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

    /** The app logged no error of its own (its log tags begin with ANTIQUITY-). */
    public static void assertNoAppErrors() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("ANTIQUITY-")) {
                throw new AssertionError(item.tag + ": " + item.msg + " " + item.throwable);
            }
        }
    }

    /** The user taps the row of the settings page that shows the preference with that key. */
    public static void clickPreference(PreferenceFragmentBase page, String key) {
        ListView list = page.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = services.get(new ComponentName(RuntimeEnvironment.getApplication(), cls));
        return controller == null ? null : (T) controller.get();
    }

    /**
     * The user closes the app and opens it again: the activity finishes and is paused, stopped
     * and destroyed, the process ends, and the launcher activity starts in a new one. Returns the
     * new main screen.
     */
    public ShowcaseActivity restart(ShowcaseActivity activity) {
        activity.finish();
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().destroy();
        run(500);
        newProcess();
        return start();
    }

    /** The system takes the main screen that start() opened down: pause, stop, destroy. */
    public void close() {
        shown.pause().stop().destroy();
        run(500);
    }

    /**
     * A new process, as after the old one was killed: the services the host started and the
     * process's timers are gone, every app class gets back the static values its initializer gives
     * (read from a throwaway copy of the classes: plain values are copied, lists and caches
     * emptied), the support library's broadcast manager forgets its receivers, and Android calls
     * Application.onCreate again. Robolectric keeps one JVM and class loader for all tests, so
     * without this each test (and a second start in one test) would begin where the last one left
     * off. Storage (preferences, files, the media store) stays, as on a device.
     */
    public void newProcess() {
        services.clear();
        showRunning();
        try {
            // The old process's timer threads end with it, as Timer.cancel ends one.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().equals("java.util.TimerThread")) {
                    Field queueField = thread.getClass().getDeclaredField("queue");
                    Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
                    queueField.setAccessible(true);
                    open.setAccessible(true);
                    Object queue = queueField.get(thread);
                    synchronized (queue) {
                        open.setBoolean(thread, false);
                        java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
                        clear.setAccessible(true);
                        clear.invoke(queue);
                        queue.notify();
                    }
                }
            }
            ClassLoader loader = Host.class.getClassLoader();
            if (fresh == null) {
                String app = "com/syterel/vinylage/App.class";
                Path root = Paths.get(loader.getResource(app).toURI()).getParent().getParent().getParent().getParent();
                appClasses = new java.util.LinkedHashSet<>();
                try (java.util.stream.Stream<Path> files = Files.walk(root)) {
                    files.map(f -> root.relativize(f).toString()).filter(f -> f.endsWith(".class") && !f.startsWith("android"))
                            .forEach(f -> appClasses.add(f.substring(0, f.length() - 6).replace(File.separatorChar, '.')));
                }
                fresh = new URLClassLoader(new URL[]{root.toUri().toURL()}, loader) {
                    @Override
                    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                        synchronized (getClassLoadingLock(name)) {
                            Class<?> c = findLoadedClass(name);
                            if (c != null) {
                                return c;
                            }
                            try {
                                return name.startsWith("android") ? super.loadClass(name, resolve) : findClass(name);
                            } catch (ClassNotFoundException e) {
                                return super.loadClass(name, resolve);
                            }
                        }
                    }
                };
                Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                unsafe = (sun.misc.Unsafe) f.get(null);
            }
            for (String name : appClasses) {
                Class<?> live = Class.forName(name, false, loader);
                if (unsafe.shouldBeInitialized(live)) {
                    continue; // never initialized in this JVM: as fresh as it gets
                }
                Class<?> copy;
                try {
                    copy = Class.forName(name, true, fresh);
                } catch (Throwable e) {
                    continue; // its initializer needs the running app; its statics stay as they are
                }
                for (Field field : live.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        Field initial = copy.getDeclaredField(field.getName());
                        initial.setAccessible(true);
                        reset(field, initial.get(null), loader);
                    }
                }
            }
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        RuntimeEnvironment.getApplication().onCreate();
        renewManifestReceivers();
    }

    private static ClassLoader fresh;
    private static java.util.Set<String> appClasses;
    private static sun.misc.Unsafe unsafe;

    private static void reset(Field field, Object initial, ClassLoader loader) throws Exception {
        Object now = field.get(null);
        if (initial == null || initial instanceof String || initial instanceof Number
                || initial instanceof Boolean || initial instanceof Character) {
            field.set(null, initial);
        } else if (initial instanceof Enum) {
            Class<?> type = Class.forName(((Enum<?>) initial).getDeclaringClass().getName(), true, loader);
            field.set(null, type.getEnumConstants()[((Enum<?>) initial).ordinal()]);
        } else if (initial.getClass().isArray() && initial.getClass().getComponentType().getClassLoader() == null) {
            Object copy = java.lang.reflect.Array.newInstance(initial.getClass().getComponentType(),
                    java.lang.reflect.Array.getLength(initial));
            System.arraycopy(initial, 0, copy, 0, java.lang.reflect.Array.getLength(initial));
            field.set(null, copy);
        } else {
            // A list, map or cache made by the initializer: the one in use is emptied.
            empty(now);
            if (now != null && appClasses.contains(now.getClass().getName())) {
                for (Class<?> c = now.getClass(); appClasses.contains(c.getName()); c = c.getSuperclass()) {
                    for (Field inner : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(inner.getModifiers()) && !inner.getType().isPrimitive()) {
                            inner.setAccessible(true);
                            empty(inner.get(now));
                        }
                    }
                }
            }
        }
    }

    private static void empty(Object value) {
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else if (value instanceof SparseArray) {
            ((SparseArray<?>) value).clear();
        } else if (value instanceof StringBuilder) {
            ((StringBuilder) value).setLength(0);
        }
    }

    /**
     * Android makes a manifest receiver in the running app when a broadcast comes for it;
     * Robolectric made one of each before Application.onCreate. Each is made again now, after it.
     */
    private static void renewManifestReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            java.util.Set<String> declared = new java.util.HashSet<>();
            for (android.content.pm.ActivityInfo receiver : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
                declared.add(receiver.name);
            }
            for (org.robolectric.shadows.ShadowApplication.Wrapper old : shadowOf(app).getRegisteredReceivers()) {
                if (old.context == app.getBaseContext() && declared.contains(old.broadcastReceiver.getClass().getName())) {
                    app.unregisterReceiver(old.broadcastReceiver);
                    app.registerReceiver(old.broadcastReceiver.getClass().getConstructor().newInstance(),
                            old.intentFilter, old.flags);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
