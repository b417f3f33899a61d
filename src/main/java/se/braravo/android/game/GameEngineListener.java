package se.braravo.android.game;

/**
 * This interface defines method that media+system state listeners must can subscribe
 * and react on.
 *
 */
public interface GameEngineListener {
    /**
     * GameEngine.startRunning() was called
     */
    public void onGameStarted();
    /**
     * GameEngine.stopRunning() was called
     */
    public void onGameStopped();
    /**
     * GameEngine.setGameOver() was called
     */
    public void onGameOver();
    /**
     * GameView has been created and its's context is available
     */
    public void onGameViewCreated();
    /**
     * GameView changed for example from Portrait to Landscape
     */
    public void onGameViewChanged();
}
