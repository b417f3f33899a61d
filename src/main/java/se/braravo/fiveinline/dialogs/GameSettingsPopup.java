/*
 * Edits the play-sounds and show-moves options in a popup. Each time the popup activates, the
 * checkboxes are loaded from the game context's settings. Each time it deactivates, their states
 * are written back, applied to the sound engine and saved. Both the save button and the close
 * button close with the OK result.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import se.braravo.android.gui.PopupDialog;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.R;
import se.braravo.fiveinline.game.FIL_Settings;

public class GameSettingsPopup extends PopupDialog
{
    private GameContext mGameContext;

    private CheckBox mPlaySounds;
    private CheckBox mShowMoves;
    private TextView mCloseDialogButton;

    public GameSettingsPopup(Activity iActivity, ViewGroup iPopupView, PopupDialogListener iPopupListener, GameContext iGameContext)
    {
        super(iActivity, iPopupView, iPopupListener);

        mGameContext = iGameContext;

        setLayoutAndDialog(R.layout.game_settings_layout, R.id.gameSettings_dialog);

        TextView buttonSave = (TextView) getDialog().findViewById(R.id.gameSettings_buttonSave);
        buttonSave.setOnClickListener(mOnOKButtonClicked);

        mPlaySounds = (CheckBox)(getDialog().findViewById(R.id.gameSettings_playSounds));
        mShowMoves = (CheckBox)(getDialog().findViewById(R.id.gameSettings_showMoves));

        // The close button is looked up through getView, while the other controls are looked up
        // through getDialog.
        mCloseDialogButton = (TextView)getView().findViewById(R.id.gameSetting_closeButton);
        mCloseDialogButton.setOnClickListener(mOnCloseDialog);
    }

    @Override
    protected void onDialogActivated()
    {
    }

    @Override
    protected void onDialogActivating()
    {
        // Reloading on every activation makes the checkboxes show the stored values, even if they
        // changed since the popup last opened.
        loadSettings();
    }

    @Override
    protected void onDialogAttached()
    {
    }

    @Override
    protected void onDialogDeactivating()
    {
        // Saving here rather than in the button handlers stores the values whichever button closes
        // the popup.
        saveSettings();
    }

    private View.OnClickListener mOnOKButtonClicked = new View.OnClickListener()
    {
        @Override
        public void onClick(View iV)
        {
            closeView(PopupDialogListener.PopupResult.OK);
        }
    };

    private View.OnClickListener mOnCloseDialog = new View.OnClickListener()
    {
        @Override
        public void onClick(View iV)
        {
            // Returns the same result as the save button, so the listener cannot tell the two
            // apart.
            closeView(PopupDialogListener.PopupResult.OK);
        }
    };

    private void loadSettings()
    {
        FIL_Settings settings = mGameContext.getSettings();

        mPlaySounds.setChecked(settings.getPlaySounds());
        mShowMoves.setChecked(settings.getShowMoves());
    }

    private void saveSettings()
    {
        FIL_Settings settings = mGameContext.getSettings();

        // The values are set before the sound engine reads getPlaySounds back, and they are
        // persisted last.
        settings.setPlaySounds(mPlaySounds.isChecked());
        settings.setShowMoves(mShowMoves.isChecked());
        // The engine's sound engine follows the setting at once, not only after a restart.
        mGameContext.getEngine().getSoundEngine().enableSounds(settings.getPlaySounds());

        settings.save(getActivity());
    }
}
