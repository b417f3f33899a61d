package se.braravo.fiveinline.ai;

/**
 * Scores each disc by where it stands: a cell is worth the number of five-in-a-row windows
 * (horizontal, vertical and both diagonals) that pass through it on the 9x9 board, 3 in a corner
 * and 20 in the centre. These values stay far below the smallest line score, so the rule only
 * breaks ties between moves of equal tactical value.
 */
public class PositionScore implements AIPositionRule 
{
	private static final int SIDE = 9;
	private static final int IN_LINE = 5;
	private static final double[] WORTH = new double[ SIDE * SIDE ];
	
	static
	{
		// Row, column and both diagonals. Each window is counted once, from its first cell.
		int[][] directions = new int[][] { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
		for ( int[] d : directions )
			for ( int y = 0; y < SIDE; y++ )
				for ( int x = 0; x < SIDE; x++ )
				{
					int ex = x + d[0] * ( IN_LINE - 1 );
					int ey = y + d[1] * ( IN_LINE - 1 );
					// Windows that would run off the board are skipped. A corner lies in one
					// window per direction except the (1, -1) diagonal: 3. The centre lies in 5
					// per direction: 20.
					if ( ex < 0 || ex >= SIDE || ey < 0 || ey >= SIDE )
						continue;
					// The window starting at (x, y) passes through each of its five cells
					for ( int i = 0; i < IN_LINE; i++ )
						WORTH[ ( x + d[0] * i ) + ( y + d[1] * i ) * SIDE ]++;
				}
	}
	
	private int mPlayer;
	private boolean mAward;
	
	/**
	 * @param award true scores the player's own discs, false scores the opponent's discs against
	 * the player
	 */
	public PositionScore( int playerNo, boolean award )
	{
		mPlayer = playerNo;
		mAward = award;
	}
	
	@Override
	public double apply( int p, int v )
	{
		// An empty cell scores nothing in either mode.
		if ( v == 0 )
			return 0.0;
		// Award mode: an own disc earns its worth. Otherwise an opponent's disc costs the same
		// amount.
		if ( mAward )
			return v == mPlayer ? WORTH[ p ] : 0.0;
		return v != mPlayer ? -WORTH[ p ] : 0.0;
	}
	
	@Override
	public void setPlayerNumber( int playerNumber )
	{
		mPlayer = playerNumber;
	}
}
