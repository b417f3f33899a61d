/*
 * Holds one game's serializable state: the board, the active player number, elapsed time, both
 * players' info and the outcome. Callers add time with increaseTime, record a resignation with
 * resign and call checkGameOver to set the over flag and the winner, which is 1 or 2, or 0 for a
 * draw or an undecided game.
 */
package se.braravo.fiveinline.game;

import java.io.Serializable;
import java.util.Vector;

import se.braravo.fiveinline.players.PlayerInfo;

public class GameState implements Serializable
{	
	private static final long serialVersionUID = 1L;

	public GameBoard mBoard = new GameBoard();
	
	public int mActivePlayer = 1;
	
	private boolean mGameOver = false;
	
	private double mGameTime = 0.0;
	
	private Vector<PlayerInfo> mPlayerInfo = new Vector<PlayerInfo>();
	
	private int mWinner = 0;
	
	private int mResignedPlayer= 0;

	public GameState()
	{		
		mPlayerInfo.add(new PlayerInfo("human1"));
		mPlayerInfo.add(new PlayerInfo("human2"));
	}
	
	/**
	 * Indexes outside 0..1 are ignored, and so is info equal to one already stored, so the same
	 * info can't fill both seats.
	 */
	public void setPlayerInfo(PlayerInfo info, int playerIndex)
	{		
		if (playerIndex >= 0 && playerIndex < 2)
		{
			if (!mPlayerInfo.contains(info))
			{
				mPlayerInfo.set(playerIndex, info);					
			}
		}					
	}
	
	public PlayerInfo getPlayerInfo(int playerIndex)
	{
		if (playerIndex >= 0 && playerIndex < 2)
		{
			return mPlayerInfo.get(playerIndex);
		}
		else
		{
			return null;
		}
	}	
	
	public int getWinner()
	{
		return mWinner;
	}
	
	public boolean isGameOver()
	{
		return mGameOver;
	}
	
	public boolean isStarted()
	{
		// A game counts as started once any time has been added.
		return mGameTime > 0.0;
	}
	
	public void setGameOver()
	{
		mGameOver = true;
	}
	
	public double getGameTime()
	{
		return mGameTime;
	}
	
	public void increaseTime(double elapsed)
	{
		// The clock freezes once the game is over.
		if (!mGameOver)
		{		
			mGameTime += elapsed;
		}
	}
	
	public void checkGameOver()
	{
		// A resignation ends the game before the board is checked.
		if (mResignedPlayer > 0)
		{
			mGameOver = true;
			determineWinner();
		}		
		else
		{
			int maxInLine1 = mBoard.getMaxInLine(0);	
			int maxInLine2 = mBoard.getMaxInLine(1);
					
			// The board numbers the players 0 and 1; five in a line by either player ends the
			// game.
			if (maxInLine1 >= 5 || maxInLine2 >= 5)
			{
				mGameOver = true;
				determineWinner();
			}
			
			// A full board also ends the game, and determineWinner then compares the longest
			// lines, possibly giving a draw.
			if (mBoard.isFilled())
			{
				mGameOver = true;
				determineWinner();
			}
		}		
	}
	
	private void determineWinner()
	{
		if (mResignedPlayer > 0)
		{
			mWinner = mResignedPlayer == 1 ? 2 : 1;
		}
		else
		{
			int maxInLine1 = mBoard.getMaxInLine(0);	
			int maxInLine2 = mBoard.getMaxInLine(1);
				
			// The longer line wins: 5 against 3 makes player 1 the winner, and equal lengths give
			// 0.
			if (maxInLine1 > maxInLine2)
			{
				mWinner= 1;
			}
			else if (maxInLine2 > maxInLine1)
			{
				mWinner = 2;
			}
			else
			{
				mWinner = 0;
			}
		}
	}
	
	/**
	 * The resignation only takes effect at the next checkGameOver.
	 */
	public void resign(int player)
	{
		mResignedPlayer = player;
	}
}
