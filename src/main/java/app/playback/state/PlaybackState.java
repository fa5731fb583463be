package app.playback.state;

public enum PlaybackState
{
	/** State is not yet known. */
	NotAssigned,

	Retrieving,

	/** Media player is stopped. */
	Stopped,

	/** Media player is preparing. */
	Preparing,

	/** Player is playing. */
	Playing,

	/** Media player paused. */
	Paused,

	/**
	 * Callers pause first in this state; resume falls back to previousState.
	 */
	Waiting,

	Rewinding;
}
