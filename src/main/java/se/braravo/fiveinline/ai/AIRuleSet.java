/*
 * Holds three kinds of scoring rules and combines them. getScore sums every position rule over
 * each cell index below getBoardSize2, plus every board rule, while applyAfter adds the sum of the
 * after rules to each candidate action. The constructor stores nothing; player numbers reach the
 * rules only through setPlayer, and prepare forwards to the board rules alone.
 */
package se.braravo.fiveinline.ai;

import java.util.ArrayList;

import se.braravo.fiveinline.game.GameAction;
import se.braravo.fiveinline.game.GameBoard;

public class AIRuleSet 
{
	private ArrayList<AIBoardRule> mRulesBoard = new ArrayList<AIBoardRule>();
	private ArrayList<AIAfterRule> mRulesAfter = new ArrayList<AIAfterRule>();
	private AIPositionRule[] mPositionRules = null;
	
	public AIRuleSet( int player )
	{	
	}
	
	public void setPlayer( int player )
	{
		if ( mPositionRules != null )
			for ( int i = 0; i < mPositionRules.length; i++ )
				mPositionRules[i].setPlayerNumber( player );
		for ( AIBoardRule rule : mRulesBoard )
			rule.setPlayerNumber( player );
		for ( AIAfterRule rule : mRulesAfter )
			rule.setPlayerNumber( player );
	}
	
	/**
	 * Makes a new array one longer and copies the old entries on each call, so adding n rules
	 * copies 0+1+...+(n-1) entries in total.
	 */
	public void addRule( AIPositionRule rule )
	{
		// Extend the array
		int oldLength = mPositionRules != null ? mPositionRules.length : 0;
		AIPositionRule[] newArray = new AIPositionRule[ oldLength + 1 ];
		// Copy old elements
		if ( oldLength > 0 )
			System.arraycopy( mPositionRules, 0, newArray, 0, oldLength );
		// Add element at end
		newArray[ oldLength ] = rule;
		mPositionRules = newArray;
	}
	
	public void addRule( AIBoardRule rule )
	{
		mRulesBoard.add( rule );
	}
	
	public void addRule( AIAfterRule rule )
	{
		mRulesAfter.add( rule );
	}
	
	public double getScore( GameBoard board, int player )
	{
		double score  = 0.0;
		int boardSize2 = board.getBoardSize2();
		
		if ( mPositionRules != null )
			for ( int i = 0; i < boardSize2; i++ )
				for ( int r = 0; r < mPositionRules.length; r++ )
					score += mPositionRules[r].apply( i, board.mPositions[i] );

		for ( int i = 0; i < mRulesBoard.size(); i++ )
			score += mRulesBoard.get( i ).apply( board, player );

		return score;
	}
	
	public void applyAfter( GameBoard board, ArrayList<GameAction> actions )
	{
		for ( GameAction action : actions )
		{
			double value = 0.0;
			for ( int i = 0; i < mRulesAfter.size(); i++ )
				value += mRulesAfter.get( i ).apply( board, action );
			action.addScore( value );
		}
	}

	public void prepare( GameBoard board )
	{
		for ( int i = 0; i < mRulesBoard.size(); i++ )
			mRulesBoard.get( i ).prepare( board );
	}
}
