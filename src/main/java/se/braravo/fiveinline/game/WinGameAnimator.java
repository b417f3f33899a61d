/*
 * Draws a straight highlight line from the centre of the first cell in the list to the centre of
 * the last one. A wide blurred stroke goes underneath and a narrower solid stroke goes on top. The
 * animation finishes once the time accumulated by update exceeds 2.5.
 */
package se.braravo.fiveinline.game;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Draws a line from start to end cell that belongs to a winning set of discs.
 * 
 * 
 */
public class WinGameAnimator extends DiscAnimator implements GameDrawable
{
    private float mStartX;
    private float mStartY;
    private float mStopX;
    private float mStopY;
    private Paint frontPaint = new Paint();
    private Paint blurPaint = new Paint();
    private double mTotalTime = 0.0;

    public WinGameAnimator(ArrayList<GridCell> cells)
    {
        frontPaint.setAntiAlias(true);
        frontPaint.setDither(true);
        frontPaint.setColor(Color.argb(248, 160, 255, 60));
        // These fixed widths, 20 for the front and 30 for the blur, apply only when the cell list
        // is empty.
        int bigger_size = 20;
        frontPaint.setStrokeWidth(bigger_size);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeJoin(Paint.Join.ROUND);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);
        blurPaint.set(frontPaint);
        blurPaint.setColor(Color.argb(235, 10, 130, 10));
        bigger_size = 30;
        blurPaint.setStrokeWidth(bigger_size);
        final float DEFAULT_BLUR = 15;
        blurPaint.setMaskFilter(new BlurMaskFilter(DEFAULT_BLUR, BlurMaskFilter.Blur.NORMAL));
        // With an empty list all four coordinates stay 0, so the line collapses to a point at the
        // origin.
        if (cells.size() > 0)
        {
            GridCell cell = cells.get(0);
            RectF area = cell.getArea();
            float width = area.width();
            // Widths scale with the first cell, so a cell 100 wide gives a 20-wide front stroke
            // and a 30-wide blur stroke.
            frontPaint.setStrokeWidth(width * 0.2f);
            blurPaint.setStrokeWidth(width * 0.3f);
            mStartX = area.centerX();
            mStartY = area.centerY();
            cell = cells.get(cells.size() - 1);
            area = cell.getArea();
            mStopX = area.centerX();
            mStopY = area.centerY();
        }

    }

    @Override
    public void draw(final Canvas canvas)
    {
        // The blur stroke is drawn first so that the solid stroke lies on top of it.
        canvas.drawLine(mStartX, mStartY, mStopX, mStopY, blurPaint);
        canvas.drawLine(mStartX, mStartY, mStopX, mStopY, frontPaint);
    }

    @Override
    public void update(final double dt)
    {
        // draw ignores mTotalTime; the time only decides when the animator is marked finished.
        mTotalTime += dt;
        if (mTotalTime > 2.5)
        {
            setFinished();
        }
    }
}
