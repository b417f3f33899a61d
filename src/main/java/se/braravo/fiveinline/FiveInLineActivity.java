package se.braravo.fiveinline;

import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import se.braravo.android.gui.DialogManager;
import se.braravo.fiveinline.game.FIL_Engine;
import se.braravo.fiveinline.game.GameStorage;

public abstract class FiveInLineActivity extends GameActivity2D {
	
	@Override
	public GameEngine2D createEngine() {
		return new FIL_Engine(getApplicationContext()); 
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The engine is set only after asynchronous creation, so it may still be null if stopped
		// early; until a game is started it holds only a blank placeholder, which is not saved.
		if (getGameContext().getEngine() != null) {
			FIL_Engine engine = (FIL_Engine) getGameContext().getEngine();
			if (engine.getGameState().isStarted())
				GameStorage.saveGame(getApplicationContext(), engine.getGameState());
		}
		if (getGameContext().getSettings() != null) {
			getGameContext().getSettings().save(getApplicationContext());
		}
	}

	@Override
	public boolean getUseLongEngineDelay() {
		return true;
	}

	@Override
	public abstract DialogManager createDialogManager(ViewAnimator dialogAnimator, FrameLayout popupFrame);

	@Override
	public void applyUpdates(int updatesLeft, int updateCount) {
	}
}
