/*
 * Holds the GameState and applies moves to it. play places a legal disc and reports it to the
 * PlayListener, but the turn passes only on the next refresh. Call order: play or resign sets
 * mChangePlayer; refresh then switches the player, skipping one that cannot move and ending the
 * game when neither can. getWinningRows scans every board line for runs of five or more equal
 * discs.
 */
package se.braravo.fiveinline.game;

import java.util.ArrayList;

public class FIL_Game implements DiscAssignListener, GameStateProxy
{
	/**
	 * Set by play and resign, consumed by refresh.
	 */
	private boolean mChangePlayer;
	private GameState mGameState;
	private boolean mGameResigned;
	private PlayListener mPlayListener;
	
	public FIL_Game()
	{
		mChangePlayer = false;
		mGameResigned = false;
		mGameState = new GameState();
	}
	
	public void setGameState(GameState state)
	{
		mGameState = state;
		mGameResigned = false;
		mChangePlayer = false;
	}
	
	
	public void updateTime(double dt)
	{
		mGameState.increaseTime(dt);
	}
	
	public boolean isGameOver()
	{
		return mGameState.isGameOver();
	}
	
	public boolean isResigned()
	{
		return mGameResigned;
	}
	
	public void setPlayListener(PlayListener listener)
	{
		mPlayListener = listener;
	}
	
	/**
	 * Refreshes the board when it is stale or a switch is pending; the player switch runs only
	 * after the board refresh.
	 */
	public void refresh()
	{
		if(!mGameState.mBoard.isRefreshed() || mChangePlayer)
		{
			mGameState.mBoard.refresh();
			
			if(mChangePlayer)
			{
				changePlayerTurn();
				mChangePlayer = false;
			}
		}
	}

	public boolean needsRefresh()
	{
		return !mGameState.mBoard.isRefreshed();
	}
	
	public boolean play(GameAction action)
	{
		// put returns the row where the disc ends up; only a non-negative row is reported to the
		// listener.
		if(mGameState.mBoard.isPlayable(action.getX(), action.getY(), mGameState.mActivePlayer))
		{
			int y = mGameState.mBoard.put(action.getX(), action.getY(), mGameState.mActivePlayer);
			
			if(mPlayListener != null && y >= 0)
			{
				mPlayListener.onPut(action.getX(), y, mGameState.mActivePlayer);
			}
			
			mChangePlayer = true;
			
			return true;
		}
		
		return false;
	}
	
	public void resign(int playerNum)
	{
		mChangePlayer = true;
		mGameResigned = true;
		
		// Setting mChangePlayer makes the next refresh reach changePlayerTurn and its game-over
		// check.
		mGameState.resign(playerNum);
	}
	
	/**
	 * Example: player 1 has just moved, so the active player becomes 2. If 2 has no move, it goes
	 * back to 1; if 1 cannot move either, it becomes 0 and the game ends.
	 */
	private void changePlayerTurn()
	{
		mGameState.checkGameOver();
		
		if(mGameState.isGameOver())
		{
			mPlayListener.onGameOver();
		}
		else
		{
			//Toggle Player
			mGameState.mActivePlayer = mGameState.mActivePlayer == 1 ? 2 : 1;
			
			//If the new player cannot make a move
			if(!mGameState.mBoard.playerCanMakeMove(mGameState.mActivePlayer))
			{
				//Toggle again
				mGameState.mActivePlayer = mGameState.mActivePlayer != 1 ? 1 : 2;
			}
			
			//If none is able to make move, then end the game
			if(!mGameState.mBoard.playerCanMakeMove(mGameState.mActivePlayer))
			{
				//End it all :)
				mGameState.mActivePlayer = 0;
				mGameState.setGameOver();
				mPlayListener.onGameOver();
			}
		}
	}
	
	/**
	 * 0 : None
	 * 1 : Player 1
	 * 2 : Player 2
	 */
	public int getActivePlayer()
	{
		return mGameState.mActivePlayer;
	}

	@Override
	public GameBoard getBoard()
	{
		return mGameState.mBoard;
	}
	
	@Override
	public double getGameTime()
	{
		return mGameState.getGameTime();
	}
	
	/**
	 * Clearing the pending switch keeps the turn with the restored player.
	 */
	public void restore(GameBoard board, int activePlayer)
	{
		mChangePlayer = false;
		mGameState.mBoard = board;
		mGameState.mActivePlayer = activePlayer;
	}
	
	public GameState getGameState()
	{
		return mGameState;
	}

	/**
	 * Starting points cover every row, every column, down-right diagonals from the left column and
	 * top row, and down-left diagonals from the right column and top row. The loops starting at 1
	 * and at size-2 keep the corner diagonals from being scanned twice.
	 */
	public ArrayList<WinningLine> getWinningRows()
	{
	    ArrayList<WinningLine> rows = new ArrayList<WinningLine>();
	    
	    int size = mGameState.mBoard.getSideLength();

	    // Horizontal and vertical
	    for (int i = 0; i < size; i++)
	    {
	        addLines(rows, 0, i, 1, 0, size); // Horizontal
	        addLines(rows, i, 0, 0, 1, size); // Vertical
	    }

	    // Down right
	    for (int i = 0; i < size; i++)
	    {
	        addLines(rows, 0, i, 1, 1, size);
	    }
	    for (int i = 1; i < size; i++)
	    {
	        addLines(rows, i, 0, 1, 1, size);
	    }

	    // Down left
	    for (int i = 0; i < size; i++)
	    {
	        addLines(rows, size-1, i, -1, 1, size);
	    }
	    for (int i = size-2; i >= 0; i--)
	    {
	        addLines(rows, i, 0, -1, 1, size);
	    }
	    
	    return rows;
	}

	// Walks from (x0, y0) in direction (xd, yd) and collects every run of at least five equal discs
	private void addLines(ArrayList<WinningLine> wl, int x0, int y0, int xd, int yd, int size)
	{
	    int lx = x0;
	    int ly = y0;
	    int minStreak = 5;
	    
	    int value = mGameState.mBoard.get(lx, ly);
	    int current = value;
	    int streak = 1;
	    
	    // The walk goes on until get returns a negative value; the last run is closed on that
	    // step.
	    while (value >= 0)
	    {
	    	lx += xd;
	        ly += yd;
	        value = mGameState.mBoard.get(lx, ly);
	        
            if (value == current && value >= 0)
            {
                streak++;
            }
            else
            {
                // Only runs of a positive value are reported, so a long run of zeros never counts.
                if (streak >= minStreak && current > 0)
                {
                    WinningLine line = new WinningLine(streak);
                    
                    for (int j = 0; j < streak; j++)
                    {
                        // (lx, ly) is the first cell past the run, so stepping back streak-j cells
                        // gives the j-th cell, stored row-major as x + y*size. Example: size 10,
                        // run at x 2..6 in row 3 ends with lx 7; j=0 gives x 2 and index 32.
                        int ix = (lx-(streak-j)*xd) + (ly-(streak-j)*yd)*size;
                        line.indices[j] = ix;
                    }
                    
                    wl.add(line);
                }
                
                current = value;
                streak = 1;
            }
	    }   
	}
	
}
