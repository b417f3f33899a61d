/*
 * Builds the new-game setup screen. Here the player enters a name and picks either a second human
 * or an AI opponent, browsed with left and right arrows. The constructor restores the last choices
 * from the "fiveinline_play" preferences, and onDialogDeactivated writes them back, so the form
 * reopens as it was left. Pressing Start either begins a game at once or, when storage holds a
 * started game that is not over, first asks whether to resume it or start anew. mCanClick gates
 * Start: it opens only in onDialogActivated and closes on deactivation and on each accepted press.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Random;

import se.braravo.android.gui.Dialog;
import se.braravo.android.gui.DialogController;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.R;
import se.braravo.fiveinline.game.GameState;
import se.braravo.fiveinline.game.GameStorage;
import se.braravo.fiveinline.players.PlayerInfo;
import se.braravo.fiveinline.players.PlayerProfile;

/**
 * Dialog controlling how the level is going to be set up.
 * 
 */
public class FIL_PlayDialog extends Dialog
{
	/**
	 * The AI opponent shown in the selector; the arrow listeners move it, startNewGame builds the
	 * AI player from it, and its type is saved as PreviousAIType.
	 */
	private PlayerProfile mCurrentProfile;
	private GameContext mGameContext;
    
    private TextView mAIName, mAIWins, mAIDraws, mAILosses;
	private CheckBox mAIChecked, mHumanChecked;
	private ImageView mAIImage;
	private RatingBar mAIRatingBar;
	private TextView mLeftArrow, mRightArrow;
	private LinearLayout mHumanSelection;
	private LinearLayout mAISelection;
	private EditText mEditPlayerName, mEditOpponentName;

	private View mView;
	/**
	 * False until the dialog reports activation, so Start presses before that are ignored.
	 */
	private boolean mCanClick = false;

	/**
	 * Arrow text colours: active when a profile exists on that side of the current one,
	 * deactivated otherwise.
	 */
	private int mActiveColor;
	private int mDeactiveColor;
	
	public FIL_PlayDialog(Activity activity, DialogController controller, GameContext context) {
		super(activity, controller);
		mGameContext = context;
		mActiveColor = activity.getResources().getColor(R.color.game_button_color);
		mDeactiveColor = activity.getResources().getColor(R.color.game_button_color_deactivated);
		
		LayoutInflater vi = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = vi.inflate(R.layout.play_layout, null);

		View startGameButton = mView.findViewById(R.id.createSingle_buttonStart);
		startGameButton.setOnClickListener(onStartClicked);

		mAIChecked = (CheckBox)mView.findViewById(R.id.createSingle_checkBox1);
		mHumanChecked = (CheckBox)mView.findViewById(R.id.createSingle_checkBox2);

		mHumanSelection = (LinearLayout)mView.findViewById(R.id.createSingle_humanSelection);
		mAISelection = (LinearLayout)mView.findViewById(R.id.createSingle_aiSelection);

		mEditPlayerName = (EditText)mView.findViewById(R.id.createSingle_player1Name);
		mEditOpponentName = (EditText)mView.findViewById(R.id.createSingle_player2Name);

		// First-run defaults are the two name strings from resources, an AI opponent, and AI type
		// 1.
		SharedPreferences prefs = getActivity().getSharedPreferences("fiveinline_play", Context.MODE_PRIVATE);
		String prevPlayerName = prefs.getString("PlayerName", getActivity().getString(R.string.createsingle_player1));
		String previousOpponentName = prefs.getString("OpponentName", getActivity().getString(R.string.createsingle_player2));
		boolean previousOpponentWasAI = prefs.getBoolean("PreviousOpponentWasAI", true);
		int previousAIType = prefs.getInt("PreviousAIType", 1);
		
		mEditPlayerName.setText(prevPlayerName);
		mEditOpponentName.setText(previousOpponentName);
		mAIChecked.setChecked(previousOpponentWasAI);
		mHumanChecked.setChecked(!previousOpponentWasAI);
		
		// Hides the section for the opponent kind not chosen; the two check listeners swap the
		// sections later.
		if(previousOpponentWasAI)
			mHumanSelection.setVisibility(View.INVISIBLE);
		else
			mAISelection.setVisibility(View.INVISIBLE);
		
        mAIImage = (ImageView)mView.findViewById(R.id.createSingle_aiPortrait);
        mAIName = (TextView)mView.findViewById(R.id.createSingle_aiName);
        mAIWins = (TextView)mView.findViewById(R.id.createSingle_aiWins);
        mAIDraws = (TextView)mView.findViewById(R.id.createSingle_aiDraws);
        mAILosses = (TextView)mView.findViewById(R.id.createSingle_aiLosses);
        mAIRatingBar = (RatingBar)mView.findViewById(R.id.createSingle_aiRating);
        
        // The portrait, stats and arrows are filled from this profile in onDialogActivating, not
        // here.
        mCurrentProfile = context.getPlayerManager().getProfile(previousAIType);
        
    	mAIChecked.setOnClickListener(onCheckAI);
    	mHumanChecked.setOnClickListener(onCheckHuman);
    	
        mLeftArrow = (TextView)mView.findViewById(R.id.createSingle_leftArrow);
        mLeftArrow.setOnClickListener(onClickLeft);
        mRightArrow = (TextView)mView.findViewById(R.id.createSingle_rightArrow);
        mRightArrow.setOnClickListener(onClickRight);
	}

	private View.OnClickListener onClickLeft = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// A null result means there is no profile on that side; the current profile is kept,
			// but the arrow colours are still refreshed.
			PlayerProfile profile = mGameContext.getPlayerManager().getPrevious(mCurrentProfile, 0);
			if(profile!=null) {
				mCurrentProfile = profile;
				updateFromProfile();
			}
			updateChangeOpponentButtons();
		}
	};
	
	private View.OnClickListener onClickRight = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			PlayerProfile profile = mGameContext.getPlayerManager().getNext(mCurrentProfile, 0);
			if(profile!=null) {
				mCurrentProfile = profile;
				updateFromProfile();
			}
			updateChangeOpponentButtons();
		}
	};

	private View.OnClickListener onCheckAI = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			mHumanSelection.setVisibility(View.INVISIBLE);
			mAISelection.setVisibility(View.VISIBLE);
			// Both boxes are set by hand so they act as a pair; otherwise a click on an
			// already-ticked box would untick it and leave neither chosen.
			mAIChecked.setChecked(true);
			mHumanChecked.setChecked(false);
		}
	};
	
	private View.OnClickListener onCheckHuman = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			mHumanSelection.setVisibility(View.VISIBLE);
			mAISelection.setVisibility(View.INVISIBLE);
			mAIChecked.setChecked(false);
			mHumanChecked.setChecked(true);
		}
	};

	/** Click to start new game. Will be triggered if the 'Start' button is clicked in the dialog. */
	private View.OnClickListener onStartClicked = new View.OnClickListener(){
		public void onClick(View v) {
			if(mCanClick)
			{
				// Closed at once so a second tap cannot start two games or stack two questions; it
				// reopens only when the question is cancelled or the dialog is activated again.
				mCanClick = false;
				
				// Check to see if an old game needs to be deleted.
				GameState currentState = GameStorage.loadGame(FIL_PlayDialog.this.getActivity());
				// When the stored game is missing, not yet started or already over, no question is
				// asked and a new game starts.
				boolean needAskOrOverwriteGame = currentState != null && currentState.isStarted() && !currentState.isGameOver();
				if(needAskOrOverwriteGame)
				{
					// Ask user about overwriting game.
					Context context = FIL_PlayDialog.this.getApplicationContext();
					AlertDialog.Builder builder = new AlertDialog.Builder(FIL_PlayDialog.this.getActivity());
					builder.setMessage(context.getString(R.string.createsingle_resumeOrNewQuestion));
					builder.setPositiveButton(context.getString(R.string.createsingle_resumeResume), yesNoResponse);
					builder.setNegativeButton(context.getString(R.string.createsingle_resumeNew), yesNoResponse);
					// Back or a touch outside picks neither, so Start works again.
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							mCanClick = true;
						}
					});
					builder.show();
				}
				else
					startNewGame();
			}
		}
	};
	
	private DialogInterface.OnClickListener yesNoResponse = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) 
        {
            // The positive button resumes: the saved game is loaded again here rather than reused
            // from the Start handler, then handed to the game controller. Any other button sets up
            // a fresh game.
            if(whichButton == AlertDialog.BUTTON_POSITIVE)
            {
            	GameState currentState = GameStorage.loadGame(FIL_PlayDialog.this.getActivity());
            	FIL_PlayDialog.this.mGameContext.getGameController().resumeStoredGame(currentState);
            }
            else
            	startNewGame();
        }    
	};

	private void startNewGame()
	{
		GameState gameState = new GameState();

		// An empty field falls back to the default name; a name made only of spaces has a length
		// above zero and is kept.
		String playerName = mEditPlayerName.getText().toString();
		if(playerName.length() <= 0){
			playerName = getActivity().getString(R.string.createsingle_player1);
		}
		
		PlayerInfo playerInfo = new PlayerInfo(playerName);
		PlayerInfo aiInfo;
		if(mHumanChecked.isChecked()) // Play against Human
		{
			String opponentName = mEditOpponentName.getText().toString();
			if(opponentName.length() <= 0){
				opponentName = getActivity().getString(R.string.createsingle_player2);
			}
			aiInfo = new PlayerInfo(opponentName);
		}
		else // Play against AI
		{
			// The AI player carries the profile's name, type and expertise, and its difficulty
			// level is set to 0, the only level FIL_ScoreDialog reads statistics for.
			aiInfo = new PlayerInfo(mCurrentProfile.getName(), mCurrentProfile.getType(), mCurrentProfile.getExpertise());
			aiInfo.setDifficultyLevel(0);
		}
		
		Random random = new Random();
		// nextInt(10) yields 0 to 9, and the values 5 to 9 pass, so the player takes slot 0 in
		// five draws out of ten.
		if(random.nextInt(10) > 4){ // Player goes first.
			gameState.setPlayerInfo(playerInfo, 0);
			gameState.setPlayerInfo(aiInfo, 1);
		}
		else{ // Opponent goes first.
			gameState.setPlayerInfo(playerInfo, 1);
			gameState.setPlayerInfo(aiInfo, 0);
		}

		mGameContext.getGameController().startNewGame(gameState);
	}

    /**
     * Copies the current profile into the AI panel; the counts are joined to an empty string to
     * turn them into text for setText.
     */
    private void updateFromProfile(){
    	mAIImage.setImageBitmap(mCurrentProfile.getBitmap());
    	mAIName.setText(mCurrentProfile.getName());
    	mAIWins.setText("" + mCurrentProfile.getProfileStats().getNumVictories());
    	mAIDraws.setText("" + mCurrentProfile.getProfileStats().getNumDraws());
    	mAILosses.setText("" + mCurrentProfile.getProfileStats().getNumLosses());
    	mAIRatingBar.setRating(mCurrentProfile.getExpertise());
    }

    /**
     * Asks the player manager for both neighbours of the current profile and greys out an arrow
     * whose neighbour is null; runs after every arrow press and on activation.
     */
    private void updateChangeOpponentButtons(){
    	PlayerProfile prevProf, nextProf;
    	prevProf = mGameContext.getPlayerManager().getPrevious(mCurrentProfile, 0);
    	nextProf = mGameContext.getPlayerManager().getNext(mCurrentProfile, 0);
    	if(prevProf != null)
    		mLeftArrow.setTextColor(mActiveColor);
    	else
    		mLeftArrow.setTextColor(mDeactiveColor);
    	if(nextProf != null)
    		mRightArrow.setTextColor(mActiveColor);
    	else
    		mRightArrow.setTextColor(mDeactiveColor);
    }
    
	@Override
	public View getView() { return mView; }

	@Override
	public void onDialogActivating()
	{
		// Refreshes the AI panel each time the dialog opens, so it reflects mCurrentProfile and
		// its current stats.
		updateFromProfile();
        updateChangeOpponentButtons();
	}

	@Override
	public void onDialogActivated()
	{
		mCanClick = true;
	}
	@Override
	public void onDialogDeactivated() 
	{
		// Saves the form even when no game was started, so the names and opponent choice survive
		// leaving the dialog; commit writes synchronously.
		mCanClick = false;
		
		SharedPreferences.Editor edit = getActivity().getSharedPreferences("fiveinline_play", Context.MODE_PRIVATE).edit();
		edit.putString("PlayerName", mEditPlayerName.getText().toString());
		edit.putString("OpponentName", mEditOpponentName.getText().toString());
		edit.putBoolean("PreviousOpponentWasAI", mAIChecked.isChecked());
		edit.putInt("PreviousAIType", mCurrentProfile.getType());
		edit.commit();
	}

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}
}
