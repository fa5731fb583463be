package app.widget;

import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import app.music.AntiquityLog;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reaches the parts of android.preference.PreferenceManager that are not public (setting and
 * reading its screen, the tree-click listener and the destroy dispatch) through reflection.
 */
public final class PreferenceManagerHelper {

    /**
     * Marks the fragment that receives preference tree clicks through PreferenceClickProxy.
     */
    public interface TreeClickListener {
    }

    private PreferenceManagerHelper() {
    }

    public static PreferenceScreen getPreferenceScreen(PreferenceManager manager) {
        return (PreferenceScreen) invoke(manager, "getPreferenceScreen", new Class<?>[0]);
    }

    /**
     * Returns true when the screen differs from the one the manager held.
     */
    public static boolean setPreferences(PreferenceManager manager, PreferenceScreen screen) {
        Object changed = invoke(manager, "setPreferences", new Class<?>[]{PreferenceScreen.class}, screen);
        return changed != null && (Boolean) changed;
    }

    public static void dispatchActivityDestroy(PreferenceManager manager) {
        invoke(manager, "dispatchActivityDestroy", new Class<?>[0]);
    }

    public static void setOnPreferenceTreeClickListener(PreferenceManager manager, TreeClickListener listener) {
        try {
            Class<?> type = Class.forName("android.preference.PreferenceManager$OnPreferenceTreeClickListener");
            invoke(manager, "setOnPreferenceTreeClickListener", new Class<?>[]{type}, Proxy.newProxyInstance(
                    PreferenceManagerHelper.class.getClassLoader(), new Class<?>[]{type}, new PreferenceClickProxy(listener)));
        } catch (ClassNotFoundException e) {
            AntiquityLog.logException("PreferenceManagerHelper", e);
        }
    }

    private static Object invoke(PreferenceManager manager, String name, Class<?>[] types, Object... args) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(manager, args);
        } catch (Exception e) {
            AntiquityLog.logException("PreferenceManagerHelper", e);
        }
        return null;
    }
}
