package app.resource;

import com.vega.stereo.R;

/**
 * These are aliases for R.attr ids of theme attributes read by the dialogs. Resolve them through
 * the dialog's theme.
 */
public final class AttrResources {

    public static final int attrDialogValueForeground = R.attr.attrDialogValueForeground;

    public static final int attrDialogValueForegroundSelected = R.attr.attrDialogValueForegroundSelected;

    public static final int attrIconEQ = R.attr.attrIconEQ;

    public static final int attrIconEQUser = R.attr.attrIconEQUser;

    public static final int attrIconTrashCan = R.attr.attrIconTrashCan;

    public static final int attrRadioButtonOff = R.attr.attrRadioButtonOff;

    public static final int attrRadioButtonOn = R.attr.attrRadioButtonOn;

}
