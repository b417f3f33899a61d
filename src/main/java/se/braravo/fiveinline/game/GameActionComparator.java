/*
 * Orders GameActions by descending score, so sorting puts the best move first.
 */
package se.braravo.fiveinline.game;

import java.util.Comparator;

public class GameActionComparator implements Comparator<GameAction>
{
	@Override
	public int compare(GameAction a, GameAction b) 
	{
		return Double.compare(b.getScore(), a.getScore());
	}
}
