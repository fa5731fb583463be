package app.playback.state;

/** Indicates why the media player is paused. */
public enum PauseReason
{
	/**
	 * Pause requested by the user, as opposed to focus loss.
	 */
	UserRequest,

	FocusLoss;
}
