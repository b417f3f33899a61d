/*
 * Rates one candidate action on a board; AIRuleSet.applyAfter adds the result to that action's
 * score.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameAction;
import se.braravo.fiveinline.game.GameBoard;

public interface AIAfterRule 
{
	public abstract double apply( GameBoard board, GameAction action );
	public abstract void setPlayerNumber( int playerNumber );
}
