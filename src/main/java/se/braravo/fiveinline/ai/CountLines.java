/*
 * Base for rules that score runs along board lines. A subclass's apply calls reset, then walks
 * each line with applyFrom, which tallies runs of equal cells by owner, length and open ends. It
 * then adds calculateAward over mPlayer's runs and calculatePenalty over mOther's. Bit masks pick
 * which end kinds count: 1 both closed, 2 one open, 4 both open.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public abstract class CountLines implements AIBoardRule 
{
	// Per owner: run counts indexed by open ends * 6 + run length
	private int[][] mCounts = new int[ 3 ][ 18 ];
	private int mOpenEndAward = 0;
	private int mOpenEndPenalty = 0;
	/**
	 * Rows are zero, one or two open ends and columns are run length; a run of five scores 500000
	 * whatever its ends.
	 */
	private int mMultipliersP[][] = 
		new int[][] { 
						{ 0, 0, 0, 0, 0, 500000 },
						{ 0, 0, 50, 500, 5000, 500000 },
						{ 0, 0, 200, 2000, 50000, 500000 } 
					}; 
	private int mMultipliersN[][] = 
		new int[][] { 
						{ 0, 0, 0, 0, 0, 500000 },
						{ 0, 0, 50, 500, 5000, 500000 },
						{ 0, 0, 200, 2000, 50000, 500000 } 
					}; 
	private int mPlayer;
	private int mOther;
	private boolean mAward;
	private boolean mPenalize;

	public CountLines( int playerNo, boolean award, boolean penalize, int opt_openEndAward, int opt_openEndPenalty )
	{
		mPlayer = playerNo;
		mOther = mPlayer == 1 ? 2 : 1;
		mAward = award;
		mPenalize = penalize;
		mOpenEndAward = opt_openEndAward;
		mOpenEndPenalty = opt_openEndPenalty;
	}
	
	/**
	 * Counts build up across applyFrom calls, so this must run before each new board is walked.
	 */
	protected final void reset()
	{
		for ( int i = 0; i < 18; i++ )
		{
			mCounts[0][i] = 0;
			mCounts[1][i] = 0;
			mCounts[2][i] = 0;
		}
	}
	
	@Override
	public final void setPlayerNumber( int playerNumber )
	{
		mPlayer = playerNumber;
		mOther = mPlayer == 1 ? 2 : 1;
	}
	
	protected final double calculateAward( int forPlayer )
	{
		int score = 0;
		// Award player
		if ( mAward )
			for ( int i = 1; i < 6; i++ )
			{
				// Both ends closed
				if ( ( mOpenEndAward & 1 ) > 0 )
				{
					int count = mCounts[mPlayer][i];
					score += count * mMultipliersP[0][i];
				}
				// One end open
				if ( ( mOpenEndAward & 2 ) > 0 )
				{
					int count = mCounts[mPlayer][6+i];
					score += count * mMultipliersP[1][i];
				}
				// Both ends open
				if ( ( mOpenEndAward & 4 ) > 0 )
				{
					int count = mCounts[mPlayer][6+6+i];
					score += count * mMultipliersP[2][i];
				}
			}
		return score;
	}
	
	protected final double calculatePenalty( int forPlayer )
	{
		int score = 0;
		// Penalize opponent lines, weighted higher when scoring for the opponent
		double factor = forPlayer == mOther ? 1.5 : 1.0;
		if ( mPenalize )
			for ( int i = 1; i < 6; i++ )
			{
				// Both ends closed
				if ( ( mOpenEndPenalty & 1 ) > 0 )
				{
					int count = mCounts[mOther][i];
					score -= count * mMultipliersN[0][i] * factor;
				}
				// One end open
				if ( ( mOpenEndPenalty & 2 ) > 0 )
				{
					int count = mCounts[mOther][6+i];
					score -= count * mMultipliersN[1][i] * factor;
					
				}
				// Both ends open
				if ( ( mOpenEndPenalty & 4 ) > 0 )
				{
					int count = mCounts[mOther][6+6+i];
					score -= count * mMultipliersN[2][i] * factor;
				}
			}
		return score;
	}
	
	/* Walks from (x, y) in direction (dx, dy) and counts runs by owner, length and open ends
	 * 
	 */
	protected final void applyFrom( GameBoard board, int x, int y, int dx, int dy )
	{
		int side0 = 0;
		int count = 1;
		
		int p = board.get( x, y );
		if ( p == 0 )
			side0 = 1;

		int previous = p;
		// Stops when board.get gives a negative value past the edge.
		while ( p >= 0 )
		{
			x += dx;
			y += dy;
			p = board.get( x, y );  
			if ( p >= 0 )
			{
				if ( p == previous )
					count++;
				else
				{
					// For the cells . X X X . the X run closes at the empty cell with side0 1 and
					// side1 1, so it lands at index (1+1)*6+3 = 15.
					int side1 = 0;
					if ( p == 0 )
						side1 = 1;
					// Runs of six or more are counted as length five.
					if ( count >= 6 )
						count = 6-1;
					mCounts[previous][( side0 + side1 ) * 6 + count ]++;
					count = 1;
					side0 = previous == 0 ? 1 : side1;
					previous = p;
				}
			}
			else
			{
				if ( count >= 6 )
					count = 6-1;
				// The board edge counts as a closed end.
				mCounts[previous][( side0 * 6 ) + count]++;
				break;
			}
		}
	}
	
	@Override
	public final void prepare(GameBoard board) 
	{
	}
}
