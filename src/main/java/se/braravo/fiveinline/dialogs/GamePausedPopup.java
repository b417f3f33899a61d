/*
 * Pause menu overlay with buttons to go back, open settings, resign and continue. Going back and
 * continuing are forwarded to a GamePausedController set after construction with setController,
 * while settings and resign open nested popups over the same frame. The resign popup reports its
 * answer through onResignListener, and only a Yes calls resignLevel. handleBackPressed closes an
 * open nested popup first and otherwise returns false, leaving the back press to the caller.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.braravo.android.gui.DialogFactory;
import se.braravo.android.gui.PopupDialog;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.R;

public class GamePausedPopup extends PopupDialog
{
	private GamePausedController mController;
	private GameSettingsPopup mSettingsPopup;
	private GameResignPopup mResignPopup;

	private TextView mButtonGoBack;
	private TextView mButtonSettings;
	private TextView mButtonResign;
	private TextView mButtonContinue;

	
	public GamePausedPopup(Activity activity, ViewGroup frameLayout, PopupDialogListener listener, GameContext context, DialogFactory factory) 
	{
		super(activity, frameLayout, listener);
		setLayoutAndDialog(R.layout.game_paused_layout, R.id.gamePaused_dialog);
		
		// Field initialisers run before the constructor body, so onResignListener is already set
		// when it is passed here.
		mResignPopup = new GameResignPopup(activity, frameLayout, onResignListener);
		
		// The factory is tried first; if it throws or yields nothing, the settings popup is built
		// directly with the same listener and the game context.
		try {
			mSettingsPopup = (GameSettingsPopup) factory.createPopup(GameSettingsPopup.class, mSettingsListener);
		} catch(Exception e){}
		if(mSettingsPopup == null)
			mSettingsPopup = new GameSettingsPopup(activity, frameLayout, mSettingsListener, context);		
		
		mButtonGoBack = (TextView)getView().findViewById(R.id.gamePaused_goBackButton);
		mButtonSettings = (TextView)getView().findViewById(R.id.gamePaused_settingsButton);
		mButtonResign = (TextView)getView().findViewById(R.id.gamePaused_resignButton);
		mButtonContinue = (TextView)getView().findViewById(R.id.gamePaused_continueButton);
		
		mButtonGoBack.setOnClickListener(mOnButtonClicked);
		mButtonSettings.setOnClickListener(mOnButtonClicked);
		mButtonResign.setOnClickListener(mOnButtonClicked);
		mButtonContinue.setOnClickListener(mOnButtonClicked);
		
		mCloseDialogButton = (TextView) getView().findViewById(R.id.gamePaused_closeButton);
		mCloseDialogButton.setOnClickListener(mOnCloseDialog);
	}
	
	public void setController(GamePausedController controller){
		mController = controller;	
	}
	
	@Override
	protected void onDialogAttached() {}

	@Override
	protected void onDialogActivating() {}

	@Override
	protected void onDialogActivated() {}

	@Override
	protected void onDialogDeactivating() {}

	@Override
	public boolean handleBackPressed(){
		// Handle back pressed to see if a sub-dialog is open.
		if(mSettingsPopup.isOpen()){
			mSettingsPopup.closeView();
			return true;
		}
		else if(mResignPopup.isOpen()){
			mResignPopup.closeView();
			return true;
		}
		return false;
	}

	private View.OnClickListener mOnButtonClicked = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			// One listener serves all four buttons and tells them apart by view identity; Go back
			// and Continue do nothing while no controller is set.
			if(v == mButtonGoBack){
				if(mController!=null)
					mController.goBack();
			}
			else if(v == mButtonSettings){
				// Opening is skipped when the popup is already open, so repeated taps do not
				// reopen it.
				if(!mSettingsPopup.isOpen())
					mSettingsPopup.openView();
			}
			else if(v == mButtonResign){
				if(!mResignPopup.isOpen())
					mResignPopup.openView();
			}
			else if(v == mButtonContinue){
				if(mController != null)
					mController.continuePlaying();
			}
		}
	};
	
	private PopupDialogListener onResignListener = new PopupDialogListener()
	{
		@Override
		public void onPopupClosed(PopupResult result)  {
			if(result == PopupResult.Yes){
				if(mController != null)
					mController.resignLevel();
			}
		}    	
	};
	
	private PopupDialogListener mSettingsListener = new PopupDialogListener()
	{
		@Override
		public void onPopupClosed(PopupResult result)  {}    	
	};

    private TextView mCloseDialogButton;
    private View.OnClickListener mOnCloseDialog = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The close button acts as Continue.
			mController.continuePlaying();
		}
    };	
}
