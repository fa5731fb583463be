package app.ui.contracts;

/**
 * Marks the home-screen pages that reload when the play queue changes. Declares nothing.
 */
public interface HomeScreen {

}
