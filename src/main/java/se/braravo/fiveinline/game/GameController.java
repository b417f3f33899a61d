package se.braravo.fiveinline.game;

/**
 * Receives game lifecycle requests from the UI.
 */
public interface GameController {
	/** Start a new game 
	 * @param currentState Current game state
	 */
	public void startNewGame(GameState currentState);
	
	/** Resume a previously stored game state
	 * @param resumeState Resume game state
	 */
	public void resumeStoredGame(GameState resumeState); 
	
	/** Called when a game is over */
	public void onGameOver(boolean resigned);

	/** Undo last played action */
	public void undoGameAction();
}
