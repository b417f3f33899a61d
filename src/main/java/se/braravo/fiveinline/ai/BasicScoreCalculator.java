/*
 * Scores a board with the rule set until the board is filled, then with BoardScore's piece
 * difference, which counts for the constructor's player whatever player getScore receives.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameBoard;

public class BasicScoreCalculator implements ScoreCalculator 
{
	private AIRuleSet mRules;
	private BoardScore mEndGameRule;

	public BasicScoreCalculator( int player, AIRuleSet rules )
	{
		mRules = rules;
		mEndGameRule = new BoardScore( player );
	}

	@Override
	public double getScore( GameBoard board, int player )
	{
		if ( !board.isFilled() )
			return mRules.getScore( board, player );
		else
			return mEndGameRule.apply( board, player );
	}
}
