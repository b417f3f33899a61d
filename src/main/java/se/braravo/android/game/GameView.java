package se.braravo.android.game;

import android.view.View;

/**
 * Interface that defines a drawable on-screen view.
 *
 */
public interface GameView {
    /**
     * pause and resume follow the host activity; redraw is called from the game loop thread.
     */
    public void pauseRendering();
    public void resumeRendering();
    public void redraw();
    public void setTouchListener(View.OnTouchListener object);
}
