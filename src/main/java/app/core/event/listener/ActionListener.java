package app.core.event.listener;

/**
 * Told when the user starts and stops dragging the main pager.
 */
public interface ActionListener {

    void onDragStarted();

    void onDragFinished();
}
