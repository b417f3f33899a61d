/*
 * Tests 2D line segments against each other and against rectangles. lineIntersectsRect accepts a
 * segment when either endpoint lies in the rectangle. Otherwise it tries each of the four edges in
 * turn through lineIntersectsLine.
 */
package se.braravo.android.utils;

import android.graphics.PointF;
import android.graphics.RectF;

public class Intersection2D
{
    public static boolean lineIntersectsRect(PointF p1, PointF p2, RectF r)
    {
        if(r.contains(p1.x, p1.y))
            return true;
        if(r.contains(p2.x, p2.y))
            return true;

        // These two points are reused for every edge: top, right, bottom, then left.
        PointF lineTopP1 = new PointF(r.left, r.top);
        PointF lineTopP2 = new PointF(r.right, r.top);
        if(lineIntersectsLine(p1, p2, lineTopP1, lineTopP2))
            return true;
        lineTopP1.set(r.right, r.top);
        lineTopP2.set(r.right, r.bottom);
        if(lineIntersectsLine(p1, p2, lineTopP1, lineTopP2))
            return true;
        lineTopP1.set(r.right, r.bottom);
        lineTopP2.set(r.left, r.bottom);
        if(lineIntersectsLine(p1, p2, lineTopP1, lineTopP2))
            return true;
        lineTopP1.set(r.left, r.bottom);
        lineTopP2.set(r.left, r.top);
        if(lineIntersectsLine(p1, p2, lineTopP1, lineTopP2))
            return true;
        else
            return false;
    }

    // Line segment intersection, returns true if intersection is found
    public static boolean lineIntersectsLine(PointF p1, PointF p2, PointF p3, PointF p4)
    {
        float denominator = (p4.y - p3.y)*(p2.x - p1.x) - (p4.x - p3.x)*(p2.y - p1.y);
        // Parallel lines never intersect
        if (denominator == 0)
            return false;
        // uA and uB are where the crossing lies along each segment, 0 at its start and 1 at its
        // end. For (0,0)-(2,2) and (0,2)-(2,0) the denominator is -8 and both values come to 0.5,
        // so the segments cross.
        float uA = ((p4.x - p3.x)*(p1.y-p3.y) - (p4.y - p3.y)*(p1.x - p3.x)) / denominator;
        float uB = ((p2.x - p1.x)*(p1.y-p3.y) - (p2.y - p1.y)*(p1.x - p3.x)) / denominator;
        if ((uA < 0 || uA > 1) || (uB < 0 || uB > 1))
            return false;
        return true;
    }
};
