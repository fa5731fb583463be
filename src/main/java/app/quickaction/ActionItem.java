package app.quickaction;

import android.graphics.drawable.Drawable;

/**
 * Defaults to enabled and not selected, and it closes the popup when clicked.
 */
public class ActionItem {
    // action item title
    public String title;
    // action item icon
    public Drawable icon;
    // action item id
    public int actionId;
    // whether the item is selected
    public boolean selected;
    // to determine if item stays opened after click
    public boolean keepOpen;

    public boolean enabled;


    /**
     * An item built without arguments has actionId -1 and no title or icon.
     */
    public ActionItem() {
        this(-1, null, null);
    }

    /**
     * Constructor.
     *
     * @param actionId Action ID of item
     * @param title    Action item title
     * @param icon     Icon to use
     */
    public ActionItem(int actionId, String title, Drawable icon) {
        this.selected = false;
        this.keepOpen = false;
        this.enabled = true;
        this.actionId = -1;
        this.title = title;
        this.icon = icon;
        this.actionId = actionId;
    }
}
