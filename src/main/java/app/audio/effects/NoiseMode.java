/*
 * Which noise clip SoundEffectPlayer has loaded: none, beginning or ending.
 */
package app.audio.effects;

public enum NoiseMode {

    NotAssigned,
    NoiseAtBeginnig,
    NoiseAtEnding;

    NoiseMode()
    {
    }

}
