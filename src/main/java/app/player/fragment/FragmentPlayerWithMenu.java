/*
 * Adds an overflow quick-action menu to the player screen. register first runs the base wiring,
 * then finds the optional menu button and builds a MenuPopup with share, sleep timer and exit
 * items; MenuButtonListener refreshes the sleep timer mark through updateMenu before showing the
 * popup, and MenuItemClickListener acts on the chosen item's id.
 */
package app.player.fragment;

import android.content.Context;
import android.widget.Button;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.quickaction.ActionItem;
import app.quickaction.PopupHolder;
import app.quickaction.QuickActionPopup;
import app.types.SleepTimer;

import com.vega.stereo.R;

public abstract class FragmentPlayerWithMenu extends FragmentPlayerBase {

    public MenuPopup popupMenu;
    public Button menuButton;

    /**
     * Builds the menu's QuickActionPopup with three items whose ids, share 3, sleep timer 1 and
     * exit 2, are the resultId values MenuItemClickListener switches on. The popup is registered
     * as its own dismiss listener, and MenuDismissListener is set as its dismissListener; owner
     * keeps the enclosing fragment for the item handler.
     */
    class MenuPopup extends PopupHolder {

        final FragmentPlayerWithMenu owner = FragmentPlayerWithMenu.this;

        public MenuPopup(final Context context) {

            // Orientation value 2 is landscape.
            QuickActionPopup popupInstance = new QuickActionPopup(
                    context,
                    1,
                    AppUtils.getDisplayType(FragmentPlayerWithMenu.this.getActivity()) != 2 ? 1 : 0);
            this.popup = popupInstance;

            ActionItem actionItem1 = new ActionItem(3, FragmentPlayerWithMenu.this.getResources().getString(R.string.action_share), AppUtils.getThemeDrawable(FragmentPlayerWithMenu.this.getActivity().getTheme(), R.attr.attrIconShare));
            popupInstance.items.add(actionItem1);

            ActionItem actionItem2 = new ActionItem(1, FragmentPlayerWithMenu.this.getResources().getString(R.string.action_sleep), AppUtils.getThemeDrawable(FragmentPlayerWithMenu.this.getActivity().getTheme(), R.attr.attrIconSleepTimer));
            popupInstance.items.add(actionItem2);

            ActionItem actionItem3 = new ActionItem(2, FragmentPlayerWithMenu.this.getResources().getString(R.string.action_exit), AppUtils.getThemeDrawable(FragmentPlayerWithMenu.this.getActivity().getTheme(), R.attr.attrIconDel));
            popupInstance.items.add(actionItem3);

            popupInstance.itemListener = new MenuItemClickListener(this, FragmentPlayerWithMenu.this);
            popupInstance.setOnDismissListener(popupInstance);
            popupInstance.dismissListener = new MenuDismissListener(this, FragmentPlayerWithMenu.this);
        }
    }

    public void updateMenu(){

        try{

            // Index 1 names the sleep timer entry whether getItem looks up by position (second
            // added) or by id. selected is true for any timing other than SleepTimer.Disabled, and
            // a null popupMenu throws and is logged.
            ActionItem item = popupMenu.getItem(1);
            if (null != item){

                item.selected = SettingsPrefs.getSleepTiming() == SleepTimer.Disabled ? false : true;
            }
        }catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }

    @Override
    public void register(){

        // super.register runs outside this try and finds the base views first; the menu button is
        // optional, but the popup is built either way.
        super.register();

        try{

            menuButton = (Button)rootView.findViewById(R.id.btn_menu);
            if(menuButton != null)
                menuButton.setOnClickListener(new MenuButtonListener(this));

            this.popupMenu = new MenuPopup(rootView.getContext());
        }catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }
}
