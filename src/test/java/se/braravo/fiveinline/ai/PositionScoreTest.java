/*
 * Scores boards of one or two discs with a rule set of row and column line rules plus the position
 * rule, to check that central discs score more, that the values match the window counts, that a
 * line always outweighs position, and that the opponent variant counts opponent discs against the
 * player.
 */
package se.braravo.fiveinline.ai;

import static org.junit.Assert.*;

import org.junit.Test;

import se.braravo.fiveinline.game.GameBoard;

/** The position rule: central discs are worth more, but never more than a line. */
public class PositionScoreTest
{
    /**
     * The rules are built for player 0, and setPlayer(1) switches them all to player 1; penalize
     * adds the opponent variant.
     */
    private static AIRuleSet rules(boolean penalize)
    {
        AIRuleSet rules = new AIRuleSet(0);
        rules.addRule(new HorizontalLines(0, true, true, 3, 7));
        rules.addRule(new VerticalLines(0, true, true, 3, 7));
        rules.addRule(new PositionScore(0, true));
        if (penalize)
            rules.addRule(new PositionScore(0, false));
        rules.setPlayer(1);
        return rules;
    }

    /**
     * One disc put into the given column of an empty board, scored for player 1.
     */
    private static double afterMove(AIRuleSet rules, int column, int player)
    {
        GameBoard board = new GameBoard();
        board.put(column, 0, player);
        return rules.getScore(board, 1);
    }

    @Test
    public void onAnEqualBoardTheCentreColumnScoresBestAndEdgesLeast()
    {
        AIRuleSet rules = rules(false);
        // Columns 0 to 4 must score strictly more toward the centre.
        for (int column = 0; column < 4; column++)
            assertTrue(afterMove(rules, column + 1, 1) > afterMove(rules, column, 1));
        // Columns 3 and 5 mirror each other about the centre, so their scores match exactly.
        assertEquals(afterMove(rules, 3, 1), afterMove(rules, 5, 1), 0);
        // 3 windows through a corner, 20 through the centre
        assertEquals(3.0, new PositionScore(1, true).apply(0, 1), 0);
        // Cell 4 + 4 * 9 is (4, 4), with cells indexed x + y * 9 as in PositionScore.
        assertEquals(20.0, new PositionScore(1, true).apply(4 + 4 * 9, 1), 0);
        // Far below the smallest line score
        GameBoard two = new GameBoard();
        two.put(0, 0, 1);
        two.put(1, 0, 1);
        // Two own discs side by side, less a lone edge disc, must beat twice the best single-disc
        // score, so position never outweighs a line.
        assertTrue(rules.getScore(two, 1) - afterMove(rules, 8, 1) > 2 * afterMove(rules, 4, 1));
    }

    @Test
    public void theOpponentRuleCountsACentralOpponentDiscAgainstThePlayer()
    {
        // Without the opponent rule an opponent's disc scores nothing.
        assertEquals(0.0, afterMove(rules(false), 4, 2), 0);
        // With it, a centre opponent disc costs more than one at the edge.
        assertTrue(afterMove(rules(true), 4, 2) < afterMove(rules(true), 0, 2));
        // Cell 4 + 8 * 9 is (4, 8); the opponent rule gives there the negative of the award value.
        assertEquals(-new PositionScore(1, true).apply(4 + 8 * 9, 1), new PositionScore(1, false).apply(4 + 8 * 9, 2), 0);
        assertEquals(0.0, new PositionScore(1, false).apply(4 + 8 * 9, 1), 0);
    }
}
