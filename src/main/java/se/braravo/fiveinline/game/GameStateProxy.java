package se.braravo.fiveinline.game;

/**
 * Read-only access to the running game's time and board.
 */
public interface GameStateProxy
{
	double getGameTime();
	
	GameBoard getBoard();
}
