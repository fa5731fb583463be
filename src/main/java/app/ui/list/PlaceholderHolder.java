/*
 * Declares an empty type that LetterViewHolder takes as a constructor argument.
 */
package app.ui.list;

public class PlaceholderHolder {
}
