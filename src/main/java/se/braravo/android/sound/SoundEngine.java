/*
 * Plays short sounds from a SoundPool on the music stream, keyed by the resource ids the caller
 * passes. initialize builds the pool and fetches the AudioManager, addSound loads samples into the
 * pool, and playSound looks up the pool's sample id and plays it at the device's current music
 * volume. Calls before initialize or after release do nothing, and sounds play only after
 * enableSounds(true).
 */
package se.braravo.android.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundEngine
{
    private Context mApplicationContext;
    private SoundPool mSoundPool;
    /**
     * Maps each resource id given to addSound to the sample id that SoundPool.load returned for
     * it.
     */
    private Map<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
    private AudioManager mAudioManager;
    private boolean mInitialized = false;
    private boolean mSoundsEnabled = false;
    private float mMaxVolume = 1.0f;
    private float mCurrentVolume = 0.0f;
    private float mLeftVolume = 0.0f;
    private float mRightVolume = 0.0f;

    public SoundEngine(Context applicationContext)
    {
        mApplicationContext = applicationContext;
    }

    public void enableSounds(boolean enabled)
    {
        mSoundsEnabled = enabled;
    }

    public boolean isSoundsEnabled()
    {
        return mSoundsEnabled;
    }

    public void initialize(int numStreams)
    {
        if(mInitialized)
            return;

        mInitialized = true;

        // numStreams caps how many sounds may play at once; the last argument is the source
        // quality.
        mSoundPool = new SoundPool(numStreams, AudioManager.STREAM_MUSIC , 0);
        mAudioManager = (AudioManager)mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void release()
    {
        if(mInitialized)
        {
            mSoundPool.release();
            // The sample ids belonged to the released pool; a new pool loads its sounds again.
            mSoundPoolMap.clear();
            mInitialized = false;
        }
    }

    public void addSound(int id)
    {
        if(mInitialized)
        {
            // A resource that is already loaded is not loaded a second time.
            if(mSoundPoolMap.containsKey(id))
                return;

            int newId = mSoundPool.load(mApplicationContext, id, 1);
            mSoundPoolMap.put(id, newId);
        }
    }

    public void playSound(int id)
    {
        if(!mInitialized || !mSoundsEnabled) return;

        Integer soundId = mSoundPoolMap.get(id);
        if(soundId == null)
            return;

        // The volume is read on every call, so a change of device volume applies to the next
        // sound; for example 5 of 15 gives 0.33 on both channels.
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if(mMaxVolume <= 0 || mCurrentVolume <= 0)
            return;

        mLeftVolume = mCurrentVolume / mMaxVolume;
        mRightVolume = mCurrentVolume / mMaxVolume;

        // Priority 1, no looping (0) and normal playback rate (1).
        mSoundPool.play(soundId, mLeftVolume, mRightVolume, 1, 0, 1);
    }
};
