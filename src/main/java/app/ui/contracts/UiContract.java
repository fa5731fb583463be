package app.ui.contracts;

/**
 * Marker of the main screen (ShowcaseActivity). AppUtils.getPlayerController finds it through the
 * ServiceLocator's activity list.
 */
public interface UiContract {
}
