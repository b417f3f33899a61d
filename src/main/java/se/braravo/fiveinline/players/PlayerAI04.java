/*
 * Computer opponent that scores each move with a minimax search given 2 as its second argument.
 * The search runs over line rules in four directions and two position rules, one built with true
 * and one with false. The moves are sorted best first and drawn by five weights. Any basic rule
 * that holds for the top move forces that move instead of a draw. The rule set is kept across
 * turns and told the current player number first.
 */
package se.braravo.fiveinline.players;

import se.braravo.fiveinline.ai.AIBasicRules;
import se.braravo.fiveinline.ai.AIRuleSet;
import se.braravo.fiveinline.ai.BasicScoreCalculator;
import se.braravo.fiveinline.ai.DiagonalLeftLines;
import se.braravo.fiveinline.ai.DiagonalRightLines;
import se.braravo.fiveinline.ai.HorizontalLines;
import se.braravo.fiveinline.ai.Minimax;
import se.braravo.fiveinline.ai.PositionScore;
import se.braravo.fiveinline.ai.StateTreeNode;
import se.braravo.fiveinline.ai.VerticalLines;

public class PlayerAI04 extends PlayerAI {	
	private AIRuleSet mRules;
	private BasicScoreCalculator mCalculator;

	public PlayerAI04(PlayerInfo inInfo, PlayerProfile inProfile) {
		super(inInfo, inProfile);

		// The weights sum to 1.0. With three moves, the first is drawn with chance 0.6/0.94, about
		// 64%.
		setFrequencies(new double[] { 0.6, 0.19, 0.15, 0.05, 0.01 });
		
		mRules = new AIRuleSet(getPlayerNumber());
		mRules.addRule(new HorizontalLines(getPlayerNumber(), true, true, 7, 7));
		mRules.addRule(new VerticalLines(getPlayerNumber(), true, true, 7, 7));
		mRules.addRule(new DiagonalLeftLines(getPlayerNumber(), true, true, 7, 3));
		mRules.addRule(new DiagonalRightLines(getPlayerNumber(), true, true, 7, 3));
		mRules.addRule(new PositionScore(getPlayerNumber(), true));
		// The second position rule, built with false, is added next to the true one, unlike
		// PlayerAI03.
		mRules.addRule(new PositionScore(getPlayerNumber(), false));
		
		mCalculator = new BasicScoreCalculator(getPlayerNumber(), mRules);
	}
	
	@Override
	protected void onThink() {
		mRules.setPlayer(getPlayerNumber());
		
		mRules.prepare(getCurrentBoard());
		
		StateTreeNode tree = StateTreeNode.allocate(getCurrentBoard(), getPlayerNumber(), getOpponentNumber());
		// The search takes 2 here, where PlayerAI01 to PlayerAI03 pass 1.
		new Minimax(mCalculator, 2).recurse(tree, true);

		mRules.applyAfter(getCurrentBoard(), tree.getActions());
		
		sortActions(tree.getActions());

		// All basic rules. get(0) throws on an empty action list, and run() then ends without an
		// action.
		boolean forceFirst = AIBasicRules.isBasicDecision(getCurrentBoard(), tree.getActions().get(0), getPlayerNumber(), AIBasicRules.ALL);
		
		setAction(selectAction(tree.getActions(), forceFirst));

		StateTreeNode.release(tree);		
	}
}
