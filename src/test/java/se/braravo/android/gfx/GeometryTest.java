/*
 * Checks Vector2d length and normalizing for a very short, a 3-4-5 and a zero vector, RectFE
 * resizing about its centre with odd sizes, and that an image loaded at its own size stays usable.
 */
package se.braravo.android.gfx;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Vector lengths, rectangle sizes and loaded images. */
@RunWith(RobolectricTestRunner.class)
public class GeometryTest
{
    @Test
    public void shortVectorsHaveTheirTrueLengthAndNormalizeToOne()
    {
        // A short vector must keep its true length, and normalizing it must still give length one
        // along x.
        Vector2d v = new Vector2d(0.005, 0.0);
        assertEquals(0.005, v.getLength(), 1e-12);
        v.normalize();
        assertEquals(1.0, v.getX(), 1e-9);
        assertEquals(5.0, new Vector2d(3, 4).getLength(), 1e-12);
        assertEquals(0.0, new Vector2d(0, 0).getLength(), 0);
    }

    @Test
    public void anOddSizeKeepsItsWidthAroundTheCentre()
    {
        // A 4x4 rectangle centred at (10, 10).
        RectFE rect = new RectFE(8, 8, 12, 12);
        rect.setSize(new Point(5, 3));
        assertEquals(5.0f, rect.width(), 1e-6f);
        assertEquals(3.0f, rect.height(), 1e-6f);
        // Width 5 about centre 10 spans 7.5 to 12.5; the centre must not shift by half a unit.
        assertEquals(10.0f, rect.centerX(), 1e-6f);
    }

    @Test
    public void anImageLoadedAtItsOwnSizeIsNotRecycled()
    {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap board = BitmapLoader.loadFromResource(context, "board");
        // Asks for the image's own size; the bitmap returned must not be recycled.
        Bitmap low = BitmapLoader.loadFromResourceLow(context, "board", new Point(board.getWidth(), board.getHeight()));
        assertFalse(low.isRecycled());
        assertEquals(board.getWidth(), low.getWidth());
    }
}
