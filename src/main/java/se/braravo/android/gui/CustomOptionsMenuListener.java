package se.braravo.android.gui;

/**
 * Receives the item id of the chosen entry, or Menu.NONE for no choice, once the menu has finished
 * closing.
 */
public interface CustomOptionsMenuListener {
	public void onOptionSelected(int id);
}
