/*
 * Shows a yes/no resign confirmation popup and reports the choice to the popup listener through
 * closeView. Both answer labels share one click handler. Whenever the dialog is attached or
 * activated, the two labels are widened to match the wider one.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.braravo.android.gui.PopupDialog;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.R;

public class GameResignPopup extends PopupDialog implements View.OnClickListener
{
    private TextView mResignYes;
    private TextView mResignNo;

    public GameResignPopup(Activity iActivity, ViewGroup iPopupView, PopupDialogListener iPopupListener)
    {
        super(iActivity, iPopupView, iPopupListener);

        setLayoutAndDialog(R.layout.game_resign_layout, R.id.gameResign_dialog);
        setInAnimation(R.anim.alpha_in_quick);
        setOutAnimation(R.anim.alpha_out_quick);

        mResignYes = (TextView)getView().findViewById(R.id.gameResign_yes);
        mResignNo = (TextView)getView().findViewById(R.id.gameResign_no);

        mResignYes.setOnClickListener(this);
        mResignNo.setOnClickListener(this);
    }

    @Override
    protected void onDialogActivated()
    {
        // Takes the larger of the two measured widths. A result of zero means the labels have no
        // measured width yet, so nothing changes. Example: widths 120 and 90 set both labels to
        // 120.
        int width = mResignYes.getWidth();
        if(mResignNo.getWidth() > width)
            width = mResignNo.getWidth();
        if(width > 0)
        {
            mResignYes.setWidth(width);
            mResignNo.setWidth(width);
        }
    }

    @Override
    protected void onDialogActivating()
    {
    }

    @Override
    protected void onDialogAttached()
    {
        // Same width equalizing as onDialogActivated, applied when the dialog is attached.
        int width = mResignYes.getWidth();
        if(mResignNo.getWidth() > width)
            width = mResignNo.getWidth();
        if(width > 0)
        {
            mResignYes.setWidth(width);
            mResignNo.setWidth(width);
        }
    }

    @Override
    protected void onDialogDeactivating()
    {
    }

    @Override
    public void onClick(View iV)
    {
        // Any click other than the yes label, including the no label, closes with No.
        if(iV == mResignYes)
            closeView(PopupDialogListener.PopupResult.Yes);
        else
            closeView(PopupDialogListener.PopupResult.No);
    }
}
