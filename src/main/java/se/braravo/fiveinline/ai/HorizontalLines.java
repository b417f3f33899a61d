/*
 * Counts horizontal runs by walking each row once from its left cell rightward, then scores the
 * tallies with the award and penalty from CountLines for the given player.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public class HorizontalLines extends CountLines
{
	public HorizontalLines( int playerNo, boolean award, boolean penalize, int opt_openEndAward, int opt_openEndPenalty )
	{
		super( playerNo, award, penalize, opt_openEndAward, opt_openEndPenalty );
	}

	@Override
	public double apply( GameBoard board, int forPlayer )
	{
		reset();

		// Apply Right from left wall
		int sideLength = board.getSideLength();
		for ( int y = 0; y < sideLength; y++ )
			applyFrom( board, 0, y, 1, 0 );

		return ( calculateAward( forPlayer ) + calculatePenalty( forPlayer ) );
	}
}
