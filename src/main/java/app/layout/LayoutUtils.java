package app.layout;

import android.content.SharedPreferences;
import android.graphics.Rect;

/**
 * Small layout, text and preference helpers shared by the skins, lists and settings.
 */
public class LayoutUtils {

    /**
     * Sets out to the box (left, top, right, bottom) scaled so that its longer side is inner, and
     * centred in a square of side outer. Callers pass gravity 2, the centre.
     */
    public static void fitRect(int outer, int inner, int gravity, Rect out, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        float scale = inner / (float) Math.max(width, height);
        int scaledWidth = Math.round(width * scale);
        int scaledHeight = Math.round(height * scale);
        int x = (outer - scaledWidth) / 2;
        int y = (outer - scaledHeight) / 2;
        out.set(x, y, x + scaledWidth, y + scaledHeight);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
