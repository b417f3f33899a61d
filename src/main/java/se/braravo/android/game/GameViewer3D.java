/*
 * Callback that the 3D renderer hands the GL context to on every frame.
 */
package se.braravo.android.game;

import javax.microedition.khronos.opengles.GL10;

public interface GameViewer3D {
    
    public void drawFrame(GL10 gl);

}
