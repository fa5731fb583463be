/*
 * Exposes one drawable resource id as a static int assigned during class initialization.
 */
package app.resources2;

public final class ExtraDrawableIds {
    public static final int dot_indicator_scale_with_alpha;

    static {
        dot_indicator_scale_with_alpha = 2130837504;
    }
}
