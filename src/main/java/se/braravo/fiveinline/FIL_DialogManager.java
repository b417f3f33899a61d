/*
 * Runs the game's dialog flow and acts as the engine's game controller. It adds the menu dialog
 * first, starts the engine when the dialog layer hides, and stops the engine whenever the pause
 * popup or options menu opens. State is shared through mGameRunning and two flags, mExitGame and
 * mResignGame: openPausedView clears them, the pause controller sets one before closing the popup,
 * and the popup's close listener reads them to resume, resign, or save and return to the menu.
 * Game over stops the engine, saves the state, collects statistics and opens the results popup;
 * closing that popup resets the engine and shows the menu.
 */
package se.braravo.fiveinline;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import se.braravo.android.gui.CustomOptionsMenu;
import se.braravo.android.gui.CustomOptionsMenuListener;
import se.braravo.android.gui.DialogController;
import se.braravo.android.gui.DialogFactory;
import se.braravo.android.gui.DialogManager;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.dialogs.FIL_MenuDialog;
import se.braravo.fiveinline.dialogs.GamePausedController;
import se.braravo.fiveinline.dialogs.GamePausedPopup;
import se.braravo.fiveinline.dialogs.GameResultsView;
import se.braravo.fiveinline.game.FIL_Engine;
import se.braravo.fiveinline.game.GameController;
import se.braravo.fiveinline.game.GameState;
import se.braravo.fiveinline.game.GameStorage;
import se.braravo.fiveinline.game.StatisticsCollector;

public abstract class FIL_DialogManager extends DialogManager implements
		GameController {
	
	/**
	 * Becomes true on the first hide of the dialog layer after a game starts, and false again on
	 * game over or exit. It gates the back key, the menu key and resume handling.
	 */
	private boolean mGameRunning = false;
	/**
	 * Set by the pause controller just before it closes the popup, cleared when the popup opens,
	 * and read by mGamePausedListener to choose what closing the popup does.
	 */
	private boolean mExitGame = false;
	private boolean mResignGame = false;
	private DialogFactory mDialogFactory;
	private FIL_Engine mEngine;
	private GameContext mGameContext;
	private GamePausedPopup mPausedView; // popup when game is paused and buttons to resign, exit etc
	private GameResultsView mResultsView; // popup shown after game ends
	private RelativeLayout mMainView; // The main view of the game
	private CustomOptionsMenu mOptionsMenu; // menu key during a game

	public FIL_DialogManager(Activity activity, 
			ViewAnimator dialogAnimator, FrameLayout popupFrame,
			RelativeLayout mainView,
			DialogFactory dialogFactory,
			final GameContext gameContext) {
		
		super(activity, dialogAnimator, popupFrame);
		mMainView = mainView;
		mGameContext = gameContext;
		mDialogFactory = dialogFactory;
		mDialogFactory.setDialogController(this);
		
		// Create some popups 
		mPausedView = (GamePausedPopup) mDialogFactory.createPopup(GamePausedPopup.class, mGamePausedListener);
		// The pause popup's buttons report to mGamePausedController, which sets the exit or resign
		// flag before closing the popup.
		mPausedView.setController(mGamePausedController);
		// ---
		mResultsView = (GameResultsView) mDialogFactory.createPopup(GameResultsView.class, mGameResultsListener);
		
		// The OPTIONS menu:
		MenuInflater inflater = getActivity().getMenuInflater();
	    Menu menu = CustomOptionsMenu.newMenuInstance(getActivity());
		inflater.inflate(R.menu.game_options_menu, menu);
		mOptionsMenu = new CustomOptionsMenu(activity, mainView, menu, mOptionsMenuListener);
		
		// Add first dialog
		addDialogSilently(mDialogFactory.createDialog(FIL_MenuDialog.class), DialogController.DialogAnimationType.AlphaIn);
		
		// Setup the engine
		mEngine = (FIL_Engine) mGameContext.getEngine();
		// Enable sounds (get properties from settings)
		mEngine.getSoundEngine().enableSounds(mGameContext.getSettings().getPlaySounds());
	}

	@Override
	public void onStart() {
		// Animates in the menu dialog that the constructor added without animation.
		animateInLastDialog(DialogController.DialogAnimationType.AlphaIn);
	}
	
	@Override
	public DialogFactory getDialogFactory() {
		return mDialogFactory;
	}

	@Override
	public void startNewGame(GameState gameState) {
		// Save current game data
		GameState state = GameStorage.loadGame(getActivity());
		// Starting a new game over a stored game that was started but not finished counts the old
		// game as a resignation. Statistics for it are collected and it is saved before the engine
		// resets to the new state.
		if (state != null && state.isStarted() && !state.isGameOver()) {
			// auto resign player who loses by exiting the game
			StatisticsCollector.autoResign(getActivity(), state, mGameContext.getPlayerManager());
			// update statistics
			StatisticsCollector.collectStatistics(getActivity(), state, mGameContext.getPlayerManager());
			// Save current game (if any)
			GameStorage.saveGame(getActivity(), state);
		}
		// The board and dialogs
		mEngine.reset(getActivity(), mGameContext, gameState);
		// Hiding the dialog layer leads to visibilityChanged(false), which starts the engine
		// because mGameRunning is still false.
		hide();
	}
	
	@Override
	public void resumeStoredGame(GameState gameState) {
		// The board and dialogs
		mEngine.reset(getActivity(), mGameContext, gameState);
		// Uses the same path as startNewGame, but no statistics are collected for the stored game.
		hide();
	}
	
	@Override
	protected void visibilityChanged(boolean visible) {
		if (!visible) { // view is no longer covered by a dialog
			// This guard keeps a later hide during a running game from starting the engine a
			// second time.
			if (!mGameRunning) { // game is not running, i.e. a new game was just started
				mGameRunning = true;
				// ---
				startEngine();
			}
		}
	}
	
	protected void startEngine()
	{
		// The controller is set before the AI and game loop start, and stopEngine undoes these
		// steps in reverse order.
		mEngine.setGameController(this);
		mEngine.startAI(); // prepare AI for play
		mEngine.startRunning(); // start game loop and enable render of engine graphics
	}

	protected void stopEngine() {
		mEngine.stopRunning();
		mEngine.stopAI();
		mEngine.setGameController(null);
	}
	
	@Override
	public boolean onOptionsMenuButtonClicked() {
		// The first press of the menu key closes an open menu. Otherwise the menu opens only
		// during a running game with no pause popup showing, and the engine stays stopped while it
		// is shown. Returning false passes the key back to the activity's default handling.
		if (mOptionsMenu.isOpen()) {
			mOptionsMenu.closeMenu();
			return true;
		}
		if (mGameRunning && !mPausedView.isOpen()) {
			stopEngine();
			mOptionsMenu.openMenu();
			return true;
		}
		return false;
	}

	// Each item does what the pause popup's button of the same name does; no choice plays on.
	private CustomOptionsMenuListener mOptionsMenuListener = new CustomOptionsMenuListener() {
		@Override
		public void onOptionSelected(int id) {
			// Maps a menu item to the pause popup button of the same meaning, for example
			// optionMenu_resign to gamePaused_resignButton. Any other id maps to 0.
			int button = id == R.id.optionMenu_goBack ? R.id.gamePaused_goBackButton
					: id == R.id.optionMenu_resign ? R.id.gamePaused_resignButton
					: id == R.id.optionMenu_settings ? R.id.gamePaused_settingsButton : 0;
			// No matching button: play resumes by restarting the engine that was stopped when the
			// menu opened.
			if (button == 0) {
				startEngine();
				return;
			}
			// Opening the pause popup first clears the exit and resign flags. Clicking its button
			// then runs the same controller path as a tap.
			openPausedView();
			mPausedView.getView().findViewById(button).performClick();
		}
	};

	@Override
	public void onBack() {
		// During a game, back opens the pause popup or closes it. Otherwise it closes the results
		// popup if it is open, or else falls through to DialogManager.
		if (mGameRunning)
		{
			if (mPausedView.isOpen()) {
				// handleBackPressed returns true when the popup handled the key itself, and then
				// the popup stays open.
				if (!mPausedView.handleBackPressed()) { // false if view can be closed: close the view!
					mPausedView.closeView();
				}
			}
			else {
				openPausedView();
			}
		}
		else {
			if (mResultsView.isOpen()) {
				mResultsView.closeView();
			}
			else {
				super.onBack();
			}
		}
	}
	
	// Popups.
	private PopupDialogListener mGamePausedListener = new PopupDialogListener() {
		@Override
		public void onPopupClosed(PopupResult result) {
			// Neither flag is set, so the player chose to continue and the engine restarts.
			if (!mExitGame && !mResignGame) {
				startEngine();
			} else if (mExitGame) {
				// The state is saved before reset so the unfinished game can be resumed later.
				// mGameRunning is cleared before show(), so the next hide of the dialog layer
				// starts the engine again.
				GameStorage.saveGame(getActivity(), mEngine.getGameState());
				mEngine.reset();
				mGameRunning = false;
				stopEngine();
				show(); // show the menu
			} else if (mResignGame) {
				// The engine is started again, with this controller set, before resign() is
				// called.
				startEngine();
				mEngine.resign(); // player resigned
			}			
		}
	};

	private GamePausedController mGamePausedController = new GamePausedController() {
		@Override
		public void goBack() {
			// The flag is set before closeView so it is in place when
			// mGamePausedListener.onPopupClosed reads it.
			mExitGame = true;
			mPausedView.closeView();
		}

		@Override
		public void resignLevel() {
			mResignGame = true;
			mPausedView.closeView();
		}

		@Override
		public void continuePlaying() {
			mPausedView.closeView();
		}
	};

	private PopupDialogListener mGameResultsListener = new PopupDialogListener() {
		@Override
		public void onPopupClosed(PopupResult result) {
			onResultsViewClosed();
		}
	};
	
	@Override
	public void undoGameAction() {
		mEngine.undo();
	}

	@Override
	public void onGameOver(boolean resigned) {
		// The engine is stopped and the state saved before statistics are collected.
		// tryUnlockNextPlayer returns the level that the results view is set up with.
		mGameRunning = false;
		stopEngine();
		GameStorage.saveGame(getActivity(), mEngine.getGameState());
		StatisticsCollector.collectStatistics(getActivity(), mEngine.getGameState(), mGameContext.getPlayerManager());
		int level = StatisticsCollector.tryUnlockNextPlayer(getActivity(), mEngine.getGameState(), mGameContext.getPlayerManager());
		mResultsView.setup(mEngine.getGameState(), level);
		mResultsView.openView();
		onResultsViewOpened();
	}
	
	private void openPausedView() {
		// Because of this guard, a second call while the popup is open does nothing. Resetting
		// both flags keeps an earlier exit or resign choice from carrying over to this popup.
		if (!mPausedView.isOpen()) {
			mExitGame = false;
			mResignGame = false;
			stopEngine();
			mPausedView.openView();
		}
	}
	
	protected void onResultsViewClosed()
	{
		// The engine is reset through the game context with a null check, and then the menu dialog
		// is shown.
		resetGameEngine();
		show();
	}
	
	/**
	 * Empty hook that subclasses can override. onGameOver calls it after opening the results
	 * popup.
	 */
	protected void onResultsViewOpened() { }
	
	protected void resetGameEngine() {
		if (mGameContext.getEngine() != null) {
			mGameContext.getEngine().reset();
		}
	}
	
	@Override
	public void pause() {
		super.pause();
		// Pausing always stops the engine. resume does not restart it; if a game was running it
		// opens the pause popup instead, so play continues only after the player closes that
		// popup.
		stopEngine();
	}

	@Override
	public void resume() {
		super.resume();
		if (mGameRunning) {
			openPausedView();
		}
	}
	
}
