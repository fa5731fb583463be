/*
 * Holds int constants copied from the generated R.attr class, one per attribute name, for the
 * cover drawables and theme colors, with no state and no methods.
 */
package app.resources;

/**
 * These are aliases for R.attr ids of theme attributes: the cover drawables and the theme colors.
 * Resolve them through the current theme.
 */
public final class ThemeAttrIds {

    /**
     * These are attribute ids, not colors: resolve one through the theme's obtainStyledAttributes,
     * where an attribute the theme leaves unset yields the default value passed to getColor.
     */
    public static final int attrColorBackground = R.attr.attrColorBackground;

    public static final int attrColorForeground = R.attr.attrColorForeground;

    public static final int attrColorSelectedTrack = R.attr.attrColorSelectedTrack;

    /**
     * The cover ids resolve to drawables, read with getDrawable or getResourceId on the styled
     * attributes rather than used as drawable ids directly.
     */
    public static final int attrCoverAlbum = R.attr.attrCoverAlbum;

    public static final int attrCoverArtist = R.attr.attrCoverArtist;

    public static final int attrCoverEmptyLarge = R.attr.attrCoverEmptyLarge;

    public static final int attrCoverFolder = R.attr.attrCoverFolder;

    public static final int attrCoverGenre = R.attr.attrCoverGenre;

    public static final int attrCoverSong = R.attr.attrCoverSong;

    public static final int attrSeekBarColorFrom = R.attr.attrSeekBarColorFrom;

    public static final int attrSeekBarColorTo = R.attr.attrSeekBarColorTo;

    public static final int attrTabColorOff = R.attr.attrTabColorOff;

    public static final int attrTabColorOn = R.attr.attrTabColorOn;

    public static final int attrTabColorSplitter = R.attr.attrTabColorSplitter;

}
