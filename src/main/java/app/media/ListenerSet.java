package app.media;

import app.debounce.ListenerList;

/**
 * A list of state listeners.
 */
public class ListenerSet extends ListenerList<StateListener> {}
