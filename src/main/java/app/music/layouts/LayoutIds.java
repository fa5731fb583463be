package app.music.layouts;

import com.vega.stereo.R;

/**
 * These are aliases for R.layout ids.
 */
public final class LayoutIds {

    public static final int activity_settings = R.layout.activity_settings;

}
