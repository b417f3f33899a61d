/*
 * Pan and zoom state for a 2D scene: a world point p appears on screen at p * scale + translate,
 * which applyTo sets on a canvas. transform maps screen to world and inverseTransform2 maps world
 * to screen. scale zooms around a two-finger midpoint held in world units, translate keeps panning
 * inside the display bounds, save and restore keep a fallback state, and update animates a delayed
 * zoom-out.
 */
package se.braravo.android.game;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ViewTransform2D {
    private float mScale;
    private float mScaleSave;
    private PointF mTranslate = new PointF();
    private PointF mTranslateSave = new PointF();
    /**
     * Zoom centre in world units, set by calculateMidPoint or zeroed by reset.
     */
    private PointF mScaleMidPoint = new PointF();
    private float mMinZoom;
    private float mMaxZoom;
    private PointF mTransformedMidPoint = new PointF();
    /**
     * Screen size used by translate's clamp.
     */
    private PointF mDisplayBound = new PointF();

    private boolean mZoomOut = false;

    private double mZoomOutDelay;

    public ViewTransform2D(float screenWidth, float screenHeight,
            float minZoom, float maxZoom) {
        mDisplayBound.set(screenWidth, screenHeight);

        mMinZoom = minZoom;
        mMaxZoom = maxZoom;
    }

    public void setBound(float screenWidth, float screenHeight) {
        mDisplayBound.set(screenWidth, screenHeight);
    }

    public void setScale(float minZoom, float maxZoom) {
        mMinZoom = minZoom;
        mMaxZoom = maxZoom;
    }

    public void zoomOut(double delay) {
        mZoomOut = true;
        mZoomOutDelay = delay;
    }

    public void update(double elapsedTime) {
        // animate iff
        if (mZoomOut) {
            // The delay counts down in elapsed seconds before zooming starts.
            if (mZoomOutDelay <= 0.0) {
                // Each step scales by 1 - 1.5 * elapsed, so 0.05 s gives 0.925; 2/3 s or more
                // gives a factor at or below zero, which scale clamps to the minimum zoom.
                float factor = (float) (1.0f - (elapsedTime) * 1.5f);
                scale(factor);
                this.save();

                // save clears mZoomOut, so it is set again; zooming stops when the scale
                // reaches the minimum zoom.
                mZoomOut = true;
                if (mScale <= mMinZoom) {
                    mZoomOut = false;
                }
            } else {
                mZoomOutDelay -= elapsedTime;
            }
        }
    }

    /**
     * Returns to minimum zoom, no pan and a centre at the origin, stops the zoom-out and makes
     * that state the restore point.
     */
    public void reset() {
        mTranslate.set(0.0f, 0.0f);
        mScale = mMinZoom;

        mScaleMidPoint.set(0.0f, 0.0f);

        mZoomOut = false;

        this.save();
    }

    public void applyTo(Canvas canvas) {
        // Translating before scaling keeps the offset in screen pixels while the scale acts on
        // world coordinates.
        canvas.translate(mTranslate.x, mTranslate.y);
        canvas.scale(mScale, mScale);
    }

    public void inverseTransform2(PointF point) {
        point.x *= mScale;
        point.y *= mScale;
        point.offset(mTranslate.x, mTranslate.y);
    }

    public void transform(PointF point) {
        point.offset(-mTranslate.x, -mTranslate.y);
        // Divides by mScale, which stays zero until reset or scale sets it, so one of those must
        // run first.
        point.x /= mScale;
        point.y /= mScale;
    }

    public void save() {
        mTranslateSave.set(mTranslate);
        mScaleSave = mScale;
        // Also stops any zoom-out animation, as restore does.
        mZoomOut = false;
    }

    public void restore() {
        mTranslate.set(mTranslateSave);
        mScale = mScaleSave;
        mZoomOut = false;
    }

    public void calculateMidPoint(MotionEvent event) {
        // Needs at least two pointers; averages the first two and stores the result in world
        // units.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        x /= 2.0f;
        y /= 2.0f;

        mScaleMidPoint.set(x, y);

        transform(mScaleMidPoint);
    }

    /**
     * Each axis is held between (minZoom - scale) * bound and 0: with bound 800, minimum 1 and
     * scale 2, x stays between -800 and 0, so -900 becomes -800. At minimum zoom the only allowed
     * value is 0, which pins the view.
     */
    public void translate(float dx, float dy) {
        mTranslate.offset(dx, dy);

        // limit view to the display bounds

        // too little on the left side, set translate to 0
        if (mTranslate.x * -1.0f < 0) {
            mTranslate.x = 0;
        }
        // too much on the right side, translate to max right <mMax, 0>
        else if (mTranslate.x * -1.0f > (mScale - mMinZoom)
                * mDisplayBound.x) {
            mTranslate.x = (mMinZoom - mScale) * mDisplayBound.x;
        }

        if (mTranslate.y * -1.0f < 0) {
            mTranslate.y = 0;
        } else if (mTranslate.y * -1.0f > (mScale - mMinZoom)
                * mDisplayBound.y) {
            mTranslate.y = (mMinZoom - mScale) * mDisplayBound.y;
        }
    }

    public void scale(float scaleDiff) {
        // Records where the midpoint sits on screen before zooming.
        mTransformedMidPoint.set(mScaleMidPoint);
        inverseTransform2(mTransformedMidPoint);

        mScale *= scaleDiff;

        if (mScale < mMinZoom) {
            mScale = mMinZoom;
        }
        if (mScale > mMaxZoom) {
            mScale = mMaxZoom;
        }

        // The same screen position mapped back under the new scale; its world offset from the
        // midpoint, times the scale, is the pan that returns the midpoint to its place. A midpoint
        // at world x 100 with no pan and scale going from 1 to 2 gets a pan of -100, and 100 * 2 -
        // 100 = 100, unless translate's clamp moves it.
        transform(mTransformedMidPoint);

        mTransformedMidPoint.x -= mScaleMidPoint.x;
        mTransformedMidPoint.y -= mScaleMidPoint.y;

        translate(mTransformedMidPoint.x * mScale,
                mTransformedMidPoint.y * mScale);
    }
}
