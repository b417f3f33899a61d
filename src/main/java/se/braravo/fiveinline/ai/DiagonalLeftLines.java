/*
 * Counts down-left diagonal runs, starting one walk at each right-column cell and each top-row
 * cell left of it; side 3 starts at (2,0), (2,1), (2,2), (1,0), (0,0).
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public class DiagonalLeftLines extends CountLines
{
	public DiagonalLeftLines( int playerNo, boolean award, boolean penalize, int opt_openEndAward, int opt_openEndPenalty )
	{
		super( playerNo, award, penalize, opt_openEndAward, opt_openEndPenalty );
	}

	@Override
	public double apply( GameBoard board, int player )
	{
		reset();
		
		int startX =  board.getSideLength() - 1;
		for ( int y = 0; y < board.getSideLength(); y++ )
			applyFrom( board, startX, y, -1, 1 );
		startX -= 1;
		for ( int x = startX; x >= 0; x-- )
			applyFrom( board, x, 0, -1, 1 );
		return ( calculateAward( player ) + calculatePenalty( player ) );
	}
}
