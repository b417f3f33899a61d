/*
 * Declares level preparation, level start, play preparation and game-data reset steps for an
 * implementer.
 */
package se.braravo.android.game;

public interface GameEngineController {
    public void prepareLevel();
    public void startLevel();
    public void prepareForPlay();
    public void resetGameData();
}
