/*
 * Runs one two-player session of the five-in-line game. Each onUpdate tick advances the clock,
 * applies the current player's ready action through FIL_Game, and steps the disc and win
 * animations. FIL_Game reports placed discs and the game's end back through onPut and onGameOver,
 * and those callbacks queue animations here. resign() and undo() only raise flags, which
 * updateGame carries out in place of the normal turn step. reset must run before drawing, updating
 * or release handling do anything, because m_Prepared gates them; layout stacks the info panel,
 * board and controls to fit the screen.
 */
package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Vector;

import se.braravo.android.game.GameViewer2D;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.GameEngine2D;
import se.braravo.fiveinline.players.Player;
import se.braravo.fiveinline.players.PlayerHuman;

public class FIL_Engine extends GameEngine2D implements GameViewer2D, PlayListener
{
	//Components
	private BoardView m_BoardView;
	private GameInformation m_Info;
	private GameControls m_Controls;
	private ScreenBackground m_Background;
	
	/**
	 * Animations still running. While this list is non-empty, no next player is activated and the
	 * game-over notice to the controller is held back.
	 */
	private Vector<DiscAnimator> m_Animations;
	/**
	 * Drawables painted on top of the board each frame until they finish; win animators are put in
	 * both this list and m_Animations.
	 */
	private Vector<GameDrawable> m_Effects;
	private boolean m_Animating;
	
	private FIL_Game m_game; 
	
	private Vector<Player> m_Players;
	/**
	 * The player whose move is awaited. It is null between turns, which makes updateGame refresh
	 * the game and pick the next player from the active player number.
	 */
	private Player m_CurrentPlayer;
	
	private boolean m_GameOverSignaled;
	private boolean m_ResignSignaled;
	private boolean m_Prepared;
	
	//Game Controller
	private GameController m_GameController;	
	
	//Sound
	private SoundExecutor m_SoundExecutor;
	
	//AI
	private AIManager m_AIManager;
	
	/**
	 * True only when exactly one human takes part, for example human against AI.
	 */
	private boolean m_AllowUndo;
	private boolean m_UndoSignaled;
	
	/**
	 * Board as it was before the last human move, with the player number to hand the turn back to;
	 * -1 means nothing is stored.
	 */
	private GameBoard m_StoredBoard;
	private int m_StoredPlayer = -1;
	
	public FIL_Engine(Context context)
	{
		super(context, 10, false);
		
		m_Animations = new Vector<DiscAnimator>();
		m_Effects = new Vector<GameDrawable>();
		m_Animating = false;
		
		m_SoundExecutor = new SoundExecutor(getSoundEngine());
		m_AIManager = new AIManager();
		
		m_Players = new Vector<Player>();
		
		m_game = new FIL_Game();
		// Registering here lets FIL_Game's onPut and onGameOver reach this engine.
		m_game.setPlayListener(this);
		
		m_Background = new ScreenBackground(context);
		m_Info = new GameInformation(context, m_game, m_Players);
		m_BoardView = new BoardView(m_game, m_game);
		m_Controls = new GameControls(context);
		
		
	}
	
	/**
	 * Player numbers 1 and 2 match list indices 0 and 1, which updateGame relies on when it calls
	 * m_Players.get(activePlayer - 1).
	 */
	public void reset(Context context, GameContext gameContext, GameState game)
	{
		m_SoundExecutor.setSettings(gameContext.getSettings());
		m_BoardView.setSettings(gameContext.getSettings());
		
		m_Players.clear();
		m_Players.add(gameContext.getPlayerManager().generatePlayer(game.getPlayerInfo(0)));
		m_Players.add(gameContext.getPlayerManager().generatePlayer(game.getPlayerInfo(1)));
		
		m_Players.get(0).reset();
		m_Players.get(0).setPlayerNumber(1);
		
		m_Players.get(1).reset();
		m_Players.get(1).setPlayerNumber(2);
		
		m_game.setGameState(game);
		m_BoardView.reset();
		m_BoardView.validateBoard(context, 0);
		
		// A restored state that is already over is reported to the controller again once the
		// update loop runs.
		m_GameOverSignaled = m_game.isGameOver();
		
		m_CurrentPlayer = null;
		
		m_ResignSignaled = false;
		
		m_UndoSignaled = false;
		m_StoredBoard = null;
		m_StoredPlayer = -1;
		
		m_Effects.clear();
		m_Animations.clear();
		
		m_AllowUndo = countNumHumanPlayers() == 1;
		
		m_Prepared = true;
		
		m_Controls.disableUndo();
	}
	
	public void setGameController(GameController gameController)
	{
		m_GameController = gameController;
		m_Controls.setGameController(gameController);
	}
	
	@Override
	public void reloadAssets()
	{
		// Assets load only after the screen size is known; a zero dimension skips loading.
		if(mScreenSize.x > 0 && mScreenSize.y > 0)
		{
			m_Background.reload(mScreenSize);
			m_BoardView.loadAssets(getApplicationContext(), 0);
		}
	}
	
	@Override
	public void preDraw (Canvas canvas) 
	{		
		m_Background.draw(canvas);
	}
	
	@Override
	public void drawFrame (Canvas canvas)
	{
		if(!m_Prepared)
		{
			return;
		}
		
		// 0 shows no active player while the engine waits between turns.
		m_BoardView.setActivePlayer(m_CurrentPlayer != null ? m_game.getActivePlayer() : 0);
		
		
		
		if(m_CurrentPlayer != null)
		{
			m_BoardView.setShowHints(m_CurrentPlayer.getPlayerInfo().isHuman());
		}
		else
		{
			m_BoardView.setShowHints(false);
		}
		
		m_Info.setActivePlayer(m_CurrentPlayer != null ? m_game.getActivePlayer() : 0);
		m_Info.setActivePlayer(m_CurrentPlayer);
		
		m_Info.draw(canvas);
		
		m_BoardView.draw(canvas);
		
		
		m_Controls.draw(canvas);
		
		// Finished effects are removed during the loop; i-- keeps the index on the element that
		// slid into the freed slot.
		for(int i = 0; i < m_Effects.size(); i++)
		{
			if(!m_Effects.get(i).isFinished())
			{
				m_Effects.get(i).draw(canvas);
			}
			else
			{
				m_Effects.remove(i);
				i--;
			}
		}
	}
	
	@Override
	public void postDraw (Canvas canvas)
	{
		
	}
	
	@Override
	protected void layout()
	{
		float actualWidth = mScreenSize.x;
		float xOffset = 0;
		
		// Wider screens get a 2.5% margin on each side, leaving 95% of the width.
		if(actualWidth > 800)
		{
			//First think about the borders and left- / right margins
			xOffset = actualWidth * 0.025f;
			actualWidth = (float)(actualWidth * 0.95);
		}
		
		//Check if it is possible to place the smaller widgets
		float totalHeight;
		
		// Each failed attempt shrinks the width by 10 and moves xOffset by 5 to stay centred,
		// until the stacked heights plus 4 fit or the width falls below half the screen. Example:
		// on a 480x700 screen where the first total is 760, the next try uses width 470 at xOffset
		// 5.
		do
		{
			
			//Determine if it works
			m_Info.setWidth(actualWidth);
			// The board is square at 97% of the width; the matching 1.5% inset is applied when it
			// is positioned.
			m_BoardView.setSize(actualWidth - (actualWidth * 0.03f), actualWidth - (actualWidth * 0.03f));
			m_Controls.setWidth(actualWidth - (actualWidth * 0.03f));
			
			totalHeight = m_Info.getHeight() + m_BoardView.getHeight() + m_Controls.getHeight() + 4;
			
			//if True --> Fail
			if(totalHeight > mScreenSize.y)
			{
				actualWidth -= 10;
				
				xOffset += 5;
			}
			else
			{
				//Success!
				break;
			}
			
			
			
		}
		while(actualWidth >= 0.5 * mScreenSize.x);
		
		// If the loop stopped at the half-width limit, totalHeight can still exceed the screen;
		// the margin is then clamped up to 2.
		float actualHeight = totalHeight;
		
		// Half of the leftover height, clamped to 2..50. Example: screen 700 with 600 used gives
		// 50, with 690 used gives 5.
		float margin = (mScreenSize.y - actualHeight) * 0.5f;
		
		margin = Math.max(2, margin);
		margin = Math.min(margin, 50);
		
		float yOffset = 0;
		m_Info.setPosition(xOffset, yOffset);
		
		yOffset += m_Info.getHeight() + margin;
		
		m_BoardView.setPosition(xOffset + 0.015f * actualWidth, yOffset);
		
		yOffset += m_BoardView.getHeight() + margin;
		
		m_Controls.setPosition(xOffset + actualWidth * 0.015f, yOffset);
	}

	@Override
	protected void onStart()
	{
		
	}
	
	@Override
	protected void onStop()
	{

	}
	
	@Override
	public void onUpdate(double dt)
	{
		if(!m_Prepared)
		{
			return;
		}
		
		if(isRunning())
		{
			updateGame(dt);
			updateAnimations(dt);
			updateDynamicContent(dt);
			
			// Recomputed each tick from the queue, so it drops back to false once every animator
			// has finished.
			m_Animating = false;
			
			if(m_Animations.size() > 0)
			{
				m_Animating = true;
			}
		}
		
		// The controller hears of the end only after the win animations are done, along with
		// whether it ended by resignation.
		if(m_GameOverSignaled && m_Animations.size() == 0)
		{
			m_GameOverSignaled = false;
			
			if(m_GameController != null)
			{
				m_GameController.onGameOver(m_game.isResigned());
				m_GameOverSignaled = false;
			}
		}
	}
	
	private int countNumHumanPlayers()
	{
		int numHumans = 0;
		
		for(int i = 0; i < m_Players.size(); i++)
		{
			if(m_Players.get(i) instanceof PlayerHuman)
			{
				numHumans++;
			}
		}
		
		return numHumans;
	}
	
	/**
	 * With one human, that human resigns whatever the turn; with two, the player to move resigns;
	 * with none, only the flag is cleared. resign makes the next refresh run the game-over check.
	 */
	private void handleResigned()
	{
		int numHumans = 0;
		int humanIndex = -1;
		
		for(int i = 0; i < m_Players.size(); i++)
		{
			if(m_Players.get(i) instanceof PlayerHuman)
			{
				numHumans++;
				humanIndex = i;
			}
		}
		
		if(numHumans == 1)
		{
			m_CurrentPlayer = null;
			// Player numbers are 1-based, so list index humanIndex maps to player humanIndex + 1.
			m_game.resign(humanIndex + 1);
		}
		else if(numHumans == 2)
		{
			m_CurrentPlayer = null;
			m_game.resign(m_game.getActivePlayer());
		}
		
		m_ResignSignaled = false;
	}
	
	/**
	 * Dropping animations and clearing the current player makes the next update activate the
	 * restored player. Only one snapshot is kept, so undo stays off until another human move.
	 */
	private void handleUndo()
	{
		if(m_AllowUndo && m_StoredBoard != null && m_StoredPlayer >= 0)
		{
			m_Animations.clear();
			
			m_game.restore(m_StoredBoard, m_StoredPlayer);
			
			m_BoardView.reset();
			
			m_CurrentPlayer = null;
			m_StoredBoard = null;
			m_StoredPlayer = -1;
			m_Controls.disableUndo();
		}
		
		m_UndoSignaled = false;
	}
	
	/**
	 * prepareUndo also runs after AI moves, but stores nothing then, so after a human-then-AI
	 * exchange undo returns to before the human's move. The active player has not switched yet
	 * (that happens in refresh), so it is still the human's number.
	 */
	private void prepareUndo(GameBoard storedBoard)
	{
		if(m_CurrentPlayer.getPlayerInfo().isHuman())
		{
			m_StoredBoard = storedBoard;
			m_StoredPlayer = m_game.getActivePlayer();
			m_Controls.enableUndo();
		}
	}
	
	/**
	 * A pending resign takes priority over undo, and undo over the normal turn step.
	 */
	private void updateGame(double dt)
	{
		if(!m_ResignSignaled)
		{
			if(!m_UndoSignaled)
			{
				m_game.updateTime(dt);
				
				if(m_CurrentPlayer != null)
				{
					if(m_CurrentPlayer.isReady())
					{
						//Perform the action
						if(m_CurrentPlayer.getAction() != null)
						{
							// The snapshot is taken before play changes the board, so undo can
							// return to it.
							GameBoard storedBoard = new GameBoard(m_game.getBoard());
							
							if(m_game.play(m_CurrentPlayer.getAction()))
							{
								m_SoundExecutor.onPutDisc();
								if(m_AllowUndo)
								{
									prepareUndo(storedBoard);
								}
								// Ending the turn here lets the next tick's refresh switch the
								// active player.
								m_CurrentPlayer = null;
							}
							else
							{
								//Something went wrong... Reiterate play
								activatePlayer();
							}
						}
						else
						{
							// A ready player without an action gives up the turn. No change-player
							// flag is set, so the same player is picked again next tick.
							m_CurrentPlayer = null;
						}
					}
				}
				else
				{
					m_game.refresh();
					
					// A new player is chosen only after animations finish, the game is still on
					// and the AI manager runs, so stopAI also halts hand-off to humans.
					if(m_Animations.size() == 0 && !m_game.isGameOver() && m_AIManager.isRunning())
					{
						//Wait the game to refresh
						m_CurrentPlayer = m_Players.get(m_game.getActivePlayer() - 1);
						activatePlayer();
					}
				}
			}
			else
			{
				handleUndo();
			}
		}
		else
		{
			handleResigned();
		}
	}
	
	/**
	 * An AI player gets a GameBoard built from the current one and is handed to the AI manager. A
	 * human sees its possible moves highlighted.
	 */
	private void activatePlayer()
	{
		if(m_CurrentPlayer != null)
		{
			m_CurrentPlayer.prepare();
		
			if(!(m_CurrentPlayer instanceof PlayerHuman))
			{
				
				m_CurrentPlayer.setCurrentBoard(new GameBoard(m_game.getBoard()));
				m_AIManager.execute(m_CurrentPlayer);
				m_BoardView.showActions(null);
			}
			else
			{
				m_BoardView.showActions(m_game.getBoard().getPossibleActions(m_CurrentPlayer.getPlayerNumber()));
			}
		}
	}
	
	private void updateAnimations(double dt)
	{
		// Same removal-while-iterating pattern as the effects loop in drawFrame.
		for(int i = 0; i < m_Animations.size(); i++)
		{
			DiscAnimator animator = m_Animations.get(i);
			
			animator.update(dt);
			
			if(animator.isFinished())
			{
				m_Animations.remove(i);
				i--;
			}
		}
	}
	
	private void updateDynamicContent(double dt)
	{
		m_Info.update(dt);
	}
	
	@Override
	public void onReset() 
	{
		// Blocks drawing, updating and release handling until reset runs again.
		m_Prepared = false;
	}
	
	@Override
	public boolean pressed(float x, float y)
	{
		// Touch-down reaches only the controls; board cells react on release.
		if(m_Controls.inside(x, y))
		{
			m_Controls.handleTouchDown(x, y);
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean moved(float x, float y)
	{
		if(m_Controls.inside(x, y))
		{
			m_Controls.handleTouchDown(x, y);
			return true;
		}
		
		return false;
	}
	
	@Override
	public void released(float x, float y)
	{
		if(!m_Prepared)
		{
			return;
		}

		// A board tap is forwarded only during a human's turn; it is ignored during an AI turn or
		// between turns.
		if(m_BoardView.inside(x, y))
		{
			GridCell cell = m_BoardView.getCell(x, y);
			
			if(cell != null && m_CurrentPlayer instanceof PlayerHuman)
			{
				((PlayerHuman)m_CurrentPlayer).onClick(cell);
			}
		}
		
		// The controls see every release, on the board or not.
		m_Controls.handleClick(x, y);
		
	}

	@Override
	public void onPut(int x, int y, int player) 
	{
		// y is the landing row reported by FIL_Game.play, which may differ from the tapped row.
		GridCell cell = m_BoardView.getCellByIndex(x, y);
		
		if(cell != null)
		{
			m_Animations.add(new PutDiscAnimator(cell, player, m_BoardView.getArea().top, mScreenSize.y, m_SoundExecutor));
			m_Animating = true;
		}
	}

	@Override
	public void onGameOver() 
	{
		// The notice is deferred; onUpdate sends it once m_Animations is empty.
		m_GameOverSignaled = true;
		m_SoundExecutor.onGameEnd();
		
		if(m_game != null && m_BoardView != null)
		{
			//Get the rows and create animations
			ArrayList<WinningLine> rows = m_game.getWinningRows();
			
			//All rows are grabbed
			for(int i = 0; i < rows.size(); i++)
			{
				ArrayList<GridCell> cells = m_BoardView.getCellList(rows.get(i));
				
				WinGameAnimator ani = new WinGameAnimator(cells);
				m_Animations.add(ani);
				m_Effects.add(ani);
			}
		}
	}
	
	@Override
	public boolean isAnimating()
	{
		// Also counts as animating while the board awaits a refresh.
		return m_Animating || m_game.needsRefresh();
	}
	
	@Override
	public boolean isInitialized() 
	{
		return true;
	}
	
	@Override
	public void startAI()
	{
		m_AIManager.resume();
	}
	
	@Override
	public void stopAI()
	{
		m_AIManager.pause();
	}
	
	/**
	 * Activates the resign procedure
	 */
	public void resign()
	{
		// Ignored once the game is over or a resign is already pending.
		if(!m_ResignSignaled && !m_game.isGameOver())
		{
			m_ResignSignaled = true;
		}
	}
	
	/**
	 * Fires an undo action
	 */
	public void undo()
	{
		// Only flags the request; handleUndo checks the snapshot again before restoring.
		if(m_AllowUndo
			&& m_StoredBoard != null 
			&& !m_game.isGameOver() 
			&& !m_UndoSignaled
			&& m_StoredPlayer >= 0)
		{
			m_UndoSignaled = true;
		}
	}
	
	public GameState getGameState()
	{
		return m_game.getGameState();
	}
}
