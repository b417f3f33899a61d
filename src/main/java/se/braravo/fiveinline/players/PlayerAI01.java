/*
 * Computer opponent that scores each move on the current board with a minimax search over
 * horizontal and vertical line rules. It sorts the moves best first and draws one at random by
 * five weights. With a basic-rule mask of 0, the draw is never skipped by rule.
 */
package se.braravo.fiveinline.players;

import se.braravo.fiveinline.ai.AIBasicRules;
import se.braravo.fiveinline.ai.AIRuleSet;
import se.braravo.fiveinline.ai.BasicScoreCalculator;
import se.braravo.fiveinline.ai.HorizontalLines;
import se.braravo.fiveinline.ai.Minimax;
import se.braravo.fiveinline.ai.StateTreeNode;
import se.braravo.fiveinline.ai.VerticalLines;

public class PlayerAI01 extends PlayerAI {
	private AIRuleSet mRules;
	private BasicScoreCalculator mCalculator;
	
	public PlayerAI01(PlayerInfo inInfo, PlayerProfile inProfile) {
		super(inInfo, inProfile);

		// The weights sum to 1.0. With only three moves, the first is picked with chance 0.4/0.82,
		// about 49%.
		setFrequencies(new double[] { 0.4, 0.25, 0.17, 0.12, 0.06 });
		
		mRules = new AIRuleSet(getPlayerNumber());
		mRules.addRule(new HorizontalLines(getPlayerNumber(), true, true, 3, 7));
		mRules.addRule(new VerticalLines(getPlayerNumber(), true, true, 3, 7));
		
		mCalculator = new BasicScoreCalculator(getPlayerNumber(), mRules);
	}
	
	@Override
	protected void onThink() {
		// The rules were built while the player number was still the default 0, so each turn
		// passes the current number.
		mRules.setPlayer(getPlayerNumber());
		
		mRules.prepare(getCurrentBoard());
		
		StateTreeNode tree = StateTreeNode.allocate(getCurrentBoard(), getPlayerNumber(), getOpponentNumber());
		new Minimax(mCalculator, 1).recurse(tree, true);

		mRules.applyAfter(getCurrentBoard(), tree.getActions());
		
		sortActions(tree.getActions());

		// No basic rules. get(0) throws on an empty action list, and run() then ends without an
		// action.
		boolean forceFirst = AIBasicRules.isBasicDecision(getCurrentBoard(), tree.getActions().get(0), getPlayerNumber(), 0);
		
		setAction(selectAction(tree.getActions(), forceFirst));

		StateTreeNode.release(tree);
	}
}
