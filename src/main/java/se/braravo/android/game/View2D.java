/*
 * View that draws off screen: redraw, run from the game thread, paints the viewer's frame into a
 * bitmap and posts an invalidate, and onDraw on the UI thread copies that bitmap to the screen.
 * mSyncObject guards the bitmap and its canvas so copying, drawing and resizing never overlap, and
 * onSizeChanged recreates the bitmap at the new size and tells the viewer.
 */
package se.braravo.android.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.view.View;

public class View2D extends View
    implements GameView 
{
    /**
     * Lock shared by onDraw, redraw and onSizeChanged.
     */
    private Object mSyncObject = new Object();
    
    private GameViewer2D mViewer;
    private Bitmap mBuffer;
    private Canvas mCanvas;

    public View2D(Context context, GameViewer2D viewer)
    {
        super(context);

        mViewer = viewer;

        createFont();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        synchronized (mSyncObject)
        {
            if (null != mBuffer)
            {
                canvas.drawBitmap(mBuffer, 0f, 0f, null);
            }
        }
    }

    private void createFont()
    {
        
    }
    
    public void pauseRendering()
    {
        
    }

    public void resumeRendering()
    {
        
    }

    public void setTouchListener(View.OnTouchListener object) {
        this.setOnTouchListener(object);
    }
    
    public void redraw()
    {
        synchronized (mSyncObject)
        {  
            // Drawing waits until a bitmap exists and the viewer is ready; the invalidate below is
            // posted either way.
            if (null != mBuffer && mViewer.isInitialized())
            {
                // Clear mode wipes the previous frame to fully transparent pixels.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                mViewer.preDraw(mCanvas);
                
                mViewer.drawFrame(mCanvas);
                
                mViewer.postDraw(mCanvas);
            }
            
            // postInvalidate works off the UI thread, where the executor calls redraw.
            this.postInvalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        synchronized (mSyncObject)
        {  
            // The buffer is rebuilt when the width or the height changes.
            if (w != oldw || h != oldh)
            {
                if (null != mBuffer)
                {
                    // Recycling frees the old bitmap's pixel memory before the new one is
                    // allocated.
                    mBuffer.recycle();
                    mBuffer = null;
                    mCanvas = null;
                }

                // A zero size leaves no bitmap, so redraw and onDraw draw nothing.
                if (w > 0 && h > 0)
                {
                    mBuffer = Bitmap
                            .createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    mCanvas = new Canvas(mBuffer);
                }
            }
        }
        
        //make sure size really has been changed.
        if(w != oldw || h != oldh)
            mViewer.resize(new Point(w,h));
    }
}
