/*
 * Placements that ToastHelper.showToast maps to a gravity and an offset.
 */
package app.ui.toast;

public enum ToastPosition {
	Top,
	Center,
	Bottom,
	TopAtList,
	TopAtToolbar
}
