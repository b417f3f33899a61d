/*
 * Gives a board a numeric score for a player; Minimax calls it for nodes it does not expand.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public interface ScoreCalculator 
{
	public abstract double getScore( GameBoard board, int player );
}
