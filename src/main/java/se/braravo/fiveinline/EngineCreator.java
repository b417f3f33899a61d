package se.braravo.fiveinline;

/**
 * This class creates the GameEngine async
 * 
 *
 */
public class EngineCreator extends Thread {
	
	private EngineCreatorListener mListener;
	private EngineCreatorImpl mCreator;
	
	/**
	 * Constructor
	 * @param listener The listener for the EngineCreatedEvent
	 * @param creator The creator to implement the creation
	 */
	public EngineCreator(EngineCreatorListener listener, EngineCreatorImpl creator) {
		mListener = listener;
		mCreator = creator;
	}
	
	@Override
	public void run() {
		// Runs on this worker thread, so the listener's onEngineCreated is also called off the UI
		// thread and must post any view work itself.
		GameEngine2D engine = mCreator.createEngine();
		mListener.onEngineCreated(engine);
	}

}
