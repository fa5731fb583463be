package app.music.layouts;

import com.vega.stereo.R;

/**
 * These are aliases for R.id values, meaningful only to lookups within the same build.
 */
public final class ViewIds {

    public static final int btn_back = R.id.btn_back;

    public static final int settings_placer = R.id.settings_placer;

    public static final int txt_title = R.id.txt_title;

}
