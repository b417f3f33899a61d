/*
 * Callbacks for settings changes and requests to open the menu.
 */
package se.braravo.android.gui;

public interface ActivityHandlerListener {
	public void onSettingsChanged();
	public void onOpenMenu();
}
