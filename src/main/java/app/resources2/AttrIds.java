package app.resources2;

import com.vega.stereo.R;

/**
 * These are aliases for R.attr ids of theme attributes, so their values always agree with the
 * generated R. Resolve them through the current theme.
 */
public final class AttrIds {

    public static final int attrBackground = R.attr.attrBackground;

    public static final int attrBackgroundLandscape = R.attr.attrBackgroundLandscape;

    public static final int attrColorForeground = R.attr.attrColorForeground;

    public static final int attrImpressionHighContrast = R.attr.attrImpressionHighContrast;

    public static final int attrMusicBarBackground = R.attr.attrMusicBarBackground;

    public static final int attrMusicBarForeground = R.attr.attrMusicBarForeground;

    public static final int attrMusicBarPointer = R.attr.attrMusicBarPointer;

    public static final int attrQuickActionForeground = R.attr.attrQuickActionForeground;

    public static final int attrQuickActionSelected = R.attr.attrQuickActionSelected;

    public static final int attrSeekBarBackground = R.attr.attrSeekBarBackground;

    public static final int attrSeekBarThumbOff = R.attr.attrSeekBarThumbOff;

    public static final int attrSeekBarThumbOn = R.attr.attrSeekBarThumbOn;

}
