package app.contract;

/** Marker interface of a dialog that hands a choice on to its owner; it has no methods. */
public interface DialogEventListener {
}
