package se.braravo.fiveinline;

/**
 * This interface defines events from the EngineCreator
 * 
 *
 */
public interface EngineCreatorListener {

	/**
	 * The engine has been created
	 * @param gameEngine The created engine
	 */
	void onEngineCreated(GameEngine2D gameEngine);
}
