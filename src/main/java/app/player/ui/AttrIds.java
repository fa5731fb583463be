package app.player.ui;

import com.vega.stereo.R;

/**
 * These are aliases for R.attr ids of theme attributes read by the play queue rows. Resolve them
 * through the current theme.
 */
public final class AttrIds {

    public static final int attrIconMoveDown = R.attr.attrIconMoveDown;

    public static final int attrIconMoveUp = R.attr.attrIconMoveUp;

    public static final int attrIconPlay = R.attr.attrIconPlay;

    public static final int attrIconPlayTwice = R.attr.attrIconPlayTwice;

    public static final int attrIconStop = R.attr.attrIconStop;

    public static final int attrIconTrashCan = R.attr.attrIconTrashCan;

}
