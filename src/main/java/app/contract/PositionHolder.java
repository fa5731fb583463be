/*
 * Contract for objects holding an integer position and an ArtSource mode.
 */
package app.contract;

import app.types.ArtSource;

public interface PositionHolder {
    int getPosition();

    void setPosition(int value);

    void setMode(ArtSource mode);

    ArtSource getMode();
}
