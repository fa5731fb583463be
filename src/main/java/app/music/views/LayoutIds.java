package app.music.views;

import com.vega.stereo.R;

/**
 * These are aliases for R.layout ids.
 */
public final class LayoutIds {

    public static final int view_restrictions = R.layout.view_restrictions;

}
