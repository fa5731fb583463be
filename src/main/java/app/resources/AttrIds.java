package app.resources;

/**
 * These are aliases for R.attr ids of theme attributes. Resolve them through the current theme
 * (obtainStyledAttributes); the int is not the drawable or color the theme points at.
 */
public final class AttrIds {

    public static final int attrIconAdd = R.attr.attrIconAdd;

    public static final int attrIconInfo = R.attr.attrIconInfo;

    public static final int attrIconListView = R.attr.attrIconListView;

    public static final int attrIconLoad = R.attr.attrIconLoad;

    public static final int attrIconPlay = R.attr.attrIconPlay;

    public static final int attrIconPlaylist = R.attr.attrIconPlaylist;

    public static final int attrIconRefresh = R.attr.attrIconRefresh;

    public static final int attrIconSave = R.attr.attrIconSave;

    public static final int attrIconSelection = R.attr.attrIconSelection;

    public static final int attrIconSettings = R.attr.attrIconSettings;

    public static final int attrIconSort = R.attr.attrIconSort;

    public static final int attrIconTileView = R.attr.attrIconTileView;

    public static final int attrIconTrashCan = R.attr.attrIconTrashCan;

    public static final int attrRadioButtonOff = R.attr.attrRadioButtonOff;

    public static final int attrRadioButtonOn = R.attr.attrRadioButtonOn;

}
