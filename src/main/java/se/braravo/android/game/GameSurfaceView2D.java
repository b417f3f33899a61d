/*
 * SurfaceView that draws 2D frames through a SurfaceRenderer2D registered as its holder callback,
 * so the renderer learns when the surface appears, changes size or goes away; redraw hands each
 * frame to that renderer.
 */
package se.braravo.android.game;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class GameSurfaceView2D extends SurfaceView
    implements GameView
{
    private SurfaceRenderer2D mRenderer = null;

    public GameSurfaceView2D(Context context, GameViewer2D viewer)
    {
        super(context);

        SurfaceHolder holder = getHolder();
        // 16-bit RGB pixels without alpha.
        holder.setFormat(PixelFormat.RGB_565);

        mRenderer = new SurfaceRenderer2D(viewer);

        holder.addCallback(mRenderer);
    }

    
    public void pauseRendering()
    {
        
    }

    
    public void resumeRendering()
    {
        
    }

    /**
     * Extra callbacks observe the same surface lifecycle alongside the renderer.
     */
    public void addHolderCallback(SurfaceHolder.Callback callbacks) {
        getHolder().addCallback(callbacks);
    }
    
    public void setTouchListener(View.OnTouchListener listener) {
        this.setOnTouchListener(listener);
    }

    @Override
    public void redraw() {
        mRenderer.redraw();
    }
}
