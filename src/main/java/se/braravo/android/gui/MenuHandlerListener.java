package se.braravo.android.gui;

/**
 * This interface can be applied to activities when using a menu handler. It's used to call
 * a subclasses overided onMenuItemClicked(identifier) method.
 *
 */
public interface MenuHandlerListener {
	/**
	 * To be implemented by classes using this interface, this method is called
	 * when a menu item is clicked. It returns true if the click has been
	 * handled.
	 * @param identifier The identifier of the item clicked.
	 * @return true if the click has been handled, otherwise false.
	 */
	public boolean onMenuItemClicked(String identifier);
}
