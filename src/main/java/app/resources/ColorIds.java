package app.resources;

/**
 * These are aliases for R.color ids. Resolve them with getColor before use.
 */
public final class ColorIds {

    public static final int white = R.color.white;

}
