package app.music.views;

import com.vega.stereo.R;

/**
 * These are aliases for R.id values, meaningful only to lookups within the same build.
 */
public final class ViewIds {

    public static final int btn_close = R.id.btn_close;

    public static final int btn_settings = R.id.btn_settings;

    public static final int text_message = R.id.text_message;

}
