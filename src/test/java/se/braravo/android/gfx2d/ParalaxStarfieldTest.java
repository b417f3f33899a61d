/*
 * Counts the values a ParalaxStarfield passes to drawPoints to check that every star of every
 * layer is drawn.
 */
package se.braravo.android.gfx2d;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 2D effects draw what they hold. */
@RunWith(RobolectricTestRunner.class)
public class ParalaxStarfieldTest
{
    @Test
    public void aStarfieldDrawsEveryStarOfEveryLayer()
    {
        // The count passed to drawPoints is in floats, two per point.
        final int[] floats = { 0 };
        Canvas canvas = new Canvas()
        {
            @Override
            public void drawPoints(float[] points, int offset, int count, Paint paint)
            {
                floats[0] += count;
            }
        };
        new ParalaxStarfield(new Point(320, 480), 100, 3, 10).draw(canvas);
        // 200 floats are 100 points of two coordinates each.
        assertEquals(200, floats[0]);
    }
}
