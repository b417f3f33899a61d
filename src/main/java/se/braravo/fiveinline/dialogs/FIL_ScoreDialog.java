/*
 * Shows win, draw and loss counts with percentages, game times and win streaks read from
 * GameStatistics, always for difficulty level 0. The statistics are loaded once in the constructor
 * and read again only after the user confirms a reset, since the activation hooks do nothing. The
 * reset button opens a yes/no question, and only the positive answer clears and reloads the
 * figures. The close button asks the dialog controller to go back.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

import se.braravo.android.gui.Dialog;
import se.braravo.android.gui.DialogController;
import se.braravo.android.tools.StringTools;
import se.braravo.fiveinline.R;
import se.braravo.fiveinline.game.GameStatistics;

/**
 * Shows the stored game statistics and lets the user reset them.
 * 
 */
public class FIL_ScoreDialog extends Dialog
{
	/**
	 * Never changed from 0, so every figure is for level 0, the level FIL_PlayDialog gives AI
	 * opponents.
	 */
	private int mDifficultyLevel = 0;
	private View mView;
	private TextView mPlayedGames;
	private TextView mVictories, mVictoriesPercentage;
	private TextView mDraws, mDrawsPercentage;
	private TextView mLosses, mLossesPercentage;
	private TextView mBestTime, mAverageTime;
	private TextView mWinStreak, mBestWinStreak;
	private TextView mCloseDialogButton;
	private GameStatistics mStats;

	public FIL_ScoreDialog(Activity activity, DialogController controller)
	{
		super(activity, controller);

		LayoutInflater vi = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = vi.inflate(R.layout.score_layout, null);

		mPlayedGames = (TextView)mView.findViewById(R.id.score_playedGames);
		mVictories = (TextView)mView.findViewById(R.id.score_victories);
		mVictoriesPercentage = (TextView)mView.findViewById(R.id.score_victoriesPercentage);
		mDraws = (TextView)mView.findViewById(R.id.score_draws);
		mDrawsPercentage = (TextView)mView.findViewById(R.id.score_drawsPercentage);
		mLosses = (TextView)mView.findViewById(R.id.score_losses);
		mLossesPercentage = (TextView)mView.findViewById(R.id.score_lossesPercentage);
		mBestTime = (TextView)mView.findViewById(R.id.score_bestTime);
		mAverageTime = (TextView)mView.findViewById(R.id.score_avgTime);
		mWinStreak = (TextView)mView.findViewById(R.id.score_winStreak);
		mBestWinStreak = (TextView)mView.findViewById(R.id.score_bestWinStreak);

		// Loaded before updateStats so the views are filled as soon as the dialog is built.
		mStats = GameStatistics.load(getApplicationContext());
		updateStats();

		TextView buttonResetStats = (TextView)mView.findViewById(R.id.score_buttonReset);
		buttonResetStats.setOnClickListener(onResetClicked);
		
		// getView returns mView, so this lookup works only because mView was inflated above.
		mCloseDialogButton = (TextView) getView().findViewById(R.id.score_closeButton);
		mCloseDialogButton.setOnClickListener(mOnCloseDialog);
	}

	View.OnClickListener onResetClicked = new View.OnClickListener(){
		public void onClick(View v){
			Context context = FIL_ScoreDialog.this.getApplicationContext();
			AlertDialog.Builder builder = new AlertDialog.Builder(FIL_ScoreDialog.this.getActivity());
			builder.setMessage(context.getString(R.string.score_resetQuestion));
			builder.setPositiveButton(context.getString(R.string.score_resetYes), yesNoResponse);
			builder.setNegativeButton(context.getString(R.string.score_resetNo), yesNoResponse);
			builder.show();
		}
	};

	private DialogInterface.OnClickListener yesNoResponse = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			// The negative button leaves the statistics untouched.
			if(whichButton == AlertDialog.BUTTON_POSITIVE){
				GameStatistics.reset(FIL_ScoreDialog.this.getActivity());
				// Reloaded from storage after the reset rather than zeroed in memory, so the view
				// shows whatever the reset left stored.
				mStats = GameStatistics.load(FIL_ScoreDialog.this.getApplicationContext());
				updateStats();
			}
		}
	};

	private void updateStats()
	{
		// When no statistics are loaded, the views keep whatever text the layout holds.
		if(mStats != null)
		{
			// The "0.0" pattern gives one decimal, so a win percentage of 66.666 is shown as
			// "(66.7%)".
			DecimalFormat decFormat = new DecimalFormat("0.0");
			mPlayedGames.setText("" + mStats.getNumPlayedGames(mDifficultyLevel));
			mVictories.setText("" + mStats.getNumWonGames(mDifficultyLevel));
			mVictoriesPercentage.setText("(" + decFormat.format(mStats.getWinPercentage(mDifficultyLevel)) + "%)");
			mDraws.setText("" + mStats.getNumDraws(mDifficultyLevel));
			mDrawsPercentage.setText("(" + decFormat.format(mStats.getDrawPercentage(mDifficultyLevel)) + "%)");
			mLosses.setText("" + mStats.getNumLostGames(mDifficultyLevel));
			mLossesPercentage.setText("(" + decFormat.format(mStats.getLossPercentage(mDifficultyLevel)) + "%)");

			double bestTime = mStats.getBestGameTime(mDifficultyLevel);
			// A best time of zero or less shows " - "; the average time is formatted whatever its
			// value.
			if(bestTime>0)
				mBestTime.setText(StringTools.secondsToText(bestTime));
			else
				mBestTime.setText(" - ");
			mAverageTime.setText(StringTools.secondsToText(mStats.getAverageGameTime(mDifficultyLevel)));

			mWinStreak.setText("" + mStats.getWinStreak(mDifficultyLevel));
			mBestWinStreak.setText("" + mStats.getBestWinStreak(mDifficultyLevel));
		}
	}
	
    private View.OnClickListener mOnCloseDialog = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getDialogController().onBack();
		}
    };

	@Override
	public final View getView() { return mView; }

	@Override
	public void onDialogActivating() {}

	@Override
	public void onDialogActivated() {}

	@Override
	public void onDialogDeactivated() {}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}
}
