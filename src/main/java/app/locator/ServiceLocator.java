package app.locator;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import app.music.queue.SongSource;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * The process-wide registry: services registered by AppUtils.initialize, and weak references to
 * the live activities and fragments, with the small helpers their callers share.
 */
public class ServiceLocator {
    public static ArrayList<SongSource> disposables = new ArrayList<SongSource>();
    public static ArrayList<WeakReference<AppCompatActivity>> activities = new ArrayList<WeakReference<AppCompatActivity>>();
    public static ArrayList<WeakReference<Fragment>> fragments = new ArrayList<WeakReference<Fragment>>();

    public static void register(SongSource service) {
        disposables.add(service);
    }

    /**
     * Adds item to the list once; a page that registers itself again keeps its one entry.
     */
    public static <T> void register(T item, ArrayList<WeakReference<T>> list) {
        for (WeakReference<T> reference : list) {
            if (reference.get() == item) {
                return;
            }
        }
        list.add(new WeakReference<T>(item));
    }

    /**
     * Returns the first registered service, then live fragment, then live activity that is an
     * instance of cls, or null.
     */
    public static <T> T get(Class<T> cls) {
        for (SongSource service : disposables) {
            if (cls.isInstance(service)) {
                return cls.cast(service);
            }
        }
        T item = findInstance(cls, fragments);
        return item != null ? item : findInstance(cls, activities);
    }

    private static <T> T findInstance(Class<T> cls, ArrayList<? extends WeakReference<?>> list) {
        for (WeakReference<?> reference : list) {
            Object referent = reference.get();
            if (cls.isInstance(referent)) {
                return cls.cast(referent);
            }
        }
        return null;
    }

    /**
     * Returns the first entry of the list whose referent is exactly of class cls, or null.
     */
    public static <T> WeakReference<T> find(Class<?> cls, ArrayList<WeakReference<T>> list) {
        for (WeakReference<T> reference : list) {
            T referent = reference.get();
            if (referent != null && referent.getClass() == cls) {
                return reference;
            }
        }
        return null;
    }

    public static <T> T dereference(WeakReference<T> reference) {
        return reference == null ? null : reference.get();
    }

    /**
     * Drops the entries whose activity or fragment is gone; called when a dialog or popup closes.
     */
    public static void release() {
        prune(activities);
        prune(fragments);
    }

    private static <T> void prune(ArrayList<WeakReference<T>> list) {
        for (Iterator<WeakReference<T>> it = list.iterator(); it.hasNext(); ) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    /**
     * Piecewise-linear interpolation of x over the points (xs[i], ys[i]); x outside xs takes the
     * value at the nearest end.
     */
    public static double interpolate(double x, double[] xs, double[] ys) {
        if (x <= xs[0]) {
            return ys[0];
        }
        for (int i = 1; i < xs.length; i++) {
            if (x <= xs[i]) {
                return ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
            }
        }
        return ys[ys.length - 1];
    }

    /**
     * Formats milliseconds as m:ss.
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Returns the file path that the media store holds for a content Uri.
     */
    public static String getRealPath(Context context, Uri uri) throws URISyntaxException {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            throw new URISyntaxException(uri.toString(), "not found in the media store");
        }
        try {
            if (!cursor.moveToFirst()) {
                throw new URISyntaxException(uri.toString(), "not found in the media store");
            }
            return cursor.getString(0);
        } finally {
            cursor.close();
        }
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
