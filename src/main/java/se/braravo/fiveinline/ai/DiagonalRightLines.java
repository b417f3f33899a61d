/*
 * Counts down-right diagonal runs, starting one walk at each left-column cell and each top-row
 * cell from x 1, since (0,0) was already walked; side 3 starts at (0,0), (0,1), (0,2), (1,0),
 * (2,0).
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public class DiagonalRightLines extends CountLines
{
	public DiagonalRightLines( int playerNo, boolean award, boolean penalize, int opt_openEndAward, int opt_openEndPenalty )
	{
		super( playerNo, award, penalize, opt_openEndAward, opt_openEndPenalty );
	}

	@Override
	public double apply( GameBoard board, int forPlayer )
	{
		reset();

		// Apply Right from left wall and top
		int sideLength = board.getSideLength();
		for ( int y = 0; y < sideLength; y++ )
			applyFrom( board, 0, y, 1, 1 );
		for ( int x = 1; x < sideLength; x++ )
			applyFrom( board, x, 0, 1, 1 );		
		return ( calculateAward( forPlayer ) + calculatePenalty( forPlayer ) );
	}
}
