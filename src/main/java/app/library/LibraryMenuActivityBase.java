/*
 * Library screen base that wires a view pager, a tab strip and a floating action button, and owns
 * two popups. The FAB opens a dialog popup with add-all and play-all actions for the whole current
 * page. showMenu opens a quick action popup with the same two actions for one list item,
 * remembering its position. initViews needs the pager, tabs and fab views in the layout; until it
 * runs, viewPager, fab and both popup holders are null. Page scroll callbacks come through the tab
 * strip and spin the FAB while the user swipes. onDestroy disposes both popups and the FAB before
 * the superclass teardown.
 */
package app.library;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.common.adapter.AppUtils;
import app.contract.Disposable;
import app.music.AntiquityLog;
import app.prefs.ImpressionPrefs;
import app.prefs.SettingsPrefs;
import app.quickaction.ActionItem;
import app.quickaction.ActionPopup;
import app.quickaction.PopupHolder;
import app.quickaction.QuickActionPopup;
import app.resources.AttrIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ui.contracts.AbcListingHost;
import app.ui.contracts.LibraryPage;
import app.ui.list.FragmentPagerBase;
import app.ui.page.SelectionPageBase;
import app.ui.popup.fab.FabActionPopup;
import app.widget.tabs.ViewPagerHost;

import com.syterel.views.Views.CircleButton.CircleButton;
import com.syterel.views.Views.Containers.ManagedViewPager;

public abstract class LibraryMenuActivityBase extends ActivityLibraryBase implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public CircleButton fab;

    public ActionDialogMenu dialogMenu;
    public ActionPopupMenu popupMenu;
    /**
     * List position from the latest showMenu call, read by ActionPopupSelectionListener; -1 before
     * any menu has been shown.
     */
    public int selectedPosition = -1;

    /**
     * Last state reported to onPageScrollStateChanged; 0 is SCROLL_STATE_IDLE.
     */
    public int scrollState = 0;
    /**
     * True only when a user drag went straight into settling, so the FAB keeps turning until the
     * page lands.
     */
    public boolean pendingSettle = false;
    /**
     * Current FAB rotation in degrees, kept so it is reset to 0 only once after a swipe.
     */
    public float fabRotation = 0;


    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ViewIds.fab) {
                boolean hideStatusBar = SettingsPrefs.isHideStatusBar();
                // dialogMenu is null before initViews, so an early click throws and is logged.
                ActionPopup popup = dialogMenu.popup;
                if (popup != null) {
                    popup.showAtAnchor(view, hideStatusBar);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryMenuBase", e);
        }
    }
    
    /**
     * Returns the fragment of the current pager item if it is a LibraryPage, and null for any
     * other fragment, no adapter or any exception.
     */
    public final LibraryPage currentFragment() {
        try {
            if (pagerAdapter instanceof FragmentPagerBase) {
                Fragment fragment = ((FragmentPagerBase) pagerAdapter).getFragment(viewPager.getCurrentItem());
                if (fragment instanceof LibraryPage) {
                    return ((LibraryPage) fragment);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryMenuBase", e);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // Each popup is disposed and then unlinked so the holders release it before the
            // activity goes away.
            if (dialogMenu != null) {
                Disposable popup = dialogMenu.popup;
                if (popup != null) {
                    popup.dispose();
                    dialogMenu.popup = null;
                }
                dialogMenu = null;
            }
            if (popupMenu != null) {
                Disposable popup = popupMenu.popup;
                if (popup != null) {
                    popup.dispose();
                    popupMenu.popup = null;
                }
                popupMenu = null;
            }
            if (fab != null) {
                fab.dispose();
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryMenuBase", e);
        }
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: DRAGGING then SETTLING sets the flag; a settle that starts from IDLE (a page
        // set in code) leaves it false, so the FAB does not spin on code-driven page changes.
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            pendingSettle = true;
        } else {
            pendingSettle = false;
        }
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING || pendingSettle) {
                // positionOffset runs from 0 to 1, so half a swipe (0.5) turns the FAB 180
                // degrees.
                fabRotation = positionOffset * 360;
                fab.setRotation(fabRotation);
            } else if (fabRotation != 0) {
                fabRotation = 0;
                fab.setRotation(fabRotation);
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryMenuBase", e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void initViews() {
        try {
            AppUtils.getScreenType(getWindowManager().getDefaultDisplay());

            viewPager = ((ManagedViewPager) findViewById(ViewIds.pager));
            pagerAdapter = createAdapter();

            viewPager.setAdapter(pagerAdapter);

            tabStrip = (ViewPagerHost) findViewById(ViewIds.sliding_tabs);
            // Link viewpager and sidebar with one another
            tabStrip.setViewPager(viewPager);
            // Open in previously viewed tab
            String title = getPageKey();
            // Reads the tab saved by ActivityLibraryBase.onPause under the same key, falling back
            // to the first tab.
            viewPager.setCurrentItem(ImpressionPrefs.preferences.getInt(title + "_LastOpenPage", 0));
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryBase", e);
        }

        // A separate try, so the FAB and popups are still set up if the pager setup fails.
        try {
            fab = ((CircleButton) findViewById(ViewIds.fab));
            fab.setOnClickListener(this);

            View sp = findViewById(ViewIds.abc_spacer);
            if (sp != null) {
                // The spacer shows only when ABC listing is on and this activity implements
                // AbcListingHost.
                sp.setVisibility((!SettingsPrefs.isAbcListing() || !(this instanceof AbcListingHost)) ? View.GONE : View.VISIBLE);
            }

            // Listen to changes for animation purposes
            tabStrip.setOnPageChangeListener(this);

            // Created last, so a failure earlier in this try leaves both holders null and their
            // later uses throw and are logged.
            dialogMenu = new ActionDialogMenu(this);
            popupMenu = new ActionPopupMenu(this);
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryMenuBase", e);
        }
    }

    /**
     * FAB popup holder with items id 1 (add all) and id 2 (play all); MenuItemSelectionListener
     * switches on these ids.
     */
    class ActionDialogMenu extends PopupHolder {
        /**
         * The outer activity, kept here so the listeners, which get this holder, can reach it.
         */
        final LibraryMenuActivityBase menuActivity = LibraryMenuActivityBase.this;

        public ActionDialogMenu(Context context) {
            FabActionPopup dialogPopup = new FabActionPopup(context, 1, 1);
            ActionItem addItem = new ActionItem(1, getResources().getString(StringIds.action_add_all), AppUtils.getThemeDrawable(getTheme(), AttrIds.attrIconAdd));
            ActionItem playItem = new ActionItem(2, getResources().getString(StringIds.action_play_all), AppUtils.getThemeDrawable(getTheme(), AttrIds.attrIconPlay));
            dialogPopup.items.add(addItem);
            dialogPopup.items.add(playItem);
            dialogPopup.itemListener = new MenuItemSelectionListener(this, LibraryMenuActivityBase.this);
            MenuCloseListener closeListener = new MenuCloseListener(this, LibraryMenuActivityBase.this);
            // The popup object itself is the window's dismiss listener, and closeListener is
            // stored as the popup's own dismissListener.
            dialogPopup.window.setOnDismissListener(dialogPopup);
            dialogPopup.dismissListener = closeListener;
            popup = dialogPopup;
        }
    }

    /**
     * Item popup holder with the same ids 1 and 2, which ActionPopupSelectionListener switches on.
     */
    class ActionPopupMenu extends PopupHolder {
        final LibraryMenuActivityBase menuActivity = LibraryMenuActivityBase.this;

        public ActionPopupMenu(Context context) {
            QuickActionPopup quickAction = new QuickActionPopup(context, 1, 0);

            double scale = 1.0;
            // Long labels get a wider popup: a 24-character add-all label gives scale 1.15, a
            // 12-character one stays at 1.0.
            if (getResources().getString(StringIds.action_add_all).length() >= 20) {
                scale = 1.15;
            }
            quickAction.scale = scale;

            ActionItem addItem = new ActionItem(1, getResources().getString(StringIds.action_add_all), AppUtils.getThemeDrawable(getTheme(), AttrIds.attrIconAdd));

            quickAction.items.add(addItem);
            quickAction.items.add(new ActionItem(2, getResources().getString(StringIds.action_play_all), AppUtils.getThemeDrawable(getTheme(), AttrIds.attrIconPlay)));
            quickAction.itemListener = new ActionPopupSelectionListener(this, LibraryMenuActivityBase.this);
            ActionPopupDismissListener dismissListener = new ActionPopupDismissListener(this, LibraryMenuActivityBase.this);

            quickAction.setOnDismissListener(quickAction);
            quickAction.dismissListener = dismissListener;
            popup = quickAction;
        }
    }

    /**
     * Static accessors used by the selection listener classes to read activity state.
     */
    public static int selectedPositionOf(LibraryMenuActivityBase activity) {
        return activity.selectedPosition;
    }

    public static LibraryPage currentFragmentOf(LibraryMenuActivityBase activity) {
        return activity.currentFragment();
    }

    public void showMenu(View anchor, int position) {
        try {
            // Stored before the checks, so the position is updated even when no popup is shown.
            selectedPosition = position;
            LibraryPage currentFragment = currentFragment();
            // Shows the popup only when a page exists and it is not in selection mode; a page that
            // is not a SelectionPageBase throws a cast exception, which is logged.
            if (currentFragment != null && !((SelectionPageBase) currentFragment).selectionMode) {
                boolean hideStatusBar = SettingsPrefs.isHideStatusBar();
                ActionPopup popup = popupMenu.popup;
                if (popup != null) {
                    popup.showAtAnchor(anchor, hideStatusBar);
                }
            }
        } catch (Exception e) {
            AntiquityLog.logException("ActivityLibraryMenuBase", e);
        }
    }
}
