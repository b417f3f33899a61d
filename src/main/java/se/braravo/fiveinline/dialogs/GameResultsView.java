/*
 * Fills in the end-of-game results popup: player names and portraits, the winner line, the game
 * time, a random victory or loss message, and unlock progress. The caller must call setup with the
 * finished game state and an unlock count before the popup activates. onDialogActivating then runs
 * displayResult, which reads those fields each time the popup opens. The continue button only
 * closes the popup.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

import se.braravo.android.gui.PopupDialog;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.android.tools.StringTools;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.R;
import se.braravo.fiveinline.game.GameState;
import se.braravo.fiveinline.players.PlayerInfo;
import se.braravo.fiveinline.players.PlayerProfile;

public class GameResultsView extends PopupDialog
{
    private GameContext mGameContext;

    private GameState   mGameState;

    /**
     * Set by setup. It guards displayResult, so activating before setup leaves the layout
     * untouched.
     */
    private boolean     mInitialized = false;
    /**
     * Unlock count from setup: 0 selects the unlocked string, a negative value selects the
     * not-unlocked string, and a positive value is printed as a count. See displayResult.
     */
    private int         mUnlockCount = -1;

    public GameResultsView(Activity iActivity, ViewGroup iPopupView, PopupDialogListener iPopupListener, GameContext iGameContext)
    {
        super(iActivity, iPopupView, iPopupListener);

        mGameContext = iGameContext;

        setLayoutAndDialog(R.layout.game_results_layout, R.id.gameResults_dialog);

        TextView buttonContinue = (TextView) getDialog().findViewById(R.id.gameResults_buttonContinue);
        buttonContinue.setOnClickListener(onContinueButton);
    }

    @Override
    protected void onDialogActivating()
    {
        if(mInitialized)
            displayResult();
    }

    @Override
    protected void onDialogActivated()
    {
    }

    @Override
    protected void onDialogAttached()
    {
    }

    @Override
    protected void onDialogDeactivating()
    {
    }

    /**
     * Only stores the state and count for the next activation; it does not refresh a popup that is
     * already showing.
     */
    public void setup(GameState iGameState, int iNumUnlockPlayers)
    {
        mGameState = iGameState;
        mUnlockCount = iNumUnlockPlayers;
        mInitialized = true;
    }

    private View.OnClickListener onContinueButton = new View.OnClickListener()
    {
        @Override
        public void onClick(View iV)
        {
            closeView();
        }
    };

    private void displayResult()
    {
        if(mInitialized)
        {
            ViewGroup view = getDialog();

            // Index 0 is the left player and 1 the right, matching winner values 1 and 2 below.
            PlayerInfo playerLeft = mGameState.getPlayerInfo(0);
            PlayerInfo playerRight = mGameState.getPlayerInfo(1);

            TextView playerLeftName = (TextView) view.findViewById(R.id.gameResults_name1);
            TextView playerRightName = (TextView) view.findViewById(R.id.gameResults_name2);

            playerLeftName.setText(playerLeft.getName());
            playerRightName.setText(playerRight.getName());

            ImageView playerLeftImage = (ImageView) view.findViewById(R.id.gameResults_portrait1);
            ImageView playerRightImage = (ImageView) view.findViewById(R.id.gameResults_portrait2);

            PlayerProfile profileLeft = mGameContext.getPlayerManager().getProfile(playerLeft);
            PlayerProfile profileRight = mGameContext.getPlayerManager().getProfile(playerRight);
            // A portrait is set only when a profile with a bitmap exists; otherwise the image view
            // keeps whatever it already shows.
            if(profileLeft != null && profileLeft.getBitmap() != null)
                playerLeftImage.setImageBitmap(profileLeft.getBitmap());
            if(profileRight != null && profileRight.getBitmap() != null)
                playerRightImage.setImageBitmap(profileRight.getBitmap());

            TextView winner = (TextView) view.findViewById(R.id.gameResults_winner);

            // Winner: 1 = left player, 2 = right player, otherwise a draw
            if(mGameState.getWinner() == 1)
                winner.setText(playerLeft.getName() + " " + getActivity().getString(R.string.gameresults_wins));
            else if(mGameState.getWinner() == 2)
                winner.setText(playerRight.getName() + " " + getActivity().getString(R.string.gameresults_wins));
            else
                winner.setText(getActivity().getString(R.string.gameresults_draw));

            TextView time = (TextView) view.findViewById(R.id.gameResults_time);
            time.setText(StringTools.secondsToText(mGameState.getGameTime()));

            TextView game_msg = (TextView) view.findViewById(R.id.gameResults_resultMessage);
            // A winner of 1 or 2 maps to player index 0 or 1 through result - 1, so a winner of 2
            // checks the right player. A human winner selects the victory messages; a non-human
            // winner selects the loss messages.
            int result = mGameState.getWinner();
            if(result == 0)
                game_msg.setText(getActivity().getString(R.string.gameresults_draw_message));
            else
            {
                String[] result_arr;
                if(mGameState.getPlayerInfo(result - 1).isHuman())
                    result_arr = getActivity().getResources().getStringArray(R.array.gameresults_victory_messages);
                else
                    result_arr = getActivity().getResources().getStringArray(R.array.gameresults_loss_messages);
                Random randomGenerator = new Random();
                // nextInt throws IllegalArgumentException for a bound of zero, so both message
                // arrays must be non-empty.
                int index = randomGenerator.nextInt(result_arr.length);
                game_msg.setText(result_arr[index]);
            }

            TextView unlockMessage = (TextView) view.findViewById(R.id.gameResults_unlockMessage);
            // Example: a count of 3 shows "3 " followed by the plural string, and a count of 1
            // uses the singular string.
            if(mUnlockCount == 0)
                unlockMessage.setText(getActivity().getString(R.string.gameresults_unlocked));
            else if(mUnlockCount < 0)
                unlockMessage.setText(getActivity().getString(R.string.gameresults_notunlocked));
            else if(mUnlockCount > 1)
                unlockMessage.setText(mUnlockCount + " " + getActivity().getString(R.string.gameresults_lefttounlock_plural));
            else
                unlockMessage.setText(mUnlockCount + " " + getActivity().getString(R.string.gameresults_lefttounlock_singular));
        }
    }
}
