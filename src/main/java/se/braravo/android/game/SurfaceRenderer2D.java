package se.braravo.android.game;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.SurfaceHolder;

/**
 * Surface callbacks and locked-canvas drawing for GameSurfaceView2D.
 */
public class SurfaceRenderer2D implements SurfaceHolder.Callback {

    private SurfaceHolder mSurfaceHolder = null;
    private Point mSize = new Point(1,1);

    private Canvas mSurfaceCanvas = null;
        
    private GameViewer2D gameViewer;
    public SurfaceRenderer2D(GameViewer2D viewer) {
        this.gameViewer = viewer;       
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (holder)
        {
            // Sizes are clamped to at least 1 so the viewer never sees a zero dimension.
            if(width < 1)
                width = 1;
            if(height < 1)
                height = 1;
            
            if(mSize.x != width || mSize.y != height)
            {
                mSize.set(width, height);
                changeSurfaceSize();
            }
        }
    }

    /**
     * Resize runs on a new thread holding the holder lock so it does not overlap a redraw.
     */
    private void changeSurfaceSize()
    {
        // The holder and size of this change, so a later destroy or change does not alter them.
        final SurfaceHolder holder = mSurfaceHolder;
        final Point size = new Point(mSize);
        Thread thread = new Thread(new Runnable()
        {            
            @Override
            public void run()
            {
                synchronized (holder)
                {  
                    gameViewer.resize(size);
                }
            }
        });
        
        thread.start();
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
    }

    public Point getSize()
    {
        return mSize;
    }
    
    public void redraw()
    {
        // Skips drawing until the surface exists and after it is destroyed; the holder is read
        // once, since the UI thread may clear it meanwhile.
        SurfaceHolder holder = mSurfaceHolder;
        if (holder != null)
        {
            try
            {
                synchronized (holder)
                {
                    // Cleared first, so a failed lock does not post the previous frame's canvas.
                    mSurfaceCanvas = null;
                    mSurfaceCanvas = holder.lockCanvas();
                    if (mSurfaceCanvas != null)
                    {
                        // Clears to opaque black each frame, so an uninitialized viewer shows a
                        // black screen.
                        mSurfaceCanvas.drawARGB(255, 0, 0, 0);

                        if (gameViewer.isInitialized())
                        {
                            gameViewer.preDraw(mSurfaceCanvas);
                            
                            gameViewer.drawFrame(mSurfaceCanvas);
                            
                            gameViewer.postDraw(mSurfaceCanvas);
                        }

                    }
                }
            } catch (Exception e)
            {
                // a failed frame is skipped
            } finally
            {
                // A locked canvas is posted even when drawing threw, otherwise the surface stays
                // locked.
                if (mSurfaceCanvas != null)
                {
                    holder.unlockCanvasAndPost(mSurfaceCanvas);
                }
            }
        }
    }

}
