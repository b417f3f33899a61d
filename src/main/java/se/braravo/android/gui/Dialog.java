package se.braravo.android.gui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Base class for the screens managed by a DialogController stack. Subclasses supply the view and
 * the lifecycle callbacks.
 */
public abstract class Dialog {
	/**
	 * Only a flag for subclasses and the controller; nothing in this class reads it.
	 */
	private boolean mEnabled = false;
	private DialogController mDialogController;
	private Activity mActivity;
	
	public Dialog(Activity activity, DialogController dialogController) {
		mActivity = activity;
		mDialogController = dialogController;
	}
	
	public final void enable() {
		mEnabled = true;		
	}
	
	public final void disable() {
		mEnabled = false;
	}
	
	public final boolean isEnabled() {
		return mEnabled;
	}
	
	public final Context getApplicationContext() {
		return mActivity.getApplicationContext();
	}
	
	/**
	 * Get the dialog controller which handles the dialog stack. 
	 * 
	 * @return the dialog controller
	 */
	public final DialogController getDialogController() {
		return mDialogController;
	}
	
	public final Activity getActivity() {
		return mActivity;
	}
	
	/**
	 * Asks the dialog controller to close this dialog.
	 */
	public final void closeDialog() {
		// Closing goes through the controller's back handling rather than popping directly, so the
		// controller decides what is shown next.
		mDialogController.onBack();
	}
	
	/**
	 * Called when the dialog should be activated, called after onDialogActivating. When the function is returning
	 * the dialog might have had time to be fully shown.
	 */
	public abstract void onDialogActivated();

	/**
	 * Called when the dialog should be activated, called before onDialogActivated. When the function is returning
	 * the dialog is already added in the view hierarchoy and showing (but can still be fading in).
	 */
	public abstract void onDialogActivating();
	
	/**
	 * Called when the dialog has been deactivated.
	 */
	public abstract void onDialogDeactivated();		
	
	/**
	 * Called when application activity is paused.
	 */
	public abstract void onPause();

	/**
	 * Called when application activity is resumed.
	 */
	public abstract void onResume();

	public abstract View getView();
	
	/**
	 * Handle back pressed events etc.
	 */
	public boolean handleBackPressed() {
		return false;
	}
	
	public void onSwipeLeft() {}
	public void onSwipeRight() {}
	public void onSwipeUp() {}
	public void onSwipeDown() {}
	
	public void onShow() {}
	public void onHide() {}
}
