package se.braravo.fiveinline.free;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches FiveInLineActivityFree under Robolectric, runs it until the
 * main menu is up, saves target/screen.png and prints the top dialog. With -Dmoves=N it first
 * answers the consent form, starts a game against the first AI and drops N discs. Not part of the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        AppDriver app = new AppDriver().start();
        int moves = Integer.getInteger("moves", 0);
        if (moves > 0)
        {
            app.consent();
            app.startGame(true);
            for (int i = 0; i < moves && !app.state().isGameOver(); i++)
            {
                app.until(() -> app.humanToMove() || app.state().isGameOver(), 20000);
                int column = new java.util.Random().nextInt(9);
                while (!app.state().mBoard.isPlayable(column, 0, 1))
                    column = (column + 1) % 9;
                if (!app.state().isGameOver())
                    app.dropAndWait(column);
            }
            app.until(() -> app.humanToMove() || app.state().isGameOver(), 20000);
            app.run(500);
        }
        app.saveScreen(new File("target/screen.png"));
        System.out.println("Top dialog: " + app.topDialog().getClass().getName());
    }
}
