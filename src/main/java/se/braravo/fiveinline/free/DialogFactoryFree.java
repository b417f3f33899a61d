/*
 * Builds the full-screen dialogs and popups for the free variant from a requested class. The
 * full-screen dialogs are the shared ones. The paused, quit and settings popups are replaced by
 * their ad-bearing free subclasses, while the results popup stays shared. Constructor arguments
 * come from fields inherited from the base factory.
 */
package se.braravo.fiveinline.free;

import android.app.Activity;
import android.view.ViewGroup;

import se.braravo.android.gui.Dialog;
import se.braravo.android.gui.PopupDialog;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.FIL_DialogFactory;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.dialogs.FIL_AboutDialog;
import se.braravo.fiveinline.dialogs.FIL_InstructionsDialog;
import se.braravo.fiveinline.dialogs.FIL_MenuDialog;
import se.braravo.fiveinline.dialogs.FIL_PlayDialog;
import se.braravo.fiveinline.dialogs.FIL_ScoreDialog;
import se.braravo.fiveinline.dialogs.GamePausedPopup;
import se.braravo.fiveinline.dialogs.GameQuitPopup;
import se.braravo.fiveinline.dialogs.GameResultsView;
import se.braravo.fiveinline.dialogs.GameSettingsPopup;

public class DialogFactoryFree extends FIL_DialogFactory
{
    public DialogFactoryFree(Activity iActivity, GameContext iGameContext, ViewGroup iMainView, ViewGroup iPopupView)
    {
        super(iActivity, iGameContext, iMainView, iPopupView);
    }

    @Override
    public Dialog createDialog(Class<? extends Dialog> iClass)
    {
        // Matching compares class identity, so a subclass of a listed dialog is not recognized and
        // falls through to null.
        if(iClass == FIL_MenuDialog.class)
            return new FIL_MenuDialog(mActivity, mDialogController, mGameContext, mMainView);
        else if(iClass == FIL_AboutDialog.class)
            return new FIL_AboutDialog(mActivity, mDialogController);
        else if(iClass == FIL_ScoreDialog.class)
            return new FIL_ScoreDialog(mActivity, mDialogController);
        else if(iClass == FIL_PlayDialog.class)
            return new FIL_PlayDialog(mActivity, mDialogController, mGameContext);
        else if(iClass == FIL_InstructionsDialog.class)
            return new FIL_InstructionsDialog(mActivity, mDialogController);

        // An unlisted class yields null, so callers must handle a null dialog.
        return null;
    }

    @Override
    public PopupDialog createPopup(Class<? extends PopupDialog> iClass, PopupDialogListener iPopupListener)
    {
        // The paused popup is the only one that is also handed this factory.
        if(iClass == GamePausedPopup.class)
            return new GamePausedPopupFree(mActivity, mPopupView, iPopupListener, mGameContext, this);
        else if(iClass == GameResultsView.class)
            return new GameResultsView(mActivity, mPopupView, iPopupListener, mGameContext);
        else if(iClass == GameQuitPopup.class)
            return new GameQuitPopupFree(mActivity, mPopupView, iPopupListener);
        else if(iClass == GameSettingsPopup.class)
            return new GameSettingsPopupFree(mActivity, mPopupView, iPopupListener, mGameContext);

        // Same null result for unlisted classes as createDialog.
        return null;
    }
}
