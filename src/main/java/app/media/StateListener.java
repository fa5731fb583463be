package app.media;

/**
 * A listener for a change in the scan state.
 */
public interface StateListener {

    /**
     * Called once per setState call, including repeats of the same state.
     */
    void onStateChanged(ScanState state);

}
