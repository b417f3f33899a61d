package se.braravo.fiveinline.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 *
 * AI manager.
 * Runs posted work on a background looper thread.
 *
 */
public class AIManager {
	private Thread mThread;
	private Handler mMessageHandler;
	private boolean mRunning = false;
	
	private static class MessageHandler extends Handler {
		@Override
        public void handleMessage(Message msg) {
			
        }
	}
	
	private class LooperThread extends Thread {
	  @Override
      public void run() {
          // Prepare must run on this thread before the handler is built, so the handler binds to
          // this thread's looper.
          Looper.prepare();
          synchronized (AIManager.this) {
              // A pause or a newer resume before this point leaves this thread with nothing to do.
              if (!mRunning || mThread != this)
                  return;
              mMessageHandler = new MessageHandler();
          }
          Looper.loop();
      }
	}
	
	/**
	 * Starts the AI manager thread and its message handlers.
	 */
	public synchronized void resume() {
		if( !mRunning ) {
			// Start message thread
			mThread = new LooperThread();
			mThread.start();
			mRunning = true;
		}
	}
	
	/**
	 * Stops the AI manager thread.
	 */
	public synchronized void pause() {
		if( mRunning ) {
			if( mMessageHandler != null ) {
				// Quitting the looper ends loop() in the thread and lets it finish; runnables
				// still queued are dropped.
				mMessageHandler.getLooper().quit();
				mMessageHandler = null;
			}
			
			mRunning = false;
		}
	}
	
	/**
	 * Executes a runnable.
	 */
	public synchronized boolean execute(Runnable runnable) {
		// Between resume() and the thread creating its handler, mRunning is true but the handler
		// is null, so posts fail.
		if( mRunning ) {
			if( mMessageHandler != null ) {
				mMessageHandler.post(runnable);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true if AI manager is running (threads, message processing).
	 */
	public synchronized boolean isRunning() {
		// Also checks the handler, because resume() returns before the thread has built it.
		return (mRunning && mMessageHandler != null);
	}
	
}
