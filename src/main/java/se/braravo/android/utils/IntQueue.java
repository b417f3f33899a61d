/*
 * Holds distinct ints in a growable array: push ignores a value that is already present and
 * doubles the capacity when the array is full. pop and swapRemove fill the freed slot with the
 * last element, so removal takes constant time but the order is not kept. After pop, the former
 * last element becomes the first. clear only resets the count and keeps the storage.
 */
package se.braravo.android.utils;

public class IntQueue
{
    /**
     * The default constructor starts with room for one value.
     */
    private int[] mElements = new int[1];
    private int mSize = 0;
    private int mMaxSize = 1;

    public IntQueue()
    {

    }

    /**
     * Room for at least one value, so doubling works from an initial size of 0 too.
     */
    public IntQueue(int initial_size)
    {
        mElements = new int[initial_size > 0 ? initial_size : 1];
        mMaxSize = mElements.length;
    }

    public IntQueue(IntQueue other)
    {
        mSize = other.mSize;
        mMaxSize = other.mMaxSize;
        // Only the first mSize values are copied, into an array of the same capacity.
        mElements = new int[mMaxSize];

        for(int i = 0; i < mSize; i++)
            mElements[i] = other.mElements[i];
    }

    public IntQueue clone()
    {
        return new IntQueue(this);
    }

    public void clear()
    {
        mSize = 0;
    }

    public void push(int item)
    {
        // This is a linear scan, so each push costs time in proportion to the size.
        for(int i = 0; i < mSize; i++)
        {
            if(mElements[i] == item)
                return;
        }

        if(mSize >= mMaxSize)
        {
            int[] copy = new int[mMaxSize * 2];
            for(int i = 0; i < mMaxSize; i++)
                copy[i] = mElements[i];
            mMaxSize *= 2;
            mElements = copy;
        }

        // Push
        mElements[mSize] = item;
        mSize++;
    }

    public int getFirst() throws Exception
    {
        if(mSize <= 0)
            throw new Exception("IntQueue.getFirst: array is empty");

        return mElements[0];
    }

    public boolean isEmpty()
    {
        return mSize == 0;
    }

    public void pop() throws Exception
    {
        if(mSize <= 0)
            throw new Exception("IntQueue.pop: array is empty");

        // For example [4, 7, 9] becomes [9, 7].
        mElements[0] = mElements[mSize-1];
        mSize--;
    }

    public int getSize()
    {
        return mSize;
    }

    public int get(int index) throws Exception
    {
        if(index < 0 || index >= mSize)
            throw new Exception("IntQueue.get: index out of bounds");
        return mElements[index];
    }

    public void swapRemove(int index) throws Exception
    {
        if(index < 0 || index >= mSize)
            throw new Exception("IntQueue.swapRemove: index out of bounds");
        mElements[index] = mElements[mSize-1];
        mSize--;
    }
};
