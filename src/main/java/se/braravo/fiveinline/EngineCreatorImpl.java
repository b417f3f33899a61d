package se.braravo.fiveinline;

/**
 * Interface for classes that can create GameEngines async
 * 
 *
 */
public interface EngineCreatorImpl {
	
	/**
	 * This method is called from the worker thread
	 * @return the created GameEngine
	 */
	GameEngine2D createEngine();
}
