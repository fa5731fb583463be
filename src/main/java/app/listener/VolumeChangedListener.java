package app.listener;

/**
 * Declares no methods; VolumeViewBase casts holders of it to PageVolume.
 */
public interface VolumeChangedListener {
}
