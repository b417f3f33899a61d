/*
 * Abstract base for dialog factories that keeps the activity, game context, main view and popup
 * view from construction in protected fields for subclasses. The dialog controller is set later
 * through setDialogController.
 */
package se.braravo.fiveinline;

import android.app.Activity;
import android.view.ViewGroup;

import se.braravo.android.gui.DialogController;
import se.braravo.android.gui.DialogFactory;

public abstract class FIL_DialogFactory implements DialogFactory {
	
	protected DialogController mDialogController;
	protected Activity mActivity;
	protected GameContext mGameContext;
	protected ViewGroup mMainView;
	protected ViewGroup mPopupView;

	public FIL_DialogFactory(Activity activity, GameContext gameContext, ViewGroup mainView, ViewGroup popupView) {
		mActivity = activity;
		mGameContext = gameContext;
		mMainView = mainView;
		mPopupView = popupView;
	}
	
	@Override
	public void setDialogController(DialogController controller) {
		// FIL_DialogManager calls this in its constructor before it creates any popup or dialog,
		// so the factory already holds the controller when it builds them.
		mDialogController = controller;
	}
}
