package se.braravo.fiveinline.game;

/**
 * The finished flag only goes from false to true; nothing clears it.
 */
public abstract class DiscAnimator {

	/** True if finished. */
	private boolean mFinished = false;
	
	/**
	 * Default constructor.
	 */
	public DiscAnimator() {
		
	}
	
	/**
	 * Updates this animation.
	 */
	public abstract void update(double alpha);
	
	/**
	 * Returns true if animation have finished.
	 */
	public boolean isFinished() {
		return mFinished;
	}	
	
	/**
	 * Sets animated finished status to true.
	 */
	public void setFinished() {
		mFinished = true;
	}

}
