/*
 * Holds int constants copied from the generated R.style class for the popup window animations,
 * with no state and no methods.
 */
package app.resources2;

import com.vega.stereo.R;

/**
 * These are aliases for R.style ids: the window animation styles of the popups.
 */
public final class StyleRes {

    /**
     * Each value is a style id for PopupWindow.setAnimationStyle, which takes the window's enter
     * and exit animations from that style; it is not an animation resource itself.
     */
    public static final int Animations_FabMenu_Reflect = R.style.Animations_FabMenu_Reflect;

    public static final int Animations_PopDownMenu_Center = R.style.Animations_PopDownMenu_Center;

    public static final int Animations_PopDownMenu_Left = R.style.Animations_PopDownMenu_Left;

    public static final int Animations_PopDownMenu_Right = R.style.Animations_PopDownMenu_Right;

    public static final int Animations_PopLeftMenu_Center = R.style.Animations_PopLeftMenu_Center;

    public static final int Animations_PopRightMenu_Center = R.style.Animations_PopRightMenu_Center;

    public static final int Animations_PopUpMenu_Center = R.style.Animations_PopUpMenu_Center;

    public static final int Animations_PopUpMenu_Left = R.style.Animations_PopUpMenu_Left;

    public static final int Animations_PopUpMenu_Right = R.style.Animations_PopUpMenu_Right;

}
