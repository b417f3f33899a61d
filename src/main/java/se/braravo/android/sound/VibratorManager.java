/*
 * Vibrates the device through the system Vibrator service for a given number of milliseconds. This
 * happens only after initialize has fetched the service and vibrations have been enabled, and
 * vibrations start off. release stops any vibration that is running.
 */
package se.braravo.android.sound;

import android.content.Context;
import android.os.Vibrator;

public class VibratorManager
{
    private Context mApplicationContext;
    private boolean mVibrationsEnabled = false;
    private Vibrator mVibrator = null;

    public VibratorManager(Context applicationContext)
    {
        mApplicationContext = applicationContext;
    }

    public void initialize()
    {
        mVibrator = (Vibrator)mApplicationContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void release()
    {
        if(mVibrator != null)
            mVibrator.cancel();
    }

    public void enabledVibrations(boolean enabled)
    {
        mVibrationsEnabled = enabled;
    }

    public void vibrate(int milliseconds)
    {
        if(mVibrator != null && mVibrationsEnabled)
            mVibrator.vibrate(milliseconds);
    }
};
