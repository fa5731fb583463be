package app.music.library;

import com.vega.stereo.R;

/**
 * These are aliases for R.attr ids of the library tab icons. Resolve them through the current
 * theme.
 */
public final class ThemeAttrs {

    public static final int attrIconTabAlbums = R.attr.attrIconTabAlbums;

    public static final int attrIconTabArtists = R.attr.attrIconTabArtists;

    public static final int attrIconTabFolders = R.attr.attrIconTabFolders;

    public static final int attrIconTabGenres = R.attr.attrIconTabGenres;

    public static final int attrIconTabSongs = R.attr.attrIconTabSongs;

}
