/*
 * Registers for the default accelerometer between resume and pause, smooths each reading with a
 * low-pass filter, and turns the smoothed x and y values into a tilt-direction bit mask in mFlags.
 * Each accelerometer event rebuilds the mask from scratch, so mFlags always reflects only the
 * latest event. It has at most one bit per axis, so it stays 0 when both smoothed values lie
 * within the cutoff.
 */
package se.braravo.android.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccelerometerInput implements SensorEventListener {

	private boolean mActivated;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    /**
     * Weight kept from the previous smoothed value, so each new reading contributes 40%.
     */
    private float mAlpha = 0.6f;
    private float[] mGravity = new float[3];
    private float mCutoff = 1.0436171f;
    /**
     * Keeps the last mask after pause and is 0 until the first event arrives.
     */
    public int mFlags = 0;
    
	public AccelerometerInput(Context context) {
		mActivated = false;
		
		// setup accelerometer
		mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
        	mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
	}

	public void resume() {
		if (!mActivated && mAccelerometer != null) {
            // mActivated is set only when registration succeeds, so a failed resume can be retried
            // and a repeated resume never registers twice.
            if (mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME)) {
        		mActivated = true;
            }
                    
        } 
	}
	
	public void pause() {
		if (mActivated) {
            if (mAccelerometer != null) {
                mSensorManager.unregisterListener(this);
            }
            mActivated = false;
        } 
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            	float a = mAlpha;
            	// lowpass filter
            	mGravity[0] = a * mGravity[0] + (1-a) * event.values[0];
                mGravity[1] = a * mGravity[1] + (1-a) * event.values[1];
                mGravity[2] = a * mGravity[2] + (1-a) * event.values[2];
                
                // direction bits: 1 and 4 on the x axis, 2 and 8 on the y axis
                int flag = 0;
                // The else-if keeps the two x bits exclusive, and the y test below does the same
                // for bits 8 and 2.
                if (mGravity[0] > mCutoff) {
                        flag |= 4;
                } else if (mGravity[0] < -mCutoff) {
                       flag |= 1;
                }
                if (mGravity[1] > mCutoff) {
                        flag |= 8;
                } else if (mGravity[1] < -mCutoff) {
                        flag |= 2;
                }
                
                mFlags = flag;
        }

	}

}
