package se.braravo.fiveinline.game;

import se.braravo.android.sound.SoundEngine;
import se.braravo.fiveinline.R;

/**
 * Plays game sounds.
 *
 *
 */
public class SoundExecutor
{
	private SoundEngine mSoundManager = null;
	/**
	 * Default settings are used until setSettings() is called, so every play method can read
	 * mSettings without a null check.
	 */
	private FIL_Settings mSettings = new FIL_Settings();

	public SoundExecutor(SoundEngine soundManager)
	{
		mSoundManager = soundManager;
		// All sounds are registered here, so the play methods only need to pass the resource id.
		mSoundManager.addSound(R.raw.sound_put_disc);
		mSoundManager.addSound(R.raw.sound_bounce_disc);
		mSoundManager.addSound(R.raw.sound_end);
		mSoundManager.addSound(R.raw.sound_bounce_disc_stop);
	}
	
	public void setSettings(FIL_Settings settings)
	{
		mSettings = settings;
	}
	
	/**
	 * Plays the put disc sound if sounds are enabled.
	 */
	public void onPutDisc()
	{
		if (mSettings.getPlaySounds())
		{
			mSoundManager.playSound(R.raw.sound_put_disc);
		}
	}

	/**
	 * Plays the bounce sound if sounds are enabled.
	 */
	public void onBounceDisc()
	{
		if (mSettings.getPlaySounds())
		{
			mSoundManager.playSound(R.raw.sound_bounce_disc);
		}
	}
	
	/**
	 * Plays the game end sound if sounds are enabled.
	 */
	public void onGameEnd()
	{
		if (mSettings.getPlaySounds())
		{
			mSoundManager.playSound(R.raw.sound_end);
		}
	}
	
	/**
	 * Plays the bounce stop sound if sounds are enabled.
	 */
	public void onBounceStop()
	{
		if (mSettings.getPlaySounds())
		{
			mSoundManager.playSound(R.raw.sound_bounce_disc_stop);
		}	
	}
}
