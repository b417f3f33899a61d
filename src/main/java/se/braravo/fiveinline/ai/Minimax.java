/*
 * Searches the move tree to a fixed depth, alternating maximizing and minimizing levels. Each
 * expanded node gives its actions the scores of their child positions and returns their maximum or
 * minimum. When the root has moves and the target level is above 0, its mActions hold each move's
 * score for the caller. From level 4 on, a node is expanded only half the time and otherwise
 * scored at once by the calculator.
 */
package se.braravo.fiveinline.ai;

import java.util.Random;

import se.braravo.fiveinline.game.GameAction;

public class Minimax 
{
	private Random mRandom = new Random();
	private ScoreCalculator mCalculator;
	private int mTargetLevel;
	
	public Minimax( ScoreCalculator calculator, int targetLevel )
	{
		mCalculator = calculator;
		mTargetLevel = targetLevel;
	}
	
	public double recurse( StateTreeNode node, boolean maximize )
	{
		return recurse( node, 0, maximize );
	}
	
	private double recurse( StateTreeNode node, int level, boolean maximize )
	{
		double score;
		if ( level < mTargetLevel )
		{
			if ( level <= 3 || mRandom.nextDouble() >= 0.5 )
			{
				node.mActions = node.mBoard.getPossibleActions( node.mPlayer1 );
				if ( node.mActions.size() > 0 )
				{
					for ( GameAction action : node.mActions )
					{
						// The child's board is set from this node's board through allocate, and
						// playAndUpdate swaps players so the opponent moves next.
						StateTreeNode child = StateTreeNode.allocate( node.mBoard, node.mPlayer1, node.mPlayer2 );
						child.playAndUpdate( action.getX(), action.getY() );
						action.setScore( recurse( child, level+1, !maximize ) );
						// The child goes back to the pool at once, so nothing may keep a reference
						// to child after this.
						StateTreeNode.release( child );
					}
					
					if ( maximize )
						score = maxScore( node );
					else
						score = minScore( node );
				}
				else
				{
					// No possible actions
					StateTreeNode child = StateTreeNode.allocate( node.mBoard, node.mPlayer2, node.mPlayer1 );
					score = recurse( child, level+1, !maximize );
					StateTreeNode.release( child );
				}
			}
			else
			{
				// Randomly cut off the search below level 3
				score = mCalculator.getScore( node.mBoard, node.mPlayer1 );
			}
		}
		else
		{
			// Leaves are scored for mPlayer1, the side to move at this node.
			score = mCalculator.getScore( node.mBoard, node.mPlayer1 );
		}
		return score;
	}
	
	private double maxScore( StateTreeNode node )
	{
		if ( node.mActions.size() > 0 )
		{
			int action = 0;
			// Starts from -1000000; if no score exceeds it, the first action's score is returned.
			double score = -1000000;
			for ( int i = 0; i < node.mActions.size(); i++ )
				if ( node.mActions.get( i ).getScore() > score )
				{
					action = i;
					score = node.mActions.get( i ).getScore();
				}
			return node.mActions.get( action ).getScore();
		}
		return 0;
	}
	
	private double minScore( StateTreeNode node )
	{	
		if ( node.mActions.size() > 0 )
		{
			int action = 0;
			double score = 1000000;
			for ( int i = 0; i < node.mActions.size(); i++ )
				if ( node.mActions.get( i ).getScore() < score )
				{
					action = i;
					score = node.mActions.get( i ).getScore();
				}
			return node.mActions.get( action ).getScore();
		}
		return 0;
	}
}
