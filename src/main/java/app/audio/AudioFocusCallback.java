/*
 * Declares the two callbacks for gaining and losing audio focus.
 */
package app.audio;

public interface AudioFocusCallback {

    void onFocusGained();

    void onFocusLost(boolean shouldDuck);

}
