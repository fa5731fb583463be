package app.ui.contracts;

/**
 * A library page whose selected items can be queued, or queued and played.
 */
public interface LibraryPage {
	boolean performAction(boolean play);
}
