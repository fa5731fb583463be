/*
 * Handles a tap on a player menu item by its resultId: 1 opens the sleep timer choice dialog for
 * the owning fragment, 2 sends EXIT to the service, 3 opens the share dialog, and any other id
 * shows a short toast with the item title. The fragment argument is not kept; the owner is reached
 * through popupMenu.owner.
 */
package app.player.fragment;

import android.widget.Toast;

import app.common.adapter.AppUtils;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;
import app.quickaction.ActionItem;
import app.quickaction.QuickActionPopup;
import app.ui.dialog.DialogEnumChoice;

import com.vega.stereo.R;

public class MenuItemClickListener implements QuickActionPopup.ItemSelectListener {

    public final FragmentPlayerWithMenu.MenuPopup popupMenu;

    public MenuItemClickListener(final FragmentPlayerWithMenu.MenuPopup popupMenu, final FragmentPlayerWithMenu fragment) {

        this.popupMenu = popupMenu;
    }

    @Override
    public void onItemSelected(final QuickActionPopup quickActionPopup, final int position, final int resultId) {

        try {

            // The item is read before the id checks, so a position outside items throws and is
            // logged before any action runs.
            ActionItem actionItem = quickActionPopup.items.get(position);

            if (resultId == 1) {

                FragmentPlayerWithMenu fragment = popupMenu.owner;

                final DialogEnumChoice dlg =

                        DialogEnumChoice.newInstance(
                                fragment.getContext(),
                                R.string.pref_sleep_timings,
                                R.array.pref_sleep_timings_entries,
                                SettingsPrefs.getSleepTiming(),
                                R.attr.attrIconSleepTimer);

                // The dialog starts from the stored sleep timing and reports the user's choice to
                // SleepTimerOptionListener.
                dlg.itemClickListener = new SleepTimerOptionListener(fragment);
                dlg.show(fragment.getFragmentManager(), "scheduleSleepTimer");
            } else if (resultId == 2) {

                AppUtils.sendToService("EXIT");
            } else if (resultId == 3) {

                popupMenu.owner.showShareDialog();
            } else {

                Toast.makeText(popupMenu.owner.getContext(), (actionItem.title + " selected"), 0).show();
            }
        } catch (Exception ex) {
            AntiquityLog.logException("FragmentPlayerBase", ex);
        }
    }
}
