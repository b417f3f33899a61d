/*
 * Double-buffered record of up to ten touch positions. handleEvent rewrites the write side from
 * each motion event and marks it pending; flip, called once per frame, swaps the sides so
 * getNumPointers and getPointer see a stable snapshot. Both are synchronized, so a swap never
 * lands in the middle of a rewrite.
 */
package se.braravo.android.game;

import android.graphics.PointF;
import android.view.MotionEvent;

public class PointerSet
{
    /**
     * Pointers past the tenth are dropped by addPointer.
     */
    private final int mMaxPointers = 10;

    private int mNumReadPointers = 0;
    private int mNumWritePointers = 0;
    private boolean mNeedsFlip = false;

    private PointF[] mReadPointers = new PointF[mMaxPointers];
    private PointF[] mWritePointers = new PointF[mMaxPointers];

    public PointerSet()
    {
        for (int i = 0; i < mMaxPointers; i++)
        {
            mReadPointers[i] = new PointF();
            mWritePointers[i] = new PointF();
        }
    }
    
    public final void clear()
    {
        mNumWritePointers = 0;
    }

    public final void addPointer(float x, float y)
    {
        if (mNumWritePointers < mMaxPointers)
        {
            mWritePointers[mNumWritePointers].x = x;
            mWritePointers[mNumWritePointers].y = y;
            mNumWritePointers++;
        }
    }

    /**
     * Removes by moving the last pointer into the gap, so order is not kept: removing index 0 from
     * A, B, C leaves C, B. Out-of-range indices are ignored.
     */
    public final void removePointer(int index)
    {
        if (index >= 0 && index < mNumWritePointers)
        {
            mWritePointers[index].x = mWritePointers[mNumWritePointers - 1].x;
            mWritePointers[index].y = mWritePointers[mNumWritePointers - 1].y;
            mNumWritePointers--;
        }
    }
    
    public final int getNumPointers()
    {
        return mNumReadPointers;
    }

    /**
     * Returns the buffer's own PointF, which becomes the write side at the next flip, so callers
     * that keep values must copy them; out of range gives null.
     */
    public final PointF getPointer(int index)
    {
        if (index >= 0 && index < mNumReadPointers)
        {
            return mReadPointers[index];
        }
        return null;
    }

    public final synchronized void flip()
    {
        // With no event since the last flip nothing changes, so the previous snapshot stays
        // visible.
        if (mNeedsFlip)
        {
            int tmpInt = mNumWritePointers;
            mNumWritePointers = mNumReadPointers;
            mNumReadPointers = tmpInt;

            PointF[] tmpPoints = mWritePointers;
            mWritePointers = mReadPointers;
            mReadPointers = tmpPoints;

            mNeedsFlip = false;
        }
    }

    public final synchronized void handleEvent(MotionEvent event)
    {
        mNeedsFlip = true;
        clear();

        // A null event leaves an empty, pending set.
        if (event != null)
        {
            int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++)
            {
                addPointer(event.getX(i), event.getY(i));
            }

            int event_action = (event.getAction() & MotionEvent.ACTION_MASK);
            switch (event_action)
            {
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    // On a release the lifting pointer is still counted by the event, so its entry
                    // is dropped here, by the index held in the action's upper bits; a
                    // single-finger up leaves no pointers.
                    removePointer((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                    break;
            }
        }
    }
}
