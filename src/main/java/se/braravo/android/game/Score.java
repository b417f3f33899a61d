/*
 * Serializable base score with zero points, no victory and empty details, for subclasses to
 * override, plus a stored elapsed time in seconds.
 */
package se.braravo.android.game;

import android.content.Context;

import java.io.Serializable;

/**
 * Most basic
 *
 */
public class Score implements Serializable
{
    private static final long serialVersionUID = 1L;
    private int mElapsedTime = 0;
    
    public boolean isVictory()
    {
        return false;
    }
    
    public final boolean greaterThan(Score score)
    {
        // Any score beats null; otherwise points must be strictly higher, so equal scores such as
        // 10 and 10 give false.
        return score == null ? true : this.getPoints() > score.getPoints(); 
    }
    
    public int getPoints()
    {
        return 0;
    }
    
    public String getDetails(Context context)
    {
        return "";
    }
    
    public String getFormatedDetails(Context context) {
        return "";
    }
    
    public final void setTime(int seconds)
    {
        mElapsedTime = seconds;
    }
    
    public final int getTime()
    {
        return mElapsedTime;
    }
}
