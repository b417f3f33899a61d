/*
 * Checks that SoundEngine plays again after release: after a second initialize, a sound added
 * again must reach the sound pool.
 */
package se.braravo.android.sound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.braravo.fiveinline.R;
import se.braravo.fiveinline.free.AppDriver;

/** Sounds through the sound pool. */
@RunWith(RobolectricTestRunner.class)
public class SoundEngineTest
{
    @Test
    public void aSoundAddedAgainAfterReleaseAndInitializePlays()
    {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is set to full volume, so volume cannot be why a sound goes unplayed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        SoundEngine sounds = new SoundEngine(context);
        sounds.enableSounds(true);
        sounds.initialize(4);
        sounds.addSound(R.raw.sound_end);
        // Release comes between the two initializes, so the second setup starts from a released
        // engine.
        sounds.release();

        sounds.initialize(4);
        sounds.addSound(R.raw.sound_end);
        sounds.playSound(R.raw.sound_end);
        // Reads the engine's private pool, the one in use after the second initialize, and asks
        // Robolectric's shadow whether the resource was played.
        assertTrue(shadowOf((SoundPool) AppDriver.field(sounds, "mSoundPool")).wasResourcePlayed(R.raw.sound_end));
    }
}
