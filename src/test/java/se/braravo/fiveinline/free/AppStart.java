package se.braravo.fiveinline.free;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): launches FiveInLineActivityFree under Robolectric, runs it until the
 * main menu is up, saves target/screen.png and prints the top dialog. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        AppDriver app = new AppDriver().start();
        app.saveScreen(new File("target/screen.png"));
        System.out.println("Top dialog: " + app.topDialog().getClass().getName());
    }
}
