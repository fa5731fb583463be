/*
 * Pairs each custom view's generated R.styleable attribute array with the index constants that
 * address its slots, all copied from the generated R class; the class holds no state and no
 * methods. Code reading attributes passes a group's array to obtainStyledAttributes, reads each
 * value from the returned TypedArray at an index field of that same group, and must recycle the
 * TypedArray afterwards.
 */
package app.resources2;

import com.vega.stereo.R;

/**
 * These are aliases for R.styleable arrays and their indices, so they always agree with the
 * generated R. Pass the array to obtainStyledAttributes and read each value at its index field.
 */
public final class StyleableAttrs {

    /**
     * The array field refers to the same int[] object as R.styleable.CircleButton, not a copy, so
     * both names see one set of entries. Worked read: obtainStyledAttributes(attrs, CircleButton)
     * gives a TypedArray whose slot CircleButton_tint holds the tint value, or the default passed
     * to the getter when the layout sets none.
     */
    public static final int[] CircleButton = R.styleable.CircleButton;
    public static final int CircleButton_colorFrom = R.styleable.CircleButton_colorFrom;
    public static final int CircleButton_colorTo = R.styleable.CircleButton_colorTo;
    public static final int CircleButton_iconFrom = R.styleable.CircleButton_iconFrom;
    public static final int CircleButton_iconPadding = R.styleable.CircleButton_iconPadding;
    public static final int CircleButton_iconTo = R.styleable.CircleButton_iconTo;
    public static final int CircleButton_isTransitionEnabled = R.styleable.CircleButton_isTransitionEnabled;
    public static final int CircleButton_pressedRingWidth = R.styleable.CircleButton_pressedRingWidth;
    public static final int CircleButton_tint = R.styleable.CircleButton_tint;

    /**
     * Each index is a position in this group's own array; an index from another group, such as one
     * of CircleButton's, addresses a different slot here or none at all.
     */
    public static final int[] CoverImageView = R.styleable.CoverImageView;
    public static final int CoverImageView_extendAnchorId = R.styleable.CoverImageView_extendAnchorId;
    public static final int CoverImageView_extendAnchorLimit = R.styleable.CoverImageView_extendAnchorLimit;
    public static final int CoverImageView_extendMode = R.styleable.CoverImageView_extendMode;
    public static final int CoverImageView_extendOffset = R.styleable.CoverImageView_extendOffset;

    public static final int[] CoverMaskView = R.styleable.CoverMaskView;
    public static final int CoverMaskView_offsetBottom = R.styleable.CoverMaskView_offsetBottom;
    public static final int CoverMaskView_offsetLeft = R.styleable.CoverMaskView_offsetLeft;
    public static final int CoverMaskView_offsetRight = R.styleable.CoverMaskView_offsetRight;
    public static final int CoverMaskView_offsetTop = R.styleable.CoverMaskView_offsetTop;

    public static final int[] CustomImageButton = R.styleable.CustomImageButton;
    public static final int CustomImageButton_backgroundType = R.styleable.CustomImageButton_backgroundType;

    /**
     * A group is read as a whole: every index below belongs with DotIndicatorBase and its one
     * TypedArray, which can serve any number of reads before it is recycled.
     */
    public static final int[] DotIndicatorBase = R.styleable.DotIndicatorBase;
    public static final int DotIndicatorBase_di_animator = R.styleable.DotIndicatorBase_di_animator;
    public static final int DotIndicatorBase_di_animator_reverse = R.styleable.DotIndicatorBase_di_animator_reverse;
    public static final int DotIndicatorBase_di_drawable = R.styleable.DotIndicatorBase_di_drawable;
    public static final int DotIndicatorBase_di_drawable_unselected = R.styleable.DotIndicatorBase_di_drawable_unselected;
    public static final int DotIndicatorBase_di_gravity = R.styleable.DotIndicatorBase_di_gravity;
    public static final int DotIndicatorBase_di_height = R.styleable.DotIndicatorBase_di_height;
    public static final int DotIndicatorBase_di_margin = R.styleable.DotIndicatorBase_di_margin;
    public static final int DotIndicatorBase_di_orientation = R.styleable.DotIndicatorBase_di_orientation;
    public static final int DotIndicatorBase_di_width = R.styleable.DotIndicatorBase_di_width;

    /**
     * Reading any of these with getResourceId returns the default passed in when the layout leaves
     * that attribute unset.
     */
    public static final int[] GestureDetectionFrameLayout = R.styleable.GestureDetectionFrameLayout;
    public static final int GestureDetectionFrameLayout_excludeViewId = R.styleable.GestureDetectionFrameLayout_excludeViewId;
    public static final int GestureDetectionFrameLayout_excludeViewId2 = R.styleable.GestureDetectionFrameLayout_excludeViewId2;
    public static final int GestureDetectionFrameLayout_interceptViewId = R.styleable.GestureDetectionFrameLayout_interceptViewId;

    public static final int[] MusicBarBase = R.styleable.MusicBarBase;
    public static final int MusicBarBase_duration = R.styleable.MusicBarBase_duration;
    public static final int MusicBarBase_position = R.styleable.MusicBarBase_position;

    public static final int[] SearchView = R.styleable.SearchView;
    public static final int SearchView_isExpandable = R.styleable.SearchView_isExpandable;

    /**
     * The index fields here are listed by name, not by slot number; each field's value, not its
     * place in the list, selects the slot.
     */
    public static final int[] SlidingTabLayout = R.styleable.SlidingTabLayout;
    public static final int SlidingTabLayout_colorOff = R.styleable.SlidingTabLayout_colorOff;
    public static final int SlidingTabLayout_colorOn = R.styleable.SlidingTabLayout_colorOn;
    public static final int SlidingTabLayout_colorSplitter = R.styleable.SlidingTabLayout_colorSplitter;
    public static final int SlidingTabLayout_content_gravity = R.styleable.SlidingTabLayout_content_gravity;
    public static final int SlidingTabLayout_tabBackground = R.styleable.SlidingTabLayout_tabBackground;
    public static final int SlidingTabLayout_tabForeground = R.styleable.SlidingTabLayout_tabForeground;

    /**
     * Adding, renaming or dropping an attribute in a styleable changes the generated R, and a line
     * here naming an index that no longer exists then fails to compile.
     */
    public static final int[] VerticalSeekBar = R.styleable.VerticalSeekBar;
    public static final int VerticalSeekBar_colorLabel = R.styleable.VerticalSeekBar_colorLabel;
    public static final int VerticalSeekBar_colorSeekBarFrom = R.styleable.VerticalSeekBar_colorSeekBarFrom;
    public static final int VerticalSeekBar_colorSeekBarOff = R.styleable.VerticalSeekBar_colorSeekBarOff;
    public static final int VerticalSeekBar_colorSeekBarTo = R.styleable.VerticalSeekBar_colorSeekBarTo;
    public static final int VerticalSeekBar_label = R.styleable.VerticalSeekBar_label;
    public static final int VerticalSeekBar_switchType = R.styleable.VerticalSeekBar_switchType;

}
