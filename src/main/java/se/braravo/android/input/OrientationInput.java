/*
 * Listens to both the accelerometer and the magnetometer. Each reading is copied into its own
 * buffer, with x and y swapped when mDisplayOrientation is odd. Once both sensors have reported
 * since the last computation, it derives a rotation matrix and orientation angles in radians and
 * shifts the pitch by a quarter turn depending on which way gravity points on z. Clearing the
 * update bits afterwards means each result needs a fresh reading from each sensor.
 */
package se.braravo.android.input;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationInput implements SensorEventListener {

	private boolean mActivated;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private Sensor mMagneticfield;
    
    private float[] mAccelerometerInput = new float[3];
    private float[] mMagneticfieldInput = new float[3];
    /**
     * Sixteen elements hold a 4x4 rotation matrix, a size that both getRotationMatrix and
     * getOrientation accept.
     */
    private float[] mRotationMatrix = new float[16];
    private float[] mOrientationOutput = new float[3];
    
    private final int NO_SENSORS_UPDATED = 0;
    private final int ACCELEROMETER_READING = 1;
    private final int MAGNETOMETER_READING = 2;
    /**
     * Evaluates to 3, so the check in onSensorChanged passes only after both sensors have
     * reported.
     */
    private final int ALL_SENSORS_UPDATED = ACCELEROMETER_READING | MAGNETOMETER_READING;
    
    private int mSensorValuesUpdated = NO_SENSORS_UPDATED;
    private int mDisplayOrientation = 0;
    
	public OrientationInput(Context context) {
		mActivated = false;
		
		// setup sensors
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mMagneticfield = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		}
	}

	public void resume() {
		if (!mActivated && mAccelerometer != null && mMagneticfield != null) {
            if (mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME)) {
            	
            	if (mSensorManager.registerListener(this, mMagneticfield, SensorManager.SENSOR_DELAY_GAME)) {
            		// Clearing the bits here keeps readings taken before a pause from combining
            		// with new ones.
            		mSensorValuesUpdated = NO_SENSORS_UPDATED;
	        		mActivated = true;
            	} else {
            		// If the magnetometer fails to register, the accelerometer is released too and
            		// mActivated stays false, so both sensors are always on or off together.
            		mSensorManager.unregisterListener(this);
            	}
            }  
        } 
	}
	
	public void pause() {
		if (mActivated) {
            if (mAccelerometer != null && mMagneticfield != null) {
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
            mSensorValuesUpdated |= ACCELEROMETER_READING;
            // mDisplayOrientation%2 picks the remap row: 0 keeps x and y, and 1 swaps them.
            assignAndRemapXY(mAccelerometerInput, event.values, mDisplayOrientation%2);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mSensorValuesUpdated |= MAGNETOMETER_READING;
            assignAndRemapXY(mMagneticfieldInput, event.values, mDisplayOrientation%2);
        }
        // For example, an accelerometer event sets 1 and a magnetometer event sets 2, giving 3.
        // Two accelerometer events in a row leave the value at 1 and only refresh that buffer.
        if (mSensorValuesUpdated == ALL_SENSORS_UPDATED) {
        	
            // When getRotationMatrix returns false, for example near free fall, the previous
            // angles are kept, but the bits below are still cleared.
            if (SensorManager.getRotationMatrix(mRotationMatrix, null, mAccelerometerInput, mMagneticfieldInput)) {
            	SensorManager.getOrientation(mRotationMatrix, mOrientationOutput);
            	
            	// Account for the pitch moving past 90 degrees, reverse it.
            	if (mAccelerometerInput[2] < 0) {
            		// A getOrientation pitch of -0.5 becomes about 2.071 when z is negative and
            		// about -2.071 otherwise.
            		mOrientationOutput[1] = (float) (Math.PI/2 - mOrientationOutput[1]);
            	} else {
            		mOrientationOutput[1] = (float) (mOrientationOutput[1] - Math.PI/2);
            	}
            }
            mSensorValuesUpdated = NO_SENSORS_UPDATED;
        }
	}
	
    private void assignAndRemapXY(float[] destination, float[] source, int flip) {
        int[][] flipMap = {{0,1},{1,0}};
        destination[0] = source[flipMap[flip][0]];  // Usually X, could be Y.
        destination[1] = source[flipMap[flip][1]];  // Usually Y, could be X.
        destination[2] = source[2];                 // Z always Z.
    }
}
