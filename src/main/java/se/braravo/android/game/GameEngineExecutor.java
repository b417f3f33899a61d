/*
 * Drives a GameEngine on its own thread: each pass measures the time since the last pass, smooths
 * it into a frame-rate estimate, calls the engine's update, asks the view to redraw, then sleeps.
 * The sleep is 200 ms when extended sleep is on and the engine is not animating, otherwise a short
 * sleep nudged within 2 to 30 ms to keep the estimate inside the given range. As the view's touch
 * listener it forwards touches to the engine and interrupts the sleep. resume starts the thread
 * and pause ends it.
 */
package se.braravo.android.game;

import android.view.MotionEvent;
import android.view.View;

public class GameEngineExecutor 
implements Runnable, View.OnTouchListener
{
    private GameEngine mGameEngine;
    private GameView mGameView;

    private Thread mThread = null;

    private double mFPS = 25.0f;
    private double mMaxFPS = 40.0f;
    private double mMinFps = 20.0f;
    private long mPrevTime;
    private long mCurrentTime;
    private double mElapsedTime;
    private final long mSleepLong = 200;
    private long mSleepShort = 2;
    
    private boolean mExtendedSleep;

    /**
     * 
     * @param gameEngine
     * @param gameView
     * @param extendedSleep if true enables sleep while game is not animating (static graphics)
     * @param sleepTime millisecond resolution for update
     * @param minFps below this estimate the sleep between updates is shortened
     * @param maxFps above this estimate the sleep between updates is lengthened
     */
    public GameEngineExecutor(GameEngine gameEngine, GameView gameView, boolean extendedSleep, long sleepTime, double minFps, double maxFps)
    {
        mGameEngine = gameEngine;

        mGameView = gameView;
        // From here on, touches reach the engine through this object's onTouch.
        mGameView.setTouchListener(this);
        
        mExtendedSleep = extendedSleep;
        mSleepShort = sleepTime;
        
        mMinFps = minFps;
        mMaxFPS = maxFps;
    }

    public void resume()
    {
        mGameView.resumeRendering();

        // A thread already present is kept, so repeated resume calls start only one loop.
        if (null == mThread)
        {
            mThread = new Thread(this);
            mThread.start();
        }
    }

    public void pause()
    {
        mGameView.pauseRendering();

        if (null != mThread)
        {
            Thread tempThread = mThread;
            // Clearing the field first makes the loop's identity test fail, so the interrupt ends
            // the thread after its current pass.
            mThread = null;
            tempThread.interrupt();
        }
    }

    public synchronized void run()
    {
        // Seeds the clock so the first elapsed time is near zero, not the time since the epoch.
        mCurrentTime = System.currentTimeMillis();

        while (mThread == Thread.currentThread())
        {
            try
            {                
                updateTime();

                mGameEngine.update(mElapsedTime, mFPS);

                mGameView.redraw();
                
                // The long sleep applies only when extended sleep is on and nothing animates;
                // otherwise the adaptive short sleep runs.
                if(!(mGameEngine.isAnimating() || !mExtendedSleep))
                {
                    Thread.sleep(mSleepLong);
                }
                else
                {
                    // Below the minimum rate the short sleep drops by 1 ms, not under 2; above the
                    // maximum it grows by 1 ms, not over 30. With a 40 fps maximum and an estimate
                    // of 45, a 2 ms sleep becomes 3.
                    if (mFPS < mMinFps)
                    {
                        mSleepShort--;
                        if (mSleepShort < 2)
                        {
                            mSleepShort = 2;
                        }
                    }
                    if (mFPS > mMaxFPS)
                    {
                        mSleepShort++;
                        if (mSleepShort > 30)
                        {
                            mSleepShort = 30;
                        }
                    }
                    Thread.sleep(mSleepShort);
                }

            }
            catch (InterruptedException ie)
            {

            }
        }
    }

    private void updateTime()
    {

        mPrevTime = mCurrentTime;
        mCurrentTime = System.currentTimeMillis();

        // Millisecond difference converted to seconds.
        mElapsedTime = (mCurrentTime - mPrevTime) * 0.001;
        // Passes within the same millisecond give zero elapsed time, which would divide by zero,
        // so the estimate is left unchanged.
        if (mElapsedTime > 0.00001)
        {
            // Exponential average keeping 95% of the old estimate: 25 fps and 0.02 s elapsed give
            // (25 * 19 + 50) * 0.05 = 26.25.
            mFPS *= 19.0f;
            mFPS += 1.0f / mElapsedTime;
            mFPS *= 0.05;
        }
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        boolean result = false;

        // With no loop thread the touch is refused; otherwise it is always reported consumed,
        // whatever the engine returns.
        if (mThread != null)
        {
            result = mGameEngine.onTouch(event);
            
            // Waking the loop from its sleep lets the touch's effect be drawn without waiting up
            // to 200 ms.
            if(mExtendedSleep)
                mThread.interrupt();
            
            result = true;
        }

        return result;
    }

    /**
     * This is a frame-rate estimate, it is NOT number of calls to onUpdate!
     * Higher value means shorter onUpdate interval.
     */
    public double getFPS()
    {
        return mFPS;
    }
}
