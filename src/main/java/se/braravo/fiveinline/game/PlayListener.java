package se.braravo.fiveinline.game;

/**
 * Interface for listeners who wants to react to interactions
 * when user clicks or drags on grid.
 *
 *
 */
public interface PlayListener
{
	/**
	 * Called when player put a disc on the board.
	 * @param x
	 * @param y
	 * @param player
	 */
	public void onPut(int x, int y, int player);
	/**
	 * Called once the game has ended, with no winner details passed.
	 */
	public void onGameOver();

}
