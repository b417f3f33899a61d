/*
 * Keeps a running mean of the last N three-axis samples in a ring buffer and reports how far a new
 * sample lies from that mean. record updates the mean step by step instead of summing the buffer
 * again. isReady turns true once the buffer has been filled the first time. The deviation getters
 * return zero unless an axis differs from the mean by more than 2.0.
 */
package se.braravo.android.utils;

public class SlidingAverage
{
    private int mSize;
    private int mPosition = 0;
    private int mNumRecordedValues = 0;
    private float[][] mValues;
    private float[] mAverage = new float[3];
    private boolean mReady = false;

    public SlidingAverage(int size)
    {
        mSize = size;
        if(mSize < 2)
            mSize = 2;

        mValues = new float[3][mSize];
        reset();
    }

    public void reset()
    {
        mReady = false;
        mPosition = 0;
        mNumRecordedValues = 0;
        mAverage[0] = 0;
        mAverage[1] = 0;
        mAverage[2] = 0;
        for(int i = 0; i < mSize; i++)
        {
            mValues[0][i] = 0.0f;
            mValues[1][i] = 0.0f;
            mValues[2][i] = 0.0f;
        }
    }

    public boolean isReady()
    {
        return mReady;
    }

    public void record(float x, float y, float z)
    {
        // Turns the mean back into a sum and removes the sample being overwritten, which is zero
        // while the buffer is still filling because reset zeroes it. It then adds the new sample
        // and divides by the count, which stops growing at mSize.
        mAverage[0] *= mNumRecordedValues;
        mAverage[1] *= mNumRecordedValues;
        mAverage[2] *= mNumRecordedValues;

        mAverage[0] -= mValues[0][mPosition];
        mAverage[1] -= mValues[1][mPosition];
        mAverage[2] -= mValues[2][mPosition];

        mValues[0][mPosition] = x;
        mValues[1][mPosition] = y;
        mValues[2][mPosition] = z;

        mAverage[0] += mValues[0][mPosition];
        mAverage[1] += mValues[1][mPosition];
        mAverage[2] += mValues[2][mPosition];

        if(mNumRecordedValues < mSize)
            mNumRecordedValues++;

        // For example, with size 2, recording 1, 3 and then 5 on one axis gives means of 1, 2 and
        // 4.
        mAverage[0] /= mNumRecordedValues;
        mAverage[1] /= mNumRecordedValues;
        mAverage[2] /= mNumRecordedValues;

        mPosition++;
        if(mPosition >= mValues[0].length)
        {
            mPosition = 0;
            mReady = true;
        }
    }

    // True if one component is out of bounds
    public boolean isOutOfRange(float x, float y, float z)
    {
        if(Math.abs(x - mAverage[0]) > 2.0f)
            return true;
        if(Math.abs(y - mAverage[1]) > 2.0f)
            return true;
        if(Math.abs(z - mAverage[2]) > 2.0f)
            return true;
        return false;
    }

    public float getX(float x)
    {
        if(Math.abs(x - mAverage[0]) > 2.0f)
            return x - mAverage[0];
        return 0.0f;
    }

    public float getY(float y)
    {
        if(Math.abs(y - mAverage[1]) > 2.0f)
            return y - mAverage[1];
        return 0.0f;
    }

    public float getZ(float z)
    {
        if(Math.abs(z - mAverage[2]) > 2.0f)
            return z - mAverage[2];
        return 0.0f;
    }
}
