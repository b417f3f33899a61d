/*
 * Activity base that starts the game in stages. versionOK loads players and settings and shows the
 * splash. The end of the splash creates the engine on an EngineCreator worker thread, and
 * onEngineCreated builds the surface view, executor and dialog manager on the UI thread. The first
 * onGameViewChanged then starts rendering and the first dialog. Fields set in these stages stay
 * null until their stage runs, so lifecycle and key handlers check them first. Subclasses supply
 * the engine, the dialog manager and the delay flag.
 */
package se.braravo.fiveinline;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;

import se.braravo.android.game.GameEngineExecutor;
import se.braravo.android.game.GameEngineListener;
import se.braravo.android.game.GameSurfaceView2D;
import se.braravo.android.gui.DialogManager;
import se.braravo.android.gui.SplashListener;
import se.braravo.android.gui.SplashManager;
import se.braravo.android.version.VersionInterface;
import se.braravo.fiveinline.game.FIL_Settings;
import se.braravo.fiveinline.players.PlayerManager;

public abstract class GameActivity2D extends Activity implements VersionInterface, SplashListener, EngineCreatorImpl, EngineCreatorListener, GameEngineListener {
	
	/**
	 * Set in versionOK. Together with mStarted it keeps onResume from resuming anything before
	 * startup has finished.
	 */
	private boolean mEulaAccepted = false;
	/**
	 * Set once in startDialogAndEngine so that repeated view-change callbacks do not start dialogs
	 * and rendering again.
	 */
	private boolean mStarted = false;
	private DialogManager mDialogManager = null;

	private SplashManager mSplashManager;
	private ViewGroup mGameViewGroup;
	private GameSurfaceView2D mGameView;
	private GameEngine2D mGameEngine; // the game engine provides renderer and loader for engine stuff 
	private RelativeLayout mMainView; // the main view including menu, screen etc.
	/**
	 * Created with this activity itself as its context.
	 */
	private GameContext mGameContext = new GameContext(this); // context with data the views need
	private GameEngineExecutor mGameEngineExecutor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState); // call super-class
	} // onCreate
	
	@Override
	public void versionOK() {

		mEulaAccepted = true;

		setContentView(R.layout.main);
		// Volume->Music:
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mGameContext.setPlayerManager(new PlayerManager(getApplicationContext()));
		mGameContext.getPlayerManager().loadProfileStats();
		mGameContext.setSettings(FIL_Settings.load(getApplicationContext(), FIL_Settings.class));
		
		mSplashManager = new SplashManager(this, this);
		mSplashManager.showSplash();
	}
	
	public RelativeLayout getMainView() {
		return mMainView;
	}
	
	public GameContext getGameContext() {
		return mGameContext;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mGameEngineExecutor != null) {
			mGameEngineExecutor.pause();
		}
		// The dialog manager exists before it is started, so it is paused only once start() has
		// run.
		if (mDialogManager != null && mDialogManager.isStarted()) {
			mDialogManager.pause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Before startup completes, nothing is resumed here, because startDialogAndEngine resumes
		// the executor and dialogs itself.
		if (mGameEngineExecutor != null && mEulaAccepted && mStarted) {
			mGameEngineExecutor.resume();
		}
		if (mDialogManager != null && mEulaAccepted && mStarted) {
			resumeDialog();
		}
	}

	@Override
	public void onBackPressed() {
		if (mDialogManager != null) {
			mDialogManager.onBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU){
			// Returns true only when the dialog manager used the menu key; otherwise the default
			// key handling runs.
			if (mDialogManager != null && mDialogManager.onOptionsMenuButtonClicked()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSplashEnded() {
		mSplashManager.wipeLogo();
		mSplashManager.setLoadingVisible(true);
		// This activity is both creator and listener. The worker thread calls createEngine and
		// then onEngineCreated, so onEngineCreated starts off the UI thread.
		new EngineCreator(this, this).start(); // the engine is created on a worker thread as loading may take a while
	}

	@Override
	public void onEngineCreated(GameEngine2D gameEngine) {
		// The engine is stored and the listener added on the worker thread. Only the view work
		// below is moved to the UI thread.
		mGameEngine = gameEngine;
		mGameEngine.addGameEventListener(this);
		runOnUiThread(new Runnable() { // the views must be set up on the UI thread
			@Override
			public void run() {
				mGameView = new GameSurfaceView2D(getApplicationContext(), mGameEngine);
				mGameEngineExecutor = new GameEngineExecutor(mGameEngine, mGameView, getUseLongEngineDelay(), 2L, 25.0d, 40.0d);
				
				mGameViewGroup = (ViewGroup)findViewById(R.id.gameView);
				mGameViewGroup.addView(mGameView);

				// The engine must be in the game context before createDialogManager, because
				// FIL_DialogManager's constructor reads it from there.
				mGameContext.setEngine(mGameEngine);

				mMainView = (RelativeLayout) findViewById(R.id.mainView);

				FrameLayout popupFrame = (FrameLayout)findViewById(R.id.dialogView);
				ViewAnimator dialogAnimator = (ViewAnimator)findViewById(R.id.dialogAnimator);
				mDialogManager = createDialogManager(dialogAnimator, popupFrame);
			} 
		});		
	}

	@Override
	public void onGameViewChanged() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// This callback can arrive more than once; mStarted limits the startup to the
				// first call.
				if (!mStarted) {
					// the game view is ready: start dialogs and rendering once
					startDialogAndEngine();
				}
			}
		});		
	}
	
	private void startDialogAndEngine() 
	{
		mStarted = true;
		mSplashManager.setLoadingVisible(false);
		// The executor resumes before the dialog manager starts. resumeDialog then finds the
		// manager started and resumes it.
		mGameEngineExecutor.resume(); 
		mDialogManager.start(); // start first dialog
		startBackground();
		resumeDialog();
	}
	
	private void startBackground()
	{
	}
	
	protected void resumeDialog() {
		if (mDialogManager.isStarted()) {
			mDialogManager.resume();
		}
	}
	
	/**
	 * Passed to GameEngineExecutor when it is built in onEngineCreated.
	 */
	public abstract boolean getUseLongEngineDelay();
	
	public abstract DialogManager createDialogManager(ViewAnimator dialogAnimator, FrameLayout popupFrame);

	@Override
	public abstract GameEngine2D createEngine();

	@Override
	public void onGameStarted() {
	}

	@Override
	public void onGameStopped() {
	}

	@Override
	public void onGameOver() {
	}

	@Override
	public void onGameViewCreated() {
	}

	@Override
	public void onSplashStarted() {
	}

}
