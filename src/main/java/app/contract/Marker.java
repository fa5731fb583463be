package app.contract;

/** Marker interface without methods. */
public interface Marker {
}
