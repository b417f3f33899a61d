/*
 * Checks ViewTransform2D's animated zoom-out and pinch scaling against its zoom limits, and that
 * View2D reports a new size to its viewer when only one side changes.
 */
package se.braravo.android.game;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 2D view's transform and its resizing. */
@RunWith(RobolectricTestRunner.class)
public class ViewTransformTest
{
    /**
     * Maps screen x 0 and 1 through the inverse transform; the distance between the results is
     * read as the current scale, as the asserts use it.
     */
    private static float scaleOf(ViewTransform2D transform)
    {
        PointF point = new PointF(0, 0);
        transform.inverseTransform2(point);
        PointF one = new PointF(1, 0);
        transform.inverseTransform2(one);
        return one.x - point.x;
    }

    @Test
    public void theAnimatedZoomOutStopsAtTheMinimumZoom()
    {
        // A 320x480 view whose zoom is limited to 0.5 and 2.0, as the asserts below show.
        ViewTransform2D transform = new ViewTransform2D(320, 480, 0.5f, 2.0f);
        transform.reset();
        // 4.0 lies past the maximum, so the scale clamps to 2.0.
        transform.scale(4.0f);
        assertEquals(2.0f, scaleOf(transform), 1e-6f);
        // 40 updates of 0.1 give the zoom-out animation 4.0 of time to reach the minimum, 0.5.
        transform.zoomOut(0);
        for (int i = 0; i < 40; i++)
            transform.update(0.1);
        assertEquals(0.5f, scaleOf(transform), 1e-6f);
        // Once stopped, a pinch zoom stays where the user put it
        transform.scale(2.0f);
        transform.update(0.1);
        // 0.5 scaled by 2.0 is 1.0; the update must not pull it back toward the finished zoom-out
        // target.
        assertEquals(1.0f, scaleOf(transform), 1e-6f);
    }

    @Test
    public void aViewChangingOneSideIsResized()
    {
        // An array, so the anonymous viewer can store the size it is given.
        final Point[] sizes = { null };
        View2D view = new View2D(RuntimeEnvironment.getApplication(), new GameViewer2D()
        {
            public void resize(Point size) { sizes[0] = new Point(size); }
            public boolean isInitialized() { return true; }
            public void preDraw(Canvas canvas) { }
            public void drawFrame(Canvas canvas) { }
            public void postDraw(Canvas canvas) { }
        });
        view.layout(0, 0, 320, 480);
        assertEquals(new Point(320, 480), sizes[0]);
        // Only the height changes, from 480 to 400, and the viewer must still hear of it.
        view.layout(0, 0, 320, 400);
        assertEquals(new Point(320, 400), sizes[0]);
    }
}
