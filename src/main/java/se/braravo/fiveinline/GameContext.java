/*
 * Holds the objects shared by the activity and the dialogs: the context given at construction,
 * plus the engine, game controller, player manager and settings. Each is a plain field with a
 * getter and setter, and all but the context are null until set. GameActivity2D sets the player
 * manager and settings in versionOK but the engine only after asynchronous creation, so readers
 * must allow for null.
 */
package se.braravo.fiveinline;

import android.content.Context;

import se.braravo.android.game.GameEngine;
import se.braravo.fiveinline.game.FIL_Settings;
import se.braravo.fiveinline.game.GameController;
import se.braravo.fiveinline.players.PlayerManager;

public class GameContext {
	
    /**
     * In GameActivity2D this receives the activity itself, not the application context.
     */
    public Context mApplicationContext;
    private GameEngine mEngine;
	private GameController mGameController;
	private PlayerManager mPlayerManager;
	private FIL_Settings mSettings;

	public GameContext(Context applicationContext) {
		mApplicationContext = applicationContext;
	}

	public void setEngine(GameEngine engine) {
		mEngine = engine;
	}

	public GameEngine getEngine() {
		return mEngine;
	}

	public void setPlayerManager(PlayerManager playerManager) {
		mPlayerManager = playerManager;
	}

	public PlayerManager getPlayerManager() {
		return mPlayerManager;
	}
	
	public void setSettings(FIL_Settings settings) {
		mSettings = settings;
	}
	
	public FIL_Settings getSettings() {
		return mSettings;
	}
	
	public void setGameController(GameController gameController) {
		mGameController = gameController;
	}
	
	public GameController getGameController() {
		return mGameController;
	}
}
