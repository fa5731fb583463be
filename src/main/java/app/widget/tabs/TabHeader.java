/*
 * Pairs a tab's label text with the drawable resource id of its icon.
 */
package app.widget.tabs;

public class TabHeader {

    // Members
    public String label;
    public int iconResId;

    public TabHeader(String label, int iconResId) {
        this.label = label;
        this.iconResId = iconResId;
    }

}
