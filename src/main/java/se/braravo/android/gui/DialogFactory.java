package se.braravo.android.gui;

/**
 * Creates dialogs and popups by class. The controller is set through setDialogController so that
 * created dialogs can be given it.
 */
public interface DialogFactory {

	
	/**
	 * @param dialogClass 
	 * 			Name of dialog that shall be created
	 */
	public Dialog createDialog(Class<? extends Dialog> dialogClass);
	public PopupDialog createPopup(Class<? extends PopupDialog> popupClass, PopupDialogListener listener);
	public void setDialogController(DialogController dialogController);
}
