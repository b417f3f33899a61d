package se.braravo.fiveinline.game;

/**
 * Stores winning line when game is over.
 * 
 * 
 */
public class WinningLine
{
    public int[] indices;

    public WinningLine(int numDiscsInLine)
    {
        // Holds one entry per disc in the winning line, all 0 until filled in.
        indices = new int[numDiscsInLine];
    }
}
