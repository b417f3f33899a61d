/*
 * Drives the game through AppDriver: each test starts the activity, answers the consent form where
 * the start needs it, then plays by touches, clicks, Back and the menu key. Moves and AI replies
 * finish later, so most steps that set the engine going are followed by app.until with a condition
 * and a time limit, or by app.run for a fixed span, before anything is asserted. Cells are read as
 * mBoard.get(column, row) with row 8 at the bottom, and players are 1 and 2, so 3 - p is the other
 * one. Saved games and statistics are read back from storage through mContext.
 */
package se.braravo.fiveinline.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import se.braravo.fiveinline.dialogs.FIL_MenuDialog;
import se.braravo.fiveinline.dialogs.FIL_PlayDialog;
import se.braravo.fiveinline.game.GameStatistics;
import se.braravo.fiveinline.game.GameStorage;

/** Playing a game, from the start, by touches and keys. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
    /**
     * The test application's context; GameStorage and GameStatistics load through it, so the
     * asserts see what the running app stored.
     */
    private Context mContext = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test and puts the music stream at its maximum, so the played-sound
     * assertions run with audible volume.
     */
    @Before
    public void volume()
    {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    @Test
    public void againstTheAiATouchDropsTheDiscWithSoundAndTheAiAnswersThenUndoTakesBothBack()
    {
        AppDriver app = new AppDriver().start().consent();
        app.startGame(true);
        // While the game runs, the dialog layer is gone and the menu banner is hidden rather than
        // removed.
        assertEquals(View.GONE, app.view(R.id.dialogView).getVisibility());
        assertEquals(View.INVISIBLE, app.view(R.id.mainDialog_ad).getVisibility());
        app.until(app::humanToMove, 20000);
        int human = app.state().mActivePlayer, discs = app.discs();
        // getPlayerInfo is zero-based while players are 1 and 2, so 2 - human is the opponent's
        // index: human 1 gives index 1 (player 2), and human 2 gives index 0 (player 1).
        assertEquals(1, app.state().getPlayerInfo(2 - human).getExpertise()); // the first AI's
        // If the AI already opened in column 6, column 2 is used instead, so the human's disc
        // still lands in bottom row 8.
        int column = app.state().mBoard.get(6, 8) == 0 ? 6 : 2;
        app.played(R.raw.sound_put_disc);

        app.dropAndWait(column);
        assertEquals(human, app.state().mBoard.get(column, 8));
        assertTrue(app.played(R.raw.sound_put_disc));
        // The count must grow by two, the human's disc and the AI's answer, and the human must
        // have the turn again before Undo is checked.
        app.until(() -> app.discs() == discs + 2 && app.humanToMove(), 20000);
        assertTrue(app.undoButton().isEnabled());

        // A second finger presses and lifts on Undo while the first rests above the board
        RectF undo = app.undoButton().getArea();
        // The first finger goes down at (5, 5), above the board, and stays there for the whole
        // gesture.
        fingers(app, MotionEvent.ACTION_DOWN, 5, 5);
        // The bits from ACTION_POINTER_INDEX_SHIFT carry the pointer index, so this is pointer 1
        // going down on Undo's centre. Coordinates come as (x, y) pairs, pointer 0 first.
        fingers(app, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 5, 5, undo.centerX(), undo.centerY());
        // Undo reports clicked while the second finger is still down; both fingers are lifted
        // before the board is checked.
        assertTrue(app.undoButton().isClicked());
        fingers(app, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 5, 5, undo.centerX(), undo.centerY());
        fingers(app, MotionEvent.ACTION_UP, 5, 5);
        // Undo takes back both the AI's answer and the human's disc, back to the count read before
        // the drop, and then has nothing left to take back.
        app.until(() -> app.discs() == discs && app.humanToMove(), 5000);
        assertEquals(0, app.state().mBoard.get(column, 8));
        assertFalse(app.undoButton().isEnabled());
    }

    @Test
    public void aResumedGameRefusesAFullColumnAndFiveInARowWinsWithResultsThenUnlocksTheNextLevel()
    {
        // Three rounds, each on a new start. Wins one and two report how many wins remain and the
        // third unlocks the second AI, so the win count carries across starts.
        for (int win = 1; win <= 3; win++)
        {
            // Each round stores the same saved game first. The asserts below expect it to be
            // resumable, with column 0 full and a disc in column 5 winning for player 1.
            AppDriver.storeNearWin(mContext);
            AppDriver app = new AppDriver().start();
            // Only the first start answers the consent form; later starts in the same test go
            // straight to the menu.
            if (win == 1)
                app.consent();
            assertTrue(app.view(R.id.menuButton_resume).isEnabled());
            app.click(R.id.menuButton_resume);
            app.until(app::humanToMove, 5000);
            int discs = app.discs();

            // Column 0 is full, so the drop is refused: after 500 ms the disc count is unchanged
            // and the human still has the turn.
            app.drop(0);
            app.run(500);
            assertEquals(discs, app.discs());
            assertTrue(app.humanToMove());

            app.drop(5);
            // Column 5 completes five in a row; the results dialog may take up to 10 s to appear.
            app.until(() -> app.view(R.id.gameResults_dialog) != null, 10000);
            assertTrue(app.played(R.raw.sound_end));
            assertEquals(1, app.state().getWinner());
            assertEquals("Human wins!", app.text(R.id.gameResults_winner));
            assertFalse(app.text(R.id.gameResults_time).isEmpty());
            assertTrue(Arrays.asList(mContext.getResources().getStringArray(R.array.gameresults_victory_messages)).contains(app.text(R.id.gameResults_resultMessage)));
            String unlock = app.text(R.id.gameResults_unlockMessage);
            // Expected text by round: 1 gives "2 more wins to unlock the next opponent.", 2 gives
            // "1 more win to unlock the next opponent." without the plural s, and 3 gives the
            // unlock message.
            assertEquals(win == 3 ? "A new opponent is unlocked!" : (3 - win) + " more win" + (win == 1 ? "s" : "") + " to unlock the next opponent.", unlock);

            app.click(R.id.gameResults_buttonContinue);
            assertEquals(View.VISIBLE, app.view(R.id.dialogView).getVisibility());
            assertTrue(app.topDialog() instanceof FIL_MenuDialog);
            // A finished game can no longer be resumed.
            assertFalse(app.view(R.id.menuButton_resume).isEnabled());
            if (win == 3)
            {
                app.click(R.id.menuButton_play);
                // After the third win the right arrow reaches the second AI profile, which is out
                // of reach before any wins (see MenuTest).
                app.click(R.id.createSingle_rightArrow);
                assertEquals(mContext.getString(R.string.playerinfo_ai_name_02), app.text(R.id.createSingle_aiName));
            }
            // Ends this activity before the next round starts a new one.
            app.finish();
        }
    }

    @Test
    public void humansTakeTurnsWithoutUndoOrStatistics()
    {
        AppDriver app = new AppDriver().start().consent();
        // false sets up two humans, as the turn checks below show.
        app.startGame(false);
        app.until(app::humanToMove, 5000);
        int first = app.state().mActivePlayer;
        app.dropAndWait(3);
        app.until(app::humanToMove, 5000);
        // The turn passes to the other human: 3 - first turns 1 into 2 and 2 into 1.
        assertEquals(3 - first, app.state().mActivePlayer);
        app.dropAndWait(3);
        // Both discs went into column 3: the first into bottom row 8 and the second stacked on it
        // in row 7.
        assertEquals(first, app.state().mBoard.get(3, 8));
        assertEquals(3 - first, app.state().mBoard.get(3, 7));
        // Undo stays disabled in a game between humans.
        assertFalse(app.undoButton().isEnabled());

        app.back();
        app.click(R.id.gamePaused_resignButton);
        app.click(R.id.gameResign_yes);
        app.until(() -> app.view(R.id.gameResults_dialog) != null, 5000);
        // Resigning a game between humans records nothing: the played count at index 0 is still
        // zero.
        assertEquals(0, GameStatistics.load(mContext).getNumPlayedGames(0));
    }

    @Test
    public void backPausesTheGameAndThePopupContinuesGoesBackWithTheGameSavedAndResigns()
    {
        AppDriver app = new AppDriver().start().consent();
        app.startGame(true);
        app.until(app::humanToMove, 20000);
        int before = app.discs();
        app.dropAndWait(2);
        app.until(() -> app.discs() == before + 2 && app.humanToMove(), 20000);
        // A copy of the board after one exchange. The live array keeps changing, so saves and
        // resumes later on are compared against this snapshot.
        byte[] board = app.state().mBoard.mPositions.clone();

        app.back();
        assertTrue(app.view(R.id.gamePaused_dialog).isShown());
        // Back opens the pause popup and stops the engine until Continue is clicked.
        assertFalse(app.engine().isRunning());
        app.click(R.id.gamePaused_settingsButton);
        assertTrue(app.view(R.id.gameSettings_dialog).isShown());
        app.click(R.id.gameSettings_buttonSave);
        // Save closes the settings dialog and returns to the pause popup.
        assertNull(app.view(R.id.gameSettings_dialog));
        app.click(R.id.gamePaused_continueButton);
        assertNull(app.view(R.id.gamePaused_dialog));
        assertTrue(app.engine().isRunning());

        app.back();
        app.click(R.id.gamePaused_goBackButton);
        assertEquals(View.VISIBLE, app.view(R.id.dialogView).getVisibility());
        assertTrue(app.topDialog() instanceof FIL_PlayDialog);
        // Going back to the menu stored the game, with the same board as the snapshot.
        assertArrayEquals(board, GameStorage.loadGame(mContext).mBoard.mPositions);

        // Resumed from the menu, the game goes on after leaving the app and coming back
        app.back();
        app.click(R.id.menuButton_resume);
        app.until(app::humanToMove, 20000);
        assertArrayEquals(board, app.state().mBoard.mPositions);
        // Pausing and then resuming the activity stands for leaving the app and coming back. 600
        // ms later the pause popup is up instead of play going on.
        app.controller.pause();
        app.controller.resume();
        app.run(600);
        assertTrue(app.view(R.id.gamePaused_dialog).isShown());
        app.click(R.id.gamePaused_continueButton);
        assertEquals(View.GONE, app.view(R.id.dialogView).getVisibility());
        assertTrue(app.engine().isRunning());

        // Leaving from a new start's menu keeps the saved game for the next start
        app.back();
        app.click(R.id.gamePaused_goBackButton);
        app.finish();
        // A start that only finishes, with nothing else done, must leave the saved game in place
        // for the start after it.
        new AppDriver().start().finish();
        resumeAndResign(board);
    }

    /**
     * Starts the app again, resumes the saved game, checks its board against the snapshot and
     * resigns. The resign counts as the only lost game at index 0.
     */
    private void resumeAndResign(byte[] board)
    {
        AppDriver app = new AppDriver().start();
        assertTrue(app.view(R.id.menuButton_resume).isEnabled());
        app.click(R.id.menuButton_resume);
        app.until(app::humanToMove, 20000);
        assertArrayEquals(board, app.state().mBoard.mPositions);
        // Waits on the game's own clock, not wall time, allowing up to 10 s of run time.
        app.until(() -> app.state().getGameTime() > 1.5, 10000);
        app.back();
        app.click(R.id.gamePaused_resignButton);
        assertTrue(app.view(R.id.gameResign_dialog).isShown());
        app.click(R.id.gameResign_yes);
        app.until(() -> app.view(R.id.gameResults_dialog) != null, 5000);
        // Exactly one loss: leaving the game earlier through Go back kept it saved and did not
        // count it as lost.
        assertEquals(1, GameStatistics.load(mContext).getNumLostGames(0));
    }

    @Test
    public void startingANewGameOverASavedOneAsksAndCountsTheAbandonedGameAsALoss()
    {
        // A saved game exists before the start, so Start in the play setup asks what to do with
        // it.
        AppDriver.storeNearWin(mContext);
        AppDriver app = new AppDriver().start().consent();
        app.click(R.id.menuButton_play);
        app.click(R.id.createSingle_buttonStart);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Resume", question.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("New", question.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // New abandons the saved game; 600 ms later the statistics hold it as one loss.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        app.run(600);
        assertEquals(1, GameStatistics.load(mContext).getNumLostGames(0));
        app.until(() -> app.engine().isRunning(), 5000);
        // A new board holds at most one disc, the AI's opening one if it moved first.
        assertTrue(app.discs() <= 1);
    }

    @Test
    public void theMenuKeyInAGameOpensTheOptionsMenuWhoseItemsPauseAndNotAtTheMainMenu()
    {
        AppDriver app = new AppDriver().start().consent();
        // At the main menu the menu key is not handled.
        assertFalse(menuKey(app));
        app.startGame(true);
        app.until(app::humanToMove, 20000);

        assertTrue(menuKey(app));
        android.view.ViewGroup items = (android.view.ViewGroup) app.view(R.id.custom_options_menu);
        // The options menu has three items, the third being Settings, and the engine stays stopped
        // while the menu is open.
        assertEquals(3, items.getChildCount());
        assertEquals("Settings", ((TextView) items.getChildAt(2)).getText().toString());
        assertFalse(app.engine().isRunning());
        // A second press closes the menu and starts the engine again.
        assertTrue(menuKey(app));
        assertNull(app.view(R.id.custom_options_menu));
        assertTrue(app.engine().isRunning());

        menuKey(app);
        ((android.view.ViewGroup) app.view(R.id.custom_options_menu)).getChildAt(2).performClick();
        // 600 ms after the third item is clicked the settings dialog shows. Back from it leads to
        // the pause popup, whose Continue starts play again.
        app.run(600);
        assertTrue(app.view(R.id.gameSettings_dialog).isShown());
        app.back();
        app.click(R.id.gamePaused_continueButton);
        assertTrue(app.engine().isRunning());

        // A touch outside the items closes the menu too
        menuKey(app);
        View overlay = (View) app.view(R.id.custom_options_menu).getParent();
        // The menu's parent overlay spans the whole main view, so a touch at (10, 10) lands on the
        // overlay outside the items.
        assertEquals(app.view(R.id.mainView).getHeight(), overlay.getHeight());
        long now = android.os.SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.run(300);
        assertNull(app.view(R.id.custom_options_menu));
        assertTrue(app.engine().isRunning());

        menuKey(app);
        ((android.view.ViewGroup) app.view(R.id.custom_options_menu)).getChildAt(0).performClick();
        // 1000 ms after the first item is clicked, the play setup is in front with the dialog
        // layer visible and the game stored as started.
        app.run(1000);
        assertTrue(app.topDialog() instanceof FIL_PlayDialog);
        assertEquals(View.VISIBLE, app.view(R.id.dialogView).getVisibility());
        assertTrue(GameStorage.loadGame(mContext).isStarted());
    }

    /** Sends the game surface a touch event with one finger at each (x, y). */
    private static void fingers(AppDriver app, int action, float... xy)
    {
        // One pointer per (x, y) pair, so an odd last value is ignored: four values give two
        // pointers, with ids 0 and 1.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++)
        {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Uses the obtain overload that takes pointer arrays: no meta or button state, x and y
        // precision 1, and zero device id, edge flags, source and flags. The 100 ms run after it
        // lets the app handle the event.
        app.surface().dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        app.run(100);
    }

    /** Presses the menu key and lets the app react; true when the app handled it. */
    private static boolean menuKey(AppDriver app)
    {
        // onKeyDown gets a null event; its return value tells whether the activity took the key.
        boolean handled = app.activity.onKeyDown(android.view.KeyEvent.KEYCODE_MENU, null);
        app.run(300);
        return handled;
    }
}
