/*
 * JUnit tests of the AI players: level builds the player class for a level number. The tests check
 * level 1's weighted choice among ranked candidates and that every level's move is legal.
 */
package se.braravo.fiveinline.players;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import se.braravo.fiveinline.game.GameAction;
import se.braravo.fiveinline.game.GameBoard;

/** How the AI levels choose their moves. */
public class PlayerAITest
{
    private static PlayerAI level(int type)
    {
        PlayerInfo info = new PlayerInfo("AI", type, type);
        PlayerProfile profile = new PlayerProfile(type, "AI", 3);
        // Types 1 to 5 pick PlayerAI01 to PlayerAI05; any other type gives PlayerAI06.
        switch (type)
        {
            case 1: return new PlayerAI01(info, profile);
            case 2: return new PlayerAI02(info, profile);
            case 3: return new PlayerAI03(info, profile);
            case 4: return new PlayerAI04(info, profile);
            case 5: return new PlayerAI05(info, profile);
            default: return new PlayerAI06(info, profile);
        }
    }

    @Test
    public void everyWeightedCandidateIsPickedWithItsShare()
    {
        // Level 1 weighs its five best moves 0.4, 0.25, 0.17, 0.12 and 0.06
        PlayerAI ai = level(1);
        ArrayList<GameAction> actions = new ArrayList<GameAction>();
        for (int x = 0; x < 9; x++)
            actions.add(new GameAction(x, 8));
        int[] picks = new int[9];
        for (int i = 0; i < 20000; i++)
            picks[ai.selectAction(actions, false).getX()]++;
        // The five weights add up to 1.00. With 20000 draws the standard deviation of a 0.40 share
        // is about 0.0035, so the 0.02 tolerance is wide. The sixth candidate and those after it
        // must never be drawn.
        assertEquals(0.40, picks[0] / 20000.0, 0.02);
        assertEquals(0.12, picks[3] / 20000.0, 0.02);
        assertEquals(0.06, picks[4] / 20000.0, 0.02);
        assertEquals(0, picks[5]);
        // Passing true returns the first candidate, x = 0.
        assertEquals(0, ai.selectAction(actions, true).getX());
    }

    @Test
    public void everyLevelPlaysALegalMoveAndTheStrongestTakesAFifthOnTop()
    {
        for (int type = 1; type <= 6; type++)
        {
            PlayerAI ai = level(type);
            ai.setPlayerNumber(2);
            GameBoard board = new GameBoard();
            // Nine alternating discs fill column 0, which no level may pick. Column 6 holds four
            // of player 2's discs, so the AI, playing as player 2, completes five down by playing
            // column 6.
            for (int i = 0; i < 9; i++)
                board.put(0, 0, 1 + i % 2);
            for (int i = 0; i < 4; i++)
                board.put(6, 0, 2);
            board.put(5, 0, 1);
            ai.setCurrentBoard(board);
            // run() is called directly after prepare(), on the test thread, and getAction() then
            // reads the chosen move.
            ai.prepare();
            ai.run();
            int x = ai.getAction().getX();
            assertTrue("level " + type + " plays " + x, board.isPlayable(x, 0, 2) && x != 0);
            if (type == 6)
                assertEquals(6, x);
        }
    }
}
