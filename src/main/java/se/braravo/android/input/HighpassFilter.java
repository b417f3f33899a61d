/*
 * Runs three-axis input through a first-order high-pass step whose weight adapts to how sharply
 * the input magnitude changes. It then zeroes any output component smaller than 0.15 in magnitude.
 * filter must be called once per sample, and the getters expose three stages: the last raw input,
 * the filtered output and the limited output.
 */
package se.braravo.android.input;

public class HighpassFilter {

	private float[] mUnfilteredInput = new float[3];
	private float[] mFilteredOutput = new float[3];
	private float[] mLimitedOutput = new float[3];
	private float mUpdateFrequency = 15.0f;
	private float mCutOffFrequency = 0.9f;
	/**
	 * These initializers read fields declared above them, so they must stay below those fields. RC
	 * is about 1.111 and dt about 0.0667, which gives a filter constant of about 0.943.
	 */
	private float RC = 1.0f / mCutOffFrequency;
	private float dt = 1.0f / mUpdateFrequency;
	private float mFilterConstant = RC / (dt + RC);
	private float mAlpha = mFilterConstant; 
	private float mKAccelerometerMinStep = 0.033f;
	private float mKAccelerometerNoiseAttenuation = 3.0f;
	private float mCutOff = 0.15f;
	private final static boolean ADAPTIVE_FILTER = true;
	
	public void filter(float in0, float in1, float in2) {
        
		mAlpha = mFilterConstant;
		
		// Adaptive Filter
		if (ADAPTIVE_FILTER) {
	    		// The magnitude change between the previous output and this input is scaled by the
	    		// minimum step. A change of 0.033 or less gives d=0 and the full constant of about
	    		// 0.943. A change of 0.066 or more gives d=1, which divides the constant by 3 to
	    		// about 0.314.
	    		float d = clamp(Math.abs(length(mFilteredOutput[0], mFilteredOutput[1], mFilteredOutput[2]) - length(in0, in1, in2)) / mKAccelerometerMinStep - 1.0f, 0.0f, 1.0f);
	    		mAlpha = d * mFilterConstant / mKAccelerometerNoiseAttenuation + (1.0f - d) * mFilterConstant;
	    }
		
		// Apply Filter
		mFilteredOutput[0] = mAlpha * mFilteredOutput[0] + mAlpha * (in0 - mUnfilteredInput[0]);
		mFilteredOutput[1] = mAlpha * mFilteredOutput[1] + mAlpha * (in1 - mUnfilteredInput[1]);
		mFilteredOutput[2] = mAlpha * mFilteredOutput[2] + mAlpha * (in2 - mUnfilteredInput[2]);
		
		// Unfiltered Input
		mUnfilteredInput[0] = in0;
		mUnfilteredInput[1] = in1;
		mUnfilteredInput[2] = in2;
		
		// Filtered Output + Limit
		mLimitedOutput[0] = Math.abs(mFilteredOutput[0]) < mCutOff ? 0.0f : mFilteredOutput[0];
		mLimitedOutput[1] = Math.abs(mFilteredOutput[1]) < mCutOff ? 0.0f : mFilteredOutput[1];
		mLimitedOutput[2] = Math.abs(mFilteredOutput[2]) < mCutOff ? 0.0f : mFilteredOutput[2];
	}
	
	private float length(float x, float y, float z) {
    return (float)Math.sqrt(x * x + y * y + z * z);
	}
	
	public float getFilteredX() {
		return mFilteredOutput[0];
	}
	public float getFilteredY() {
		return mFilteredOutput[1];
	}
	public float getFilteredZ() {
		return mFilteredOutput[2];
	}
	
	public float getUnfilteredX() {
		return mUnfilteredInput[0];
	}
	public float getUnfilteredY() {
		return mUnfilteredInput[1];
	}
	public float getUnfilteredZ() {
		return mUnfilteredInput[2];
	}
	
	public float getX() {
		return mLimitedOutput[0];
	}
	public float getY() {
		return mLimitedOutput[1];
	}
	public float getZ() {
		return mLimitedOutput[2];
	}
	
	private float clamp( float value, float min, float max ) {
		return value < min ? min : value > max ? max : value;
	}
}
