/*
 * Implements AppearanceCallback with a dispose that does nothing.
 */
package app.activity3;

import app.settings.appearance.AppearanceCallback;

public class NoOpDisposable implements AppearanceCallback {
    @Override
    public void dispose() {
    }
}
