package se.braravo.fiveinline.free;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import se.braravo.android.ads.AdManager2;
import se.braravo.android.game.GameSurfaceView2D;
import se.braravo.android.game.GameViewer2D;
import se.braravo.android.gui.Dialog;
import se.braravo.fiveinline.game.BoardView;
import se.braravo.fiveinline.game.FIL_Engine;
import se.braravo.fiveinline.game.GameButton;
import se.braravo.fiveinline.game.GameState;
import se.braravo.fiveinline.game.GameStorage;
import se.braravo.fiveinline.players.PlayerHuman;
import se.braravo.fiveinline.players.PlayerInfo;
import se.braravo.fiveinline.game.GridCell;

/**
 * Runs FiveInLineActivityFree under Robolectric as a device would: the normal lifecycle, the main
 * looper and the app's own threads. It does only the device's part that Robolectric leaves out:
 * the game surface's created/changed callbacks, and drawing the engine's frame under the window.
 */
public class AppDriver
{
    public ActivityController<FiveInLineActivityFree> controller;
    public FiveInLineActivityFree activity;
    /**
     * Cached once found; its surface callbacks run only on that first lookup.
     */
    private GameSurfaceView2D mSurface;

    /** Creates, starts and resumes the activity and runs until the main menu is up. */
    public AppDriver start()
    {
        launch();
        return toMenu();
    }

    /** Runs the launched activity until the main menu is up. */
    public AppDriver toMenu()
    {
        // The engine adds the surface later, and surface() also gives it its size once found.
        until(() -> mSurface != null || surface() != null, 20000);
        until(() -> activity.mDialogManager != null && activity.mDialogManager.isStarted(), 20000);
        // An extra second for the menu to settle.
        run(1000);
        return this;
    }

    /** Creates, starts and resumes the activity, leaving the rest to the caller. */
    public AppDriver launch()
    {
        // The ad manager is one per process; a new process starts without one
        try
        {
            Field instance = AdManager2.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // Clears the static instance, so setup below builds a fresh manager.
            instance.set(null, null);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(FiveInLineActivityFree.class).setup();
        activity = controller.get();
        return this;
    }

    /** The game surface once the engine has made it; gives it its size the first time. */
    public GameSurfaceView2D surface()
    {
        if (mSurface == null)
        {
            ViewGroup gameView = activity.findViewById(R.id.gameView);
            if (gameView == null || gameView.getChildCount() == 0)
                return null;
            mSurface = (GameSurfaceView2D) gameView.getChildAt(0);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(mSurface).getFakeSurfaceHolder();
            // Before layout the view can be 0x0. Clamping to at least 1x1 keeps the surface size
            // nonzero.
            int width = Math.max(gameView.getWidth(), 1), height = Math.max(gameView.getHeight(), 1);
            // Robolectric's fake holder does not call these itself. Each callback gets created and
            // then changed, as on a device.
            for (SurfaceHolder.Callback callback : holder.getCallbacks())
            {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGB_565, width, height);
            }
        }
        return mSurface;
    }

    public FIL_Engine engine()
    {
        return (FIL_Engine) activity.getGameContext().getEngine();
    }

    /** A private field of the app's object, for what the screen shows but no accessor gives. */
    public static Object field(Object owner, String name)
    {
        // Walks up the class chain, because getDeclaredField only sees a class's own fields.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares a field of this name.
        throw new IllegalArgumentException(name);
    }

    /** The engine's board view, for where a column is on the screen. */
    public BoardView boardView()
    {
        return (BoardView) field(engine(), "m_BoardView");
    }

    /** The in-game undo button. */
    public GameButton undoButton()
    {
        return (GameButton) field(field(engine(), "m_Controls"), "mUndoButton");
    }

    /** Whether the given raw sound was played since the last call. */
    public boolean played(int sound)
    {
        SoundPool pool = (SoundPool) field(engine().getSoundEngine(), "mSoundPool");
        boolean played = shadowOf(pool).wasResourcePlayed(sound);
        // Clears the record, so the next call sees only new plays.
        shadowOf(pool).clearPlayed();
        return played;
    }

    /** Stores a started game: the human (player 1, to move) has four in the bottom row from
     * column 1, column 0 is full, and the opponent is the first AI profile. */
    public static void storeNearWin(android.content.Context context)
    {
        GameState state = new GameState();
        state.setPlayerInfo(new PlayerInfo("Human"), 0);
        state.setPlayerInfo(new PlayerInfo(context.getString(R.string.playerinfo_ai_name_01), 1, 1), 1);
        // Nine discs, 2 and 1 alternating, fill column 0.
        for (int i = 0; i < 9; i++)
            state.mBoard.put(0, 0, 2 - i % 2);
        // Player 1 in columns 1 to 4; a drop in column 5 makes five.
        for (int x = 1; x < 5; x++)
            state.mBoard.put(x, 0, 1);
        // Player 2's four discs go two to column 8 and two to column 7.
        for (int i = 0; i < 4; i++)
            state.mBoard.put(8 - i / 2, 0, 2);
        state.mActivePlayer = 1;
        state.increaseTime(30);
        GameStorage.saveGame(context, state);
    }

    /** Counts the discs on the board. */
    public int discs()
    {
        int n = 0;
        // Each entry is the owner of a cell, and 0 means empty.
        for (byte owner : state().mBoard.mPositions)
            n += owner != 0 ? 1 : 0;
        return n;
    }

    /** Touches the middle of an area of the game surface. */
    public void touch(android.graphics.RectF area)
    {
        touch(area.centerX(), area.centerY());
    }

    public GameState state()
    {
        return engine().getGameState();
    }

    /** True when the engine waits for a human player's touch on the board. */
    public boolean humanToMove()
    {
        // The game is not over, the current player is human, and no animation is running.
        return !state().isGameOver() && field(engine(), "m_CurrentPlayer") instanceof PlayerHuman && !engine().isAnimating();
    }

    /** Touches the board over the given column, as the player to move. */
    public void drop(int column)
    {
        BoardView board = boardView();
        // Scans the board's middle row pixel by pixel for the x range of the column's cells. If
        // none match, from and to stay -1.
        float y = board.getArea().centerY(), from = -1, to = -1;
        for (float x = board.getArea().left; x < board.getArea().right; x++)
        {
            GridCell cell = board.getCell(x, y);
            if (cell != null && cell.getX() == column)
            {
                from = from < 0 ? x : from;
                to = x;
            }
        }
        // Touches the centre of the column's range.
        touch((from + to) / 2, y);
    }

    /** Drops a disc in the given column and waits until it is on the board. */
    public void dropAndWait(int column)
    {
        // Counted before the drop, so the wait ends when the new disc is on the board.
        int before = discs();
        drop(column);
        until(() -> discs() > before, 5000);
        // Lets the landing settle.
        run(200);
    }

    /** Plays Play, then Start with the given opponent: the first unlocked AI, or a human. */
    public void startGame(boolean againstAI)
    {
        click(R.id.menuButton_play);
        // checkBox1 picks the AI opponent, checkBox2 a human.
        click(againstAI ? R.id.createSingle_checkBox1 : R.id.createSingle_checkBox2);
        click(R.id.createSingle_buttonStart);
        // The game has started once the dialog view hides and the engine runs.
        until(() -> view(R.id.dialogView).getVisibility() == View.GONE && engine().isRunning(), 5000);
    }

    public Dialog topDialog()
    {
        return activity.mDialogManager.getTopDialog();
    }

    /** Runs the main looper and lets the app's threads work for about the given time. */
    public void run(long millis)
    {
        // Steps of 20 ms, so run(600) is 30 steps.
        for (long t = 0; t < millis; t += 20)
            step();
    }

    private void step()
    {
        // Advances the looper clock by 20 ms and runs whatever is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try
        {
            // Real time for the app's own threads, which the looper clock does not drive.
            Thread.sleep(5);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag so the interrupt is not lost.
            Thread.currentThread().interrupt();
        }
    }

    /** Runs until the condition holds; fails after the given time. */
    public void until(BooleanSupplier condition, long millis)
    {
        // Timed by the wall clock. Each step sleeps 5 ms, so 5000 allows at most about 1000 steps,
        // 20 s of looper time.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            step();
        }
    }

    public View view(int id)
    {
        return activity.findViewById(id);
    }

    /** The text a TextView of the activity's window shows. */
    public String text(int id)
    {
        return ((TextView) view(id)).getText().toString();
    }

    /** Clicks a view of the activity's window and lets the app react. */
    public void click(int id)
    {
        View v = view(id);
        // performClick returns false when the view has no click listener. Both that and a missing
        // view fail with the view's resource name.
        if (v == null || !v.performClick())
            throw new AssertionError("nothing to click: " + activity.getResources().getResourceEntryName(id));
        run(600);
    }

    /** Touches the game surface at (x, y): down, then up. */
    public void touch(float x, float y)
    {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same spot, 50 ms apart: a tap, not a drag.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        surface().dispatchTouchEvent(down);
        // The looper runs between down and up, as during a real press.
        run(100);
        surface().dispatchTouchEvent(up);
        // Both events came from the pool and are returned to it after dispatch.
        down.recycle();
        up.recycle();
    }

    /** The screen as a device shows it: the engine's frame under the window's views. */
    public Bitmap screen()
    {
        ViewGroup main = activity.findViewById(R.id.mainView);
        Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Opaque black wherever neither the frame nor any view draws.
        canvas.drawARGB(255, 0, 0, 0);
        GameViewer2D viewer = engine();
        if (viewer != null && viewer.isInitialized())
        {
            viewer.preDraw(canvas);
            viewer.drawFrame(canvas);
            viewer.postDraw(canvas);
        }
        for (int i = 0; i < main.getChildCount(); i++)
        {
            View child = main.getChildAt(i);
            // The game view is skipped, since its content is the engine frame drawn above.
            if (child.getId() == R.id.gameView || child.getVisibility() != View.VISIBLE)
                continue;
            // Each child is drawn at its own position; restore undoes the translate.
            canvas.save();
            canvas.translate(child.getLeft(), child.getTop());
            child.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Answers the first start's ad-consent form with non-personalized ads. */
    public AppDriver consent()
    {
        // Item 1 of the consent form is non-personalized ads.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        run(500);
        return this;
    }

    /** Presses Back, and lets the app react. */
    public void back()
    {
        // Calls onBackPressed directly, not through a key event.
        activity.onBackPressed();
        run(600);
    }

    /** Pauses, stops and destroys the activity, as leaving the app does. */
    public void finish()
    {
        // The same order as when the user leaves the app.
        controller.pause().stop().destroy();
        run(200);
    }

    public void saveScreen(File file) throws Exception
    {
        // Creates any missing parent folders first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality of 100 has no effect.
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
