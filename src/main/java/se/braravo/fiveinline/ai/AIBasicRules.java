/*
 * Flags a move as forced by four fixed patterns that look only at the action's column X. The
 * patterns are four in a row around the empty bottom cell of that column, or four pieces stacked
 * from the column's bottom with an empty cell above. isBasicDecision runs the checks chosen by a
 * bit mask and returns at the first that holds, protection before opportunity.
 */
package se.braravo.fiveinline.ai;

import se.braravo.fiveinline.game.GameAction;
import se.braravo.fiveinline.game.GameBoard;

public class AIBasicRules 
{
	/**
	 * Bit flags for isBasicDecision's rules mask; for example 1|8 = 9 runs just the bottom-row
	 * protection and staple opportunity checks.
	 */
	static public final int BottomRowProtect = 1;
	static public final int StapleProtect = 2;
	static public final int BottomRowOpportunity = 4;
	static public final int StapleOpportunity = 8;
	static public final int ALL = 15;

	static public boolean isBasicDecision( GameBoard board, GameAction action, int player, int rules )
	{
		if ( ( rules & BottomRowProtect ) != 0 ) 
			if ( isBottomRowProtection( board, action, player ) )
				return true;
		if ( ( rules & StapleProtect ) != 0 ) 
			if ( isStapleProtection( board, action, player ) )
				return true;		
		if ( ( rules & BottomRowOpportunity ) != 0 ) 
			if ( isBottomRowOpportunity( board, action, player ) )
				return true;
		if ( ( rules & StapleOpportunity ) != 0 ) 
			if ( isStapleOpportunity( board, action, player ) )
				return true;
		return false;
	}
	
	/**
	 * Exactly four opponent pieces must touch the empty bottom cell along the row, counted on both
	 * sides: pieces at x 2, 3, 5 and 6 with the action at x 4 give 4, while five or more gives
	 * false.
	 */
	static private boolean isBottomRowProtection( GameBoard board, GameAction action, int player )
	{
		int opponent = player == 1 ? 2 : 1;
		int y = board.getSideLength() - 1;
		if ( board.get( action.getX(), y ) == 0 )
		{
			// Check left
			
			int count = 0;
			int p = opponent;
			int x = action.getX()-1;
			// Stops at the first non-opponent cell, so beyond the row's end board.get must return
			// some other value for the loop to end.
			while ( p == opponent )
			{
				p = board.get( x, y );
				if ( p == opponent )
					count++;
				x--;
			}
			// Check right
			x = action.getX()+1;
			p = opponent;
			while ( p == opponent )
			{
				p = board.get( x, y );
				if ( p == opponent )
					count++;
				x++;
			}
			if ( count == 4 )
				return true;
		}
		return false;
	}

	static private boolean isBottomRowOpportunity( GameBoard board, GameAction action, int player )
	{
		int y = board.getSideLength() - 1;
		if ( board.get( action.getX(), y ) == 0 )
		{
			// Check left
			
			int count = 0;
			int p = player;
			int x = action.getX()-1;
			while ( p == player )
			{
				p = board.get( x, y );
				if ( p == player )
					count++;
				x--;
			}
			// Check right
			x = action.getX()+1;
			p = player;
			while ( p == player )
			{
				p = board.get( x, y );
				if ( p == player )
					count++;
				x++;
			}
			if ( count == 4 )
				return true;
		}
		return false;
	}
	
	static private boolean isStapleProtection( GameBoard board, GameAction action, int player )
	{
		int opponent = player == 1 ? 2 : 1;
		
		// Count opponent pieces stacked from the bottom of the column; the cell above must be empty
		int len = board.getSideLength();
		int y = len - 1;
		int p = opponent;
		int count = 0;
		// Counts upward from the bottom row; a player piece at the bottom ends the scan with count
		// 0.
		while ( p == opponent )
		{
			p = board.get( action.getX(), y );
			if ( p == opponent )
				count++;
			y--;
		}
		if ( p == 0 && count == 4 )
			return true;
		return false;
	}
	
	static private boolean isStapleOpportunity( GameBoard board, GameAction action, int player )
	{
		// Check on top of player
		int y = board.getSideLength()-1;
		int p = player;
		int count = 0;
		while ( p == player )
		{
			p = board.get( action.getX(), y );
			if ( p == player )
				count++;
			y--;
		}
		if ( p == 0 && count == 4 )
			return true;
		return false;
	}
}
