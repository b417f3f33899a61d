/*
 * JUnit tests of GameState's end-of-game check and of GameStatistics' game times; play drops every
 * disc first and then runs checkGameOver once on the finished board.
 */
package se.braravo.fiveinline.game;

import static org.junit.Assert.*;

import org.junit.Test;

/** When a game ends and who wins. */
public class GameRulesTest
{
    /** Drops the given player's discs in the given columns, in turn. */
    private static GameState play(int[][] moves)
    {
        GameState state = new GameState();
        for (int[] move : moves)
            state.mBoard.put(move[0], 0, move[1]);
        state.checkGameOver();
        return state;
    }

    @Test
    public void fiveInARowWinsAcrossDownAndOnBothDiagonalsButFourDoesNot()
    {
        int[][] across = { { 0, 2 }, { 1, 2 }, { 2, 2 }, { 3, 2 }, { 4, 2 } };
        int[][] down = { { 7, 1 }, { 7, 1 }, { 7, 1 }, { 7, 1 }, { 7, 1 } };
        // Staircases of player 2's discs under player 1's diagonals
        int[][] rising = { { 1, 2 }, { 2, 2 }, { 2, 2 }, { 3, 2 }, { 3, 2 }, { 3, 2 }, { 4, 2 }, { 4, 2 }, { 4, 2 }, { 4, 2 },
            { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 }, { 4, 1 } };
        // In rising, columns 1 to 4 hold 1 to 4 of player 2's discs, so player 1's five discs land
        // at heights 0 to 4; falling mirrors this. Player 2's fours along row 0 and up one column
        // must not win.
        int[][] falling = { { 3, 2 }, { 2, 2 }, { 2, 2 }, { 1, 2 }, { 1, 2 }, { 1, 2 }, { 0, 2 }, { 0, 2 }, { 0, 2 }, { 0, 2 },
            { 4, 1 }, { 3, 1 }, { 2, 1 }, { 1, 1 }, { 0, 1 } };
        assertEquals(2, play(across).getWinner());
        assertEquals(1, play(down).getWinner());
        assertEquals(1, play(rising).getWinner());
        assertEquals(1, play(falling).getWinner());
        for (int[][] game : new int[][][] { across, down, rising, falling })
            assertTrue(play(game).isGameOver());
        assertFalse(play(new int[][] { { 0, 1 }, { 1, 1 }, { 2, 1 }, { 3, 1 } }).isGameOver());
    }

    @Test
    public void aFullBoardWithoutFiveEndsTheGameAsADraw()
    {
        int[][] moves = new int[81][];
        for (int x = 0; x < 9; x++)
            for (int y = 8; y >= 0; y--)
                moves[x * 9 + 8 - y] = new int[] { x, (x / 2 + y) % 2 + 1 };
        GameState state = play(moves);
        assertTrue(state.isGameOver());
        assertEquals(0, state.getWinner());
    }

    @Test
    public void theAverageWinningTimeCountsWinsOnly()
    {
        GameStatistics stats = new GameStatistics();
        // (120 + 60) / 2 = 90; counting the loss as a third game would give 60.
        stats.addWin(0, 120, 1);
        stats.addLoss(0);
        stats.addWin(0, 60, 1);
        assertEquals(90, stats.getAverageGameTime(0), 1e-9);
        assertEquals(60, stats.getBestGameTime(0), 1e-9);
    }
}
