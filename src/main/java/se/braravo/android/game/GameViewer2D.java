/*
 * Client of the 2D views: receives size changes and, once initialized, draws each frame in three
 * phases.
 */
package se.braravo.android.game;

import android.graphics.Canvas;
import android.graphics.Point;

public interface GameViewer2D
{
    public void resize(Point viewSize);
    
    public boolean isInitialized();
    
    public void preDraw(Canvas canvas);
    public void drawFrame(Canvas canvas);
    public void postDraw(Canvas canvas);
}
