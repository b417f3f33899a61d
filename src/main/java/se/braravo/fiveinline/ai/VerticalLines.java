/*
 * Counts vertical runs by walking each column once from its top cell downward, then scores the
 * tallies with the award and penalty from CountLines for the given player.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public class VerticalLines extends CountLines
{
	public VerticalLines( int playerNo, boolean award, boolean penalize, int opt_openEndAward, int opt_openEndPenalty )
	{
		super( playerNo, award, penalize, opt_openEndAward, opt_openEndPenalty );
	}

	@Override
	public double apply( GameBoard board, int forPlayer )
	{
		reset();
		// Apply Down from top wall
		int sideLength = board.getSideLength();
		for ( int x = 0; x < sideLength; x++ )
			applyFrom( board, x, 0, 0, 1 );		
		return ( calculateAward( forPlayer ) + calculatePenalty( forPlayer ) );
	}
}
