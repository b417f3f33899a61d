package se.braravo.fiveinline.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import se.braravo.fiveinline.game.GameAction;
import se.braravo.fiveinline.game.GameActionComparator;

/**
 * Picks among sorted moves with per-level weights, so weaker levels sometimes play a lower-ranked
 * move.
 */
public abstract class PlayerAI extends Player {

	// Comparator for sorting actions
	private GameActionComparator mComparator = new GameActionComparator();
	/**
	 * One row of three weights for each of levels 0 to 2. The constructor caps the level at 2 to
	 * stay inside these rows.
	 */
	private double[][] mFrequencies = new double[][] { { 0.94, 0.05, 0.01 }, { 0.94, 0.05, 0.01 }, { 0.94, 0.05, 0.01 } };
	private Random mRandom = new Random();
	private int mLevel;

	public PlayerAI(PlayerInfo inInfo, PlayerProfile inProfile) {
		super(inInfo, inProfile);

		mLevel = inInfo.getDifficultyLevel();

		if (mLevel > 2)
			mLevel = 2;
	}
	
	protected void setFrequencies(double[] inFrequencies)
	{
		// Replaces only the row for this player's level. The row may be longer than three entries.
		mFrequencies[mLevel] = inFrequencies;		
	}
	
	public void sortActions(ArrayList<GameAction> inActions) {
		// For a number of actions with the same score, reshuffle actions
		// randomly so that the selection between these are not always the first
		// one in the list
		Collections.shuffle(inActions);

		// Sort actions to make the most valueable action first
		Collections.sort(inActions, mComparator);
	}
	
	public GameAction selectAction(ArrayList<GameAction> inActions, boolean inForceFirst) {

		if(inActions.size() > 0) {			
			// The sum covers as many weights as there are actions. With five actions and weights
			// {0.4, 0.25, 0.17, 0.12, 0.06}, the sum is 1.0.
			int maxActions = Math.min(mFrequencies[mLevel].length, inActions.size());
			double sum = 0.0;
			
			for(int i = 0; i < maxActions; ++i)
				sum += mFrequencies[mLevel][i];
			
			double x = mRandom.nextDouble() * sum;
			int idx = 0;
			
			// Each candidate within maxActions is picked with the share of its weight.
			while(idx < maxActions) {
				x -= mFrequencies[mLevel][idx];
				if(x < 0.0)
					break;
				
				++idx;
			}
			
			// No pick within the candidates falls back to the first action
			if(idx >= maxActions)
				idx = 0;
			
			// Forcing overrides any random pick and always returns the top-ranked action.
			if(idx != 0 && inForceFirst)
				idx = 0;
			
			return inActions.get(idx);
		}
		else {
			// An empty list yields null.
			return null;
		}
	}

	public int getLevel() {
		return mLevel;
	}
}
