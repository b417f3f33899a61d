package se.braravo.android.gui;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used to handle open and closing of menus and a listener for when
 * menu items are clicked.
 *
 */
public class MenuHandler {
	/**
	 * All menu activations are stored in this map.
	 */
	private Map<String, Boolean> mMenuActivation = new HashMap<String, Boolean>();
	
	/**
	 * The listener to report when a menu item is clicked.
	 */
	private MenuHandlerListener mMenuHandlerListener;
	
	/**
	 * The parent activity for this menu.
	 */
	private Activity mAppActivity;
	
	/**
	 * A code indicating a open menu request.
	 */
	private final int OPEN_MENU = 8344;
	
	/**
	 * If a menu is open, this variable holds true.
	 */
	private boolean mMenuOpened = false;
	
	/**
	 * Create a new MenuHandler with the supplied activity and at the same time a listener for
	 * that activity.
	 * @param activity The activity in which the menu is running.
	 * @param menuHandlerListener a listener that forwards menu clicks to.
	 */
	public MenuHandler(Activity activity, MenuHandlerListener menuHandlerListener) {
		mAppActivity = activity;
		this.mMenuHandlerListener = menuHandlerListener;
	}
	
	/**
	 * Open the menu with the basic menu_layout layout.
	 */
	public final void openMenu() {
		mMenuOpened = true;
		Intent intent = new Intent(mAppActivity.getApplicationContext(), MenuActivity.class);
		// Every activation is passed as a boolean extra keyed by its name. Keys added later
		// override earlier ones with the same name.
		for (Map.Entry<String, Boolean> e : mMenuActivation.entrySet()) intent.putExtra(e.getKey(), e.getValue());
		mAppActivity.startActivityForResult(intent, OPEN_MENU);
	}
	
	/**
	 * Open the menu with the supplied layout id.
	 * @param layoutID The layout id for the xml file to use as the menu.
	 */
	public final void openMenu(int layoutID) {
		mMenuOpened = true;
		Intent intent = new Intent(mAppActivity.getApplicationContext(), MenuActivity.class);
		for (Map.Entry<String, Boolean> e : mMenuActivation.entrySet()) intent.putExtra(e.getKey(), e.getValue());
		// This extra is read by MenuActivity to choose the layout.
		intent.putExtra("layoutID", layoutID);
		mAppActivity.startActivityForResult(intent, OPEN_MENU);
	}
	
	/**
	 * Should be called from the parent activity when a result has been returned from the intent called.
	 * @param requestCode request code sent from the intent.
	 * @param resultCode result code sent by the intent.
	 * @param data intent that has been sent back.
	 * @return true if the result was handled of this menu, false if no result was sent back or if missed.
	 */
	public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == OPEN_MENU) {
			// Any result for this request code closes the menu state, including a cancel.
			mMenuOpened = false;
			if (resultCode == Activity.RESULT_OK && data != null) {
				String identifier = data.getStringExtra("identifier");
				// A result with no identifier, or with "quit", finishes the parent activity
				// instead of reaching the listener. So does a missing listener.
				if (identifier != null && !identifier.equals("quit") && mMenuHandlerListener != null) {
					return mMenuHandlerListener.onMenuItemClicked(identifier);
				} else {
					mAppActivity.finish();
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Clear menu activations previously set using <code>setMenuActivation</code>.
	 */
	public final void clearMenuActivations() {
		mMenuActivation.clear();
	}
	
	/**
	 * Add an activation to the menu.
	 * @param identifier The name of the activation.
	 * @param value the value which the activation will hold.
	 */
	public final void setMenuActivation(String identifier, boolean value) {
		mMenuActivation.put(identifier, value);
	}
	
	/**
	 * To check if a menu is already open, otherwise open a new
	 * menu on top of the old one which would be really silly.
	 * @return true if a menu is open, false if not.
	 */
	public final boolean isMenuOpen() {
		return mMenuOpened;
	}
}
