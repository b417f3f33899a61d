/*
 * Changes game settings from the pause popup and checks their effect on sound, on the drawn board
 * and in storage, then checks the score screen that finished games leave. Rendering runs in native
 * graphics mode, so hintPixels reads the pixels of the board as drawn. setting() is the shared
 * route: Back to the pause popup, open settings, set one checkbox, save, continue and wait for the
 * human's turn, so each change is made in the middle of a game.
 */
package se.braravo.fiveinline.free;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import se.braravo.fiveinline.dialogs.FIL_ScoreDialog;

/** Settings from the pause popup, and the scores they and the games leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest
{
    private Context mContext = RuntimeEnvironment.getApplication();

    /** Pixels of the hint arrows' colour in the board's top row. */
    private static int hintPixels(AppDriver app)
    {
        Bitmap screen = app.screen();
        RectF board = app.boardView().getArea();
        // Counts yellowish pixels (red and green above 200, blue below 100) in a strip as high as
        // one ninth of the board's width, taken from the board's top. A pixel (255, 230, 40)
        // counts; white (255, 255, 255) does not.
        int count = 0;
        for (int x = (int) board.left; x < board.right; x++)
            for (int y = (int) board.top; y < board.top + board.width() / 9; y++)
            {
                int c = screen.getPixel(x, y);
                count += Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 100 ? 1 : 0;
            }
        return count;
    }

    private static void setting(AppDriver app, int id, boolean on)
    {
        app.back();
        app.click(R.id.gamePaused_settingsButton);
        ((CheckBox) app.view(id)).setChecked(on);
        app.click(R.id.gameSettings_buttonSave);
        app.click(R.id.gamePaused_continueButton);
        app.until(app::humanToMove, 20000);
    }

    @Test
    public void soundsAndMovesFollowTheSettingsAtOnceAndAreKept()
    {
        AudioManager audio = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        AppDriver app = new AppDriver().start().consent();
        app.startGame(true);
        app.until(app::humanToMove, 20000);
        // With the default settings the hint arrows are drawn, so some pixels match.
        assertTrue(hintPixels(app) > 0);

        setting(app, R.id.gameSettings_playSounds, false);
        app.played(R.raw.sound_put_disc);
        app.dropAndWait(1);
        // With sounds off the drop plays no put-disc sound; once sounds are back on, the next drop
        // plays it.
        assertFalse(app.played(R.raw.sound_put_disc));
        app.until(app::humanToMove, 20000);
        setting(app, R.id.gameSettings_playSounds, true);
        app.dropAndWait(1);
        assertTrue(app.played(R.raw.sound_put_disc));
        app.until(app::humanToMove, 20000);

        setting(app, R.id.gameSettings_showMoves, false);
        // Turning moves off clears the hint arrows from the top strip at once.
        assertEquals(0, hintPixels(app));

        app.back();
        app.click(R.id.gamePaused_goBackButton);
        app.finish();
        app = new AppDriver().start();
        // A new start reads both settings back as they were left: sounds on, moves off.
        assertTrue(app.activity.getGameContext().getSettings().getPlaySounds());
        assertFalse(app.activity.getGameContext().getSettings().getShowMoves());
    }

    @Test
    public void theConsentLinkOpensTheConsentForm()
    {
        AppDriver app = new AppDriver().start().consent();
        // The form answered at start; the link must show a different dialog.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        app.startGame(true);
        app.back();
        app.click(R.id.gamePaused_settingsButton);
        assertEquals(View.VISIBLE, app.view(R.id.gameSettings_euConsentLink).getVisibility());
        app.click(R.id.gameSettings_euConsentLink);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, form);
        assertTrue(form.isShowing());
    }

    @Test
    public void scoresShowTheGamesAgainstTheAiAndResetClearsThem()
    {
        // Column 5 wins the stored game, which gives the first of the two counted games.
        AppDriver.storeNearWin(mContext);
        AppDriver app = new AppDriver().start().consent();
        app.click(R.id.menuButton_resume);
        app.until(app::humanToMove, 5000);
        app.drop(5);
        app.until(() -> app.view(R.id.gameResults_dialog) != null, 10000);
        app.click(R.id.gameResults_buttonContinue);
        app.startGame(true);
        // The second game is resigned once its clock passes 1.5 seconds, which gives the loss.
        app.until(() -> app.state().getGameTime() > 1.5, 10000);
        app.back();
        app.click(R.id.gamePaused_resignButton);
        app.click(R.id.gameResign_yes);
        app.until(() -> app.view(R.id.gameResults_dialog) != null, 10000);
        app.click(R.id.gameResults_buttonContinue);
        app.back();

        app.click(R.id.menuButton_score);
        assertTrue(app.topDialog() instanceof FIL_ScoreDialog);
        // Two games: one win shown as "(50.0%)", one loss and no draws.
        assertEquals("2", app.text(R.id.score_playedGames));
        assertEquals("1", app.text(R.id.score_victories));
        assertEquals("(50.0%)", app.text(R.id.score_victoriesPercentage));
        assertEquals("1", app.text(R.id.score_losses));
        assertEquals("0", app.text(R.id.score_draws));
        assertNotEquals(" - ", app.text(R.id.score_bestTime));
        // Best and average times must be real values, not the " - " placeholder, and must be
        // equal.
        assertEquals(app.text(R.id.score_bestTime), app.text(R.id.score_avgTime));
        // The loss came last, so the current streak is 0 while the best streak is the single
        // earlier win.
        assertEquals("0", app.text(R.id.score_winStreak));
        assertEquals("1", app.text(R.id.score_bestWinStreak));

        app.click(R.id.score_buttonReset);
        // Reset asks for confirmation; its positive button clears the counts and puts the best
        // time back to " - ".
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        app.run(300);
        assertEquals("0", app.text(R.id.score_playedGames));
        assertEquals(" - ", app.text(R.id.score_bestTime));
    }
}
