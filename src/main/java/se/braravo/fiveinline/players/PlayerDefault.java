/*
 * Plays one of the board's possible actions, chosen uniformly at random each turn. With no
 * actions, nextInt(0) throws, run() drops the exception, and no action is set.
 */
package se.braravo.fiveinline.players;

import java.util.ArrayList;
import java.util.Random;

import se.braravo.fiveinline.game.GameAction;

public class PlayerDefault extends Player {
	public PlayerDefault(PlayerInfo inInfo, PlayerProfile inProfile) {
		super(inInfo, inProfile);
	}	

	@Override
	public void onThink() {
		ArrayList<GameAction> actions = getCurrentBoard().getPossibleActions(getPlayerNumber());
		
		Random random = new Random();
		setAction(actions.get(random.nextInt(actions.size())));
	}
}
