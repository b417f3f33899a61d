/*
 * Base for a game driven from outside: a caller toggles running with startRunning and stopRunning,
 * feeds touches through onTouch and elapsed time through update, and a subclass fills in the
 * abstract hooks these call. Touch data goes into a PointerSet that update flips to its readable
 * side each frame while running, and accelerometer flags are copied on each update. The running
 * and game-over flags gate touch handling. Start, stop and game over are announced to registered
 * listeners, start and stop only after the subclass hook has run.
 */
package se.braravo.android.game;

import android.content.Context;
import android.view.MotionEvent;

import java.util.Vector;

import se.braravo.android.input.AccelerometerInput;
import se.braravo.android.sound.SoundEngine;
import se.braravo.android.sound.VibratorManager;

public abstract class GameEngine
{
    private boolean mRunning = false;
    private boolean mGameOver = false;
    private Context mAppContext = null;
    private SoundEngine mSoundEngine = null;
    private VibratorManager mVibratorManager = null;

    private Vector<GameEngineListener> gameEventListeners = new Vector<GameEngineListener>();
    
    /**
     * Frame-rate estimate passed to the latest update, for subclasses to read.
     */
    protected double mFPS = 0.0f;

    public GameEngine(Context appContext, int numSoundStreams, boolean useAccelerometer)
    {
        mAppContext = appContext;
        
        mSoundEngine = new SoundEngine(mAppContext);
        mSoundEngine.initialize(numSoundStreams);
        
        mVibratorManager = new VibratorManager(mAppContext);
        mVibratorManager.initialize();

        // Without the flag the accelerometer field stays null, and start, stop and update then
        // skip all sensor work.
        if (useAccelerometer) {
            mAccelerometerInput = new AccelerometerInput(mAppContext);
        }
    }

    public void releaseResources()
    {
        if(mSoundEngine != null)
        {
            mVibratorManager.release();
            mSoundEngine.release();
        }
    }

    public final Context getApplicationContext()
    {
        return mAppContext;
    }

    public final SoundEngine getSoundEngine()
    {
        return mSoundEngine;
    }

    public final VibratorManager getVibratorManager()
    {
        return mVibratorManager;
    }

    public void addGameEventListener(GameEngineListener listener) {
        // Duplicates, judged by equals, are ignored, so a listener is notified once per event.
        if(!gameEventListeners.contains(listener))
            gameEventListeners.add(listener);
    }
    
    public final void startRunning()
    {
        mRunning = true;
        if (mAccelerometerInput != null) {
            mAccelerometerInput.resume();
        }
        
        // The subclass hook runs before listeners hear of the start, so they see its effects.
        onStart();
        
        for(GameEngineListener listener : gameEventListeners)
            listener.onGameStarted();
    }
    
    public final void stopRunning()
    {
        mRunning = false;
        if (mAccelerometerInput != null) {
            mAccelerometerInput.pause();
        }
        onStop();
        
        for(GameEngineListener listener : gameEventListeners)
            listener.onGameStopped();
    }

    public final boolean isRunning()
    {
        return mRunning;
    }

    public void setGameOver()
    {
        mGameOver = true;
        
        for(GameEngineListener listener : gameEventListeners)
            listener.onGameOver();
    }

    public final boolean isGameOver()
    {
        return mGameOver;
    }
    
    /**
     * True only between start and game over; onTouch applies the same test.
     */
    public final boolean isActive()
    {
        return mRunning && !mGameOver;
    }
    
    public void setGameViewCreated()
    {
        for(GameEngineListener listener : gameEventListeners)
            listener.onGameViewCreated();
    }
    
    public void setGameViewChanged()
    {
        for(GameEngineListener listener : gameEventListeners)
            listener.onGameViewChanged();
    }
    

    /**
     * Stays true after stopRunning once the game is over, until reset clears both flags.
     */
    public final boolean hasBeenStarted()
    {
        return mRunning || mGameOver;
    }
    
    public void reset()
    {
        // Clears both flags and calls onReset, but notifies no listener and leaves the
        // accelerometer as it was.
        mGameOver = false;
        mRunning = false;
        onReset();
    }

    private final boolean STORE_ALL_MOTION = true;
    
    private PointerSet mPointers = new PointerSet();
    private AccelerometerInput mAccelerometerInput;
    private int mOrientationFlags = 0;

    public final boolean onTouch(MotionEvent event)
    {
        // Returns false without touching the pointer set when the game is over or stopped.
        if(isGameOver() || !isRunning())
            return false;
        
        // touch events are always consumed while the game is running
        boolean result = true;

        // Every event is stored, so the pointer set tracks all pointers, not just the one reported
        // to pressed or released.
        if (STORE_ALL_MOTION)
        {
            mPointers.handleEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                // The action index picks the pointer that went down, which for a second finger is
                // not pointer zero.
                result |= pressed(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                released(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()));
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves report only the first pointer's position; other pointers are read through
                // getPointers.
                result |= moved(event.getX(), event.getY());
                break;
        }

        return result;
    }
    
    public void startAI() {
        
    }
    public void stopAI() {
        
    }
    
    public final void update(double seconds, double fps)
    {
                
        // Flipping only while running keeps the last snapshot frozen while stopped.
        if (mRunning)
        {
            mPointers.flip();
        }

        if (mAccelerometerInput != null)
        {
            // Copied once per update, so every onUpdate step of this frame reads the same flags.
            mOrientationFlags = mAccelerometerInput.mFlags;
        }
        
        mFPS = fps; 
        double window = 0.05;
        
        // split long frames into fixed steps
        while (seconds > 0.07f)
        {
            onUpdate(window);
            seconds -= window;
        }
        // After the loop about 0.07 s or less remain: 0.2 s yields three 0.05 s steps and then
        // this call with about 0.05 s, while zero yields a single onUpdate(0).
        onUpdate(seconds);
    }
    
    public abstract void onUpdate(double seconds);
    
    public abstract boolean pressed(float x, float y);

    public abstract void released(float x, float y);

    public abstract boolean moved(float x, float y);

    protected abstract void onStart();

    protected abstract void onStop();

    public abstract void onReset();    

    public abstract boolean isAnimating();

    /**
     * Reads return the snapshot taken at the last flip, not touches arriving mid-frame.
     */
    protected final PointerSet getPointers()
    {
        return mPointers;
    }

    /**
     * Holds the accelerometer flags copied at the last update, or zero when no accelerometer is
     * used.
     */
    protected final int getSteeringFlags()
    {
        return mOrientationFlags;
    }

}
