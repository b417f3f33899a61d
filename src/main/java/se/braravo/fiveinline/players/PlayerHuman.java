/*
 * Player whose move comes from a grid cell passed to onClick, which publishes that cell's
 * coordinates as the action. onThink does nothing, so run() only waits 200 ms.
 */
package se.braravo.fiveinline.players;

import se.braravo.fiveinline.game.GameAction;
import se.braravo.fiveinline.game.GridCell;

public class PlayerHuman extends Player {
	public PlayerHuman(PlayerInfo inInfo, PlayerProfile inProfile) {
		super(inInfo, inProfile);
	}	

	public void onClick(GridCell inCell) {
		setAction(new GameAction(inCell.getX(), inCell.getY()));
	}
	
	@Override
	protected void onThink() {
	}
}
