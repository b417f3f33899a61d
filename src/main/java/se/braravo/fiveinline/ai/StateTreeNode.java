/*
 * A search node pairs a board with the side to move (mPlayer1) and its cached actions, and nodes
 * come from one static pool shared by every caller. allocate reuses the most recently released
 * node, or adds ten fresh nodes when the pool is empty, and resets the players and actions each
 * time.
 */
package se.braravo.fiveinline.ai;

import java.util.ArrayList;
import java.util.LinkedList;

import se.braravo.fiveinline.game.GameAction;
import se.braravo.fiveinline.game.GameBoard;

public class StateTreeNode 
{
	private static LinkedList<StateTreeNode> mNodePool = new LinkedList<StateTreeNode>();
	
	public GameBoard mBoard;
	public int mPlayer1;
	public int mPlayer2;
	public ArrayList<GameAction> mActions = null;

	private StateTreeNode()
	{
		mBoard = new GameBoard();
		mPlayer1 = 1;
		mPlayer2 = 2;
	}
	
	private StateTreeNode( GameBoard board, int player1, int player2 )
	{
		mBoard = board;
		mPlayer1 = player1;
		mPlayer2 = player2;
	}
	
	static private void increasePoolSize()
	{
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
		mNodePool.add( new StateTreeNode() );
	}
	
	static public StateTreeNode allocate( GameBoard board, int player1, int player2 )
	{
		if ( mNodePool.size() > 0 )
		{
			StateTreeNode node = mNodePool.poll();
			node.mBoard.copy( board );
			node.mPlayer1 = player1;
			node.mPlayer2 = player2;
			// Clearing mActions keeps getActions from returning a reused node's old list.
			node.mActions = null;
			return node;
		}
		else
		{
			// Increase pool size
			increasePoolSize();
			StateTreeNode node = mNodePool.poll();
			node.mBoard.copy( board );
			node.mPlayer1 = player1;
			node.mPlayer2 = player2;
			node.mActions = null;
			return node;
		}
	}
	
	/**
	 * Each node must be released once; releasing it twice puts it in the pool twice, so two later
	 * allocate calls would return the same object.
	 */
	static public void release( StateTreeNode node )
	{
		mNodePool.addFirst( node );
	}
	
	public ArrayList<GameAction> getActions()
	{
		if ( mActions == null )
			mActions = mBoard.getPossibleActions( mPlayer1 );
		return mActions;
	}
	
	/**
	 * If the cell is not playable, neither the board nor the players change.
	 */
	public void playAndUpdate( int x, int y )
	{
		if ( mBoard.isPlayable( x, y, mPlayer1 ) )
		{
			mBoard.put( x, y, mPlayer1 );
			int aux = mPlayer1;
			mPlayer1 = mPlayer2;
			mPlayer2 = aux;
		}
	}
}
