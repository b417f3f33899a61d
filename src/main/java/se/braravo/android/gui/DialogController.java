package se.braravo.android.gui;

/**
 * Owns the stack of visible dialogs and the animations used when switching between them.
 */
public interface DialogController {
	
	public enum DialogAnimationType {
		NoAnimation,
		InFromLeft,
		InFromRight,
		InFromTop,
		InFromBottom,
		AlphaIn
	}
	
	/**
	 * Set dialog.
	 * 
	 * @param dialog
	 *          to be set
	 * @param animationType
	 *          type of animation to use for new dialog
	 */
	public void setDialog(Dialog dialog, DialogAnimationType animationType);
	
	/**
	 * Push dialog.
	 * 
	 * @param dialog
	 *          to be pushed
	 * @param animationType
	 *          type of animation to use for new dialog
	 */
	public void pushDialog(Dialog dialog, DialogAnimationType animationType);
	
	/**
	 * Pop dialog.
	 */
	public void popDialog();
	
	/**
	 * Pop dialog silently (not informing the dialog/view that it's going to be hidden).
	 */
	public void popDialogSilently();
  
  /**
   * Called when question dialog is opened.
   */
  public void onQuitQuestionOpened();

  /**
   * Called when question dialog is closed.
   */
  public void onQuitQuestionClosed();
	
	/**
	 * Factory the dialogs use to create other dialogs and popups.
	 */
	public DialogFactory getDialogFactory();
	
	/**
	 * Dialog.closeDialog calls this.
	 */
	public void onBack();
}
