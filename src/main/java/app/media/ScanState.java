package app.media;

/**
 * The states of a media store scan.
 */
public enum ScanState {
    /**
     * The watcher starts Idle, then goes Running on a change, then Prepared.
     */
    Idle,
    Running,
    Prepared,
    Done,
    Cancelled
}
