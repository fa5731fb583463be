package app.ui.contracts;

/**
 * Marker of a library activity whose pages may show the ABC letter index; its abc_spacer is shown
 * when ABC listing is on.
 */
public interface AbcListingHost {
}
