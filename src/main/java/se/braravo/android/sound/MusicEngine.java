/*
 * Creates one MediaPlayer on the first initialize call and frees it on release; later initialize
 * calls return early because mInitialized stays set.
 */
package se.braravo.android.sound;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicEngine
{
    private MediaPlayer mPlayer = null;
    private boolean mInitialized = false;

    public MusicEngine(Context applicationContext)
    {

    }

    public void initialize()
    {
        if(mInitialized)
            return;

        mInitialized = true;

        mPlayer = new MediaPlayer();
    }

    public void release()
    {
        // mPlayer is only touched once initialize has created it.
        if(mInitialized)
            mPlayer.release();
    }

    public void pause()
    {

    }

    public void resume()
    {

    }
};
