/*
 * Yes/no overlay for quitting. Tapping Yes closes it with a Yes result, while No, any other view
 * it listens to, and the close button all close it with No; the listener passed to the constructor
 * receives the result.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.braravo.android.gui.PopupDialog;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.R;

/**
 * Popup asking the user to confirm quitting.
 * 
 */
public class GameQuitPopup extends PopupDialog implements View.OnClickListener
{
	private TextView mQuitYes;
	private TextView mQuitNo;

	public GameQuitPopup(Activity activity, ViewGroup frameLayout, PopupDialogListener listener) 
	{
		super(activity, frameLayout, listener);
		setLayoutAndDialog(R.layout.popup_quit, R.id.gameQuit_popup);
		
		mQuitYes = (TextView) getView().findViewById(R.id.gameQuit_yes);
		mQuitNo = (TextView) getView().findViewById(R.id.gameQuit_no);

		// The popup itself is the click listener for both answer buttons.
		mQuitYes.setOnClickListener(this);
		mQuitNo.setOnClickListener(this);
		
		mCloseDialogButton = (TextView) getView().findViewById(R.id.gameQuit_closeButton);
		mCloseDialogButton.setOnClickListener(mOnCloseDialog);
	}
	
	@Override
	public void onClick(View v) {
		if(v == mQuitYes)
			closeView(PopupDialogListener.PopupResult.Yes);
		else
			closeView(PopupDialogListener.PopupResult.No);
	}

    @Override
	protected void onDialogAttached(){
    	// This makes the two buttons the same size.
    	int width = mQuitYes.getWidth();
    	if(mQuitNo.getWidth() > width)
    		width = mQuitNo.getWidth();
    	if(width > 0){
    		mQuitYes.setWidth(width);
    		mQuitNo.setWidth(width);
    	}
    }
    
	@Override
	protected void onDialogActivating() {}
	@Override
	protected void onDialogActivated() {}
	@Override
	protected void onDialogDeactivating() {}

    private TextView mCloseDialogButton;
    private View.OnClickListener mOnCloseDialog = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			closeView(PopupDialogListener.PopupResult.No);
		}
    };
}
