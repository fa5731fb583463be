package app.ui.contracts;

import app.listener.ToggleListener;

/**
 * A ToggleListener that also supplies a title.
 */
public interface TitledPage extends ToggleListener {
	String getTitle();
}
