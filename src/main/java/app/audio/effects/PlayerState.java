/*
 * Lifecycle states SoundEffectPlayer tracks for its MediaPlayer, starting at NotAssigned.
 */
package app.audio.effects;

public enum PlayerState {

	NotAssigned,
	Stopped,
	Prepared,
	Playing,
	Paused;

	PlayerState()
	{
	}
}
