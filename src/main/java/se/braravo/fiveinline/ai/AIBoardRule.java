/*
 * Scores a whole board; AIRuleSet sums apply results in getScore and forwards prepare to each such
 * rule.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public interface AIBoardRule 
{
	public abstract double apply( GameBoard board, int p );
	public abstract void setPlayerNumber( int playerNumber );
	public abstract void prepare( GameBoard board );
}
