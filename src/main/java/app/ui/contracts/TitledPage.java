package app.ui.contracts;

import app.listener.ToggleListener;

/**
 * A ToggleListener that also supplies a title, the key its last open page is kept under.
 */
public interface TitledPage extends ToggleListener {
	String getPageKey();
}
