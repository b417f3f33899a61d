/*
 * Board rule that scores the piece difference: each cell holding mPlayer adds one and each holding
 * mOther subtracts one.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public class BoardScore implements AIBoardRule 
{
	private int mPlayer;
	private int mOther;

	public BoardScore( int playerNo )
	{
		mPlayer = playerNo;
		mOther = playerNo == 1 ? 2 : 1;
	}
	
	@Override
	public void setPlayerNumber( int playerNumber ) 
	{
		mPlayer = playerNumber;
		mOther = mPlayer == 1 ? 2 : 1;
	}

	/**
	 * The player argument is not used; for example 20 pieces of mPlayer against 17 of mOther give
	 * 3.
	 */
	@Override
	public double apply(GameBoard board, int player) 
	{
		int count = 0;
		int sideLength = board.getSideLength();
		for ( int y = 0; y < sideLength; y++ )
		{
			for ( int x = 0; x < sideLength; x++ )
			{
				int p = board.get( x, y );
				if ( p == mPlayer )
					count++;
				else if ( p == mOther )
					count--;
			}
		}
		return count;
	}

	@Override
	public void prepare(GameBoard board) 
	{
	}
}
