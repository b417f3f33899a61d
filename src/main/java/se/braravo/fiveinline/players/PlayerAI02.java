/*
 * Computer opponent that scores every move from the current board with a minimax search over line
 * rules in four directions plus a position score. The rules then adjust the scores, the moves are
 * sorted, and one of the top five is drawn by weight. The weights 0.55 to 0.03 sum to 1.0, so with
 * two moves the top one is chosen with chance 0.55/0.75, about 73%. The draw is skipped, and the
 * top move taken, when the bottom-row basic rules hold for it.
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

public class PlayerAI02 extends PlayerAI {

	private AIRuleSet mRules;
	private BasicScoreCalculator mCalculator;
	
	public PlayerAI02(PlayerInfo inInfo, PlayerProfile inProfile) {
		super(inInfo, inProfile);

		// This level's weights.
		setFrequencies(new double[] { 0.55, 0.2, 0.14, 0.08, 0.03 });

		// The rule set is built with the default player number 0 and kept across turns. onThink
		// re-aims it at the real number before each use.
		mRules = new AIRuleSet(getPlayerNumber());
		mRules.addRule(new HorizontalLines(getPlayerNumber(), true, true, 3, 7));
		mRules.addRule(new VerticalLines(getPlayerNumber(), true, true, 3, 7));
		mRules.addRule(new DiagonalLeftLines(getPlayerNumber(), true, true, 3, 3));
		mRules.addRule(new DiagonalRightLines(getPlayerNumber(), true, true, 3, 3));
		mRules.addRule(new PositionScore(getPlayerNumber(), true));
		
		mCalculator = new BasicScoreCalculator(getPlayerNumber(), mRules);
	}
	
	@Override
	protected void onThink() {
		mRules.setPlayer(getPlayerNumber());
		
		mRules.prepare(getCurrentBoard());
		
		StateTreeNode tree = StateTreeNode.allocate(getCurrentBoard(), getPlayerNumber(), getOpponentNumber());
		// The search runs with 1 as its second argument, the same as PlayerAI01.
		new Minimax(mCalculator, 1).recurse(tree, true);

		mRules.applyAfter(getCurrentBoard(), tree.getActions());
		
		// Shuffle and then stable sort, so moves with equal scores come out in random order behind
		// better ones.
		sortActions(tree.getActions());

		// Bottom-row rules only. get(0) throws on an empty action list, and run() then ends without an
		// action.
		boolean forceFirst = AIBasicRules.isBasicDecision(getCurrentBoard(), tree.getActions().get(0), getPlayerNumber(), AIBasicRules.BottomRowProtect | AIBasicRules.BottomRowOpportunity);
		
		setAction(selectAction(tree.getActions(), forceFirst));

		StateTreeNode.release(tree);		
	}
}
