/*
 * Handles a choice in the quick action popup that LibraryMenuActivityBase shows over a list item.
 * Ids 1 (add all) and 2 (play all) dismiss the popup and pass the stored item position to the
 * current library page; any other id shows a toast with the item title.
 */
package app.library;

import android.widget.Toast;

import app.music.AntiquityLog;
import app.quickaction.ActionItem;
import app.quickaction.QuickActionPopup;
import app.ui.contracts.LibraryPage;
import app.ui.page.LibraryPageBase;

public class ActionPopupSelectionListener implements QuickActionPopup.ItemSelectListener {

    /**
     * Gives access to the activity via its menuActivity field; the second constructor argument is
     * not kept.
     */
    public final LibraryMenuActivityBase.ActionPopupMenu owner;


    public ActionPopupSelectionListener(LibraryMenuActivityBase.ActionPopupMenu popupMenu, LibraryMenuActivityBase menuActivity) {
        owner = popupMenu;
    }


    @Override
    public void onItemSelected(QuickActionPopup quickActionPopup, int position, int id) {
        try {
            // The item is fetched before the switch, so a bad position throws and is logged for
            // every id.
            ActionItem actionItem = quickActionPopup.items.get(position);
            LibraryPage page;
            switch (id) {
                case 1:
                    // Dismissed before the page lookup, so the popup closes even when no page is
                    // found.
                    quickActionPopup.window.dismiss();
                    // selectedPosition was stored by showMenu before the popup opened; the page
                    // returned is the pager's current one.
                    page = LibraryMenuActivityBase.currentFragmentOf(owner.menuActivity);
                    if (page == null) {
                        return;
                    }
                    ((LibraryPageBase) page).selectItem(LibraryMenuActivityBase.selectedPositionOf(owner.menuActivity), false);
                    break;
                case 2:
                    quickActionPopup.window.dismiss();
                    page = LibraryMenuActivityBase.currentFragmentOf(owner.menuActivity);
                    if (page == null) {
                        return;
                    }
                    ((LibraryPageBase) page).selectItem(LibraryMenuActivityBase.selectedPositionOf(owner.menuActivity), true);
                    break;
                default:
                    // Fallback for ids other than the two that ActionPopupMenu adds.
                    Toast.makeText(owner.menuActivity.getApplicationContext(), actionItem.title + " selected", Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryMenuBase", e);
        }
    }
}
