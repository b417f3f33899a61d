/*
 * Base for a game participant whose move is produced on a worker thread. run() pauses 200 ms and
 * calls the subclass's onThink, and that code publishes a move with setAction. A poller checks
 * isReady and then reads getAction. prepare clears only the ready flag before a turn, while reset
 * also drops the last move. An exception thrown from onThink is dropped in run(), so no move is
 * set.
 */
package se.braravo.fiveinline.players;

import se.braravo.fiveinline.game.GameAction;
import se.braravo.fiveinline.game.GameBoard;

public abstract class Player implements Runnable {
	private GameBoard mCurrentBoard;
	private volatile boolean mReady = false;
	private volatile GameAction mGameAction = null;
	private int mPlayerNumber = 0;
	private int mOpponentNumber = 1;

	//Player data
	private PlayerInfo mPlayerInfo;
	private PlayerProfile mPlayerProfile;
	
	public Player(PlayerInfo inInfo, PlayerProfile inProfile) {
		mPlayerInfo = inInfo;
		mPlayerProfile = inProfile;
	}
	
	/**
	 * Resets player for a new game
	 */
	public void reset() {
		mReady = false;				
		mGameAction = null;				
	}
	
	public void setPlayerNumber(int inNumber) {
		mPlayerNumber = inNumber;
		// Any number but 1 gives opponent 1, so 2 gives 1 and the default 0 also gives 1.
		mOpponentNumber = inNumber == 1 ? 2 : 1;
	}
	
	public int getPlayerNumber() {
		return mPlayerNumber;
	} 
	
	public int getOpponentNumber() {
		return mOpponentNumber;
	}
	
	public PlayerInfo getPlayerInfo() {
		return mPlayerInfo;
	}
	
	public PlayerProfile getPlayerProfile() {
		return mPlayerProfile;
	}
	
	protected abstract void onThink();
	
	public final void prepare() {
		mReady = false;				
	}

	@Override	
	public final void run() {
		try {
			//Short delay before thinking
			Thread.sleep(200);
			onThink();
        }
        catch (Exception ex)
        {

        }
	}
	
	public final boolean isReady() {
		return mReady;
	}
	
	public final GameAction getAction() {
		return mGameAction;
	}

	public final void setAction(GameAction inAction) {
		mGameAction = inAction;
		// The flag is set after the move is stored, so a thread that reads true through this
		// volatile flag also sees the move.
		mReady = true;
	}
	
	public void setCurrentBoard(GameBoard inBoard) {
		mCurrentBoard = inBoard;
	}
	
	protected GameBoard getCurrentBoard() {
		return mCurrentBoard;
	}

}
