/*
 * Callback receiving the result a popup dialog was closed with.
 */
package se.braravo.android.gui;

public interface PopupDialogListener {

	public static enum PopupResult {
		OK,
		Yes,
		No,
	}
	
	public void onPopupClosed(PopupDialogListener.PopupResult result);
}
