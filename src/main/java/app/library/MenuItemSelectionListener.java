/*
 * Handles a choice in the FAB popup of LibraryMenuActivityBase. Ids 1 and 2 dismiss the popup and
 * run the current page's bulk action, false for add all and true for play all; other ids show a
 * toast with the item title.
 */
package app.library;

import android.widget.Toast;

import app.quickaction.ActionItem;
import app.ui.contracts.LibraryPage;
import app.ui.page.LibraryPageBase;
import app.ui.popup.fab.FabActionPopup;

import app.music.AntiquityLog;

public class MenuItemSelectionListener implements FabActionPopup.ItemSelectListener {

    /**
     * Gives access to the activity via its menuActivity field; the second constructor argument is
     * not kept.
     */
    public final LibraryMenuActivityBase.ActionDialogMenu owner;

    public MenuItemSelectionListener(LibraryMenuActivityBase.ActionDialogMenu dialogMenu, LibraryMenuActivityBase menuActivity) {
        owner = dialogMenu;
    }


    @Override
    public void onItemSelected(FabActionPopup fabActionPopup, int position, int id) {
        try {
            // The item is fetched before the switch, so a bad position throws and is logged for
            // every id.
            ActionItem actionItem = fabActionPopup.items.get(position);
            LibraryPage page;
            switch (id) {
                case 1:
                    // Dismissed before the page lookup, so the popup closes even when no page is
                    // found.
                    fabActionPopup.window.dismiss();
                    page = LibraryMenuActivityBase.currentFragmentOf(owner.menuActivity);
                    if (page == null) {
                        return;
                    }
                    ((LibraryPageBase) page).performAction(false);
                    break;
                case 2:
                    fabActionPopup.window.dismiss();
                    page = LibraryMenuActivityBase.currentFragmentOf(owner.menuActivity);
                    if (page == null) {
                        return;
                    }
                    ((LibraryPageBase) page).performAction(true);
                    break;
                default:
                    // Fallback for ids other than the two that ActionDialogMenu adds.
                    Toast.makeText(owner.menuActivity.getApplicationContext(), actionItem.title + " selected", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryMenuBase", e);
        }
    }
}
