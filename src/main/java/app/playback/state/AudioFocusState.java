package app.playback.state;

/** Enumeration to capture the state of our application with regard to audio focus. */
public enum AudioFocusState
{
	/** We don't have audio focus, and can't duck. */
	NoFocusNoDuck,

	/**
	 * We don't have focus, but can play at a low volume ("ducking").
	 */
	NoFocusCanDuck,

	/** We have full audio focus. */
	Focused;
}
