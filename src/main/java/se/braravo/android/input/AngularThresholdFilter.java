package se.braravo.android.input;

/**
 * Tracks roll and pitch separately, waits for each to settle, then reports how far the angle has
 * moved since a deliberate turn began.
 */
public class AngularThresholdFilter {
	
	public float[] mHighpass = new float[2];
	public float[] mLowpass = new float[2];
	public float[] mPrevHighpass = new float[2];
	private float PI2 = (float) (Math.PI*2);
	private float PIHALF = (float) (Math.PI/2);
	public float mRecordedRollStart = 0.0f;
	public float mRecordedPitchStart = 0.0f;
	public float mTotalRollChange = 0.0f;
	public float mTotalPitchChange = 0.0f;
	public boolean mStableRoll = false;
	public boolean mStablePitch = false;
	public boolean mInRoll = false;
	public boolean mInPitch = false;
	public int mRollStableCount = 0;
	public int mPitchStableCount = 0;


	/**
	 * Call once per sample with angles in radians; mTotalRollChange and mTotalPitchChange are
	 * reset to zero on every call and are nonzero only during a recorded turn.
	 */
	public void filter(float roll, float pitch) {
		mPrevHighpass[0] = mHighpass[0];
		mPrevHighpass[1] = mHighpass[1];
		
		mTotalRollChange = 0.0f;
		if (!mStableRoll) {
			mRollStableCount++;
			mHighpass[0] = 0.8f*mHighpass[0] + 0.2f*roll;
			mLowpass[0] = roll-mHighpass[0];
			// The angle counts as settled only after more than 15 samples and once the deviation
			// from the smoothed value is under 0.05.
			if (Math.abs(mLowpass[0]) < 0.05 && mRollStableCount > 15) {
				mStableRoll = true;
			}
		} else {
			// The smoothed value follows the input only within PIHALF, which is pi/2; the +PI2 and
			// -PI2 branches let an angle crossing the -pi/pi seam keep tracking instead of being
			// treated as a jump.
			if (Math.abs(mHighpass[0]-roll) < PIHALF) {
				mHighpass[0] = 0.8f*mHighpass[0] + 0.2f*roll;
			} else if (Math.abs(mHighpass[0]+PI2-roll) < PIHALF) {
				mHighpass[0] = 0.8f*(mHighpass[0]+PI2) + 0.2f*roll;
			} else if (Math.abs(mHighpass[0]-PI2-roll) < PIHALF) {
				mHighpass[0] = 0.8f*(mHighpass[0]-PI2) + 0.2f*roll;
			} else {
				// A jump beyond pi/2 in every wrapped form drops back to the settling phase and
				// ends any recorded turn.
				mRollStableCount = 0;
				mStableRoll = false;
				mHighpass[0] = 0.8f*mHighpass[0] + 0.2f*roll;
				mInRoll = false;
			}
			
			if (mStableRoll) {
				mLowpass[0] = roll-mHighpass[0];
					if (mInRoll) { // In the process of rolling?
						if (Math.abs(mLowpass[0]) < 0.1) {
							mInRoll = false;
						}
						mTotalRollChange = calculateAngleDifference(mHighpass[0], mRecordedRollStart);	
						
					} else {
						if (Math.abs(mLowpass[0]) > 0.1) {
							// Start recording roll change
							mInRoll = true;
							// The previous smoothed value is used as the start so the sample that
							// triggered the turn counts toward the change.
							mRecordedRollStart = mPrevHighpass[0];
						}
							
					}
			}
		}
		
		mTotalPitchChange = 0.0f;
		if (!mStablePitch) {
			mPitchStableCount++;
			mHighpass[1] = 0.8f*mHighpass[1] + 0.2f*pitch;
			mLowpass[1] = pitch-mHighpass[1];
			if (Math.abs(mLowpass[1]) < 0.05 && mPitchStableCount > 15) {
				mStablePitch = true;
			}
		} else {
			if (Math.abs(mHighpass[1]-pitch) < PIHALF) {
				mHighpass[1] = 0.8f*mHighpass[1] + 0.2f*pitch;
			} else if (Math.abs(mHighpass[1]+PI2-pitch) < PIHALF) {
				mHighpass[1] = 0.8f*(mHighpass[1]+PI2) + 0.2f*pitch;
			} else if (Math.abs(mHighpass[1]-PI2-pitch) < PIHALF) {
				mHighpass[1] = 0.8f*(mHighpass[1]-PI2) + 0.2f*pitch;
			} else {
				mPitchStableCount = 0;
				mStablePitch = false;
				mHighpass[1] = 0.8f*mHighpass[1] + 0.2f*pitch;
				mInPitch = false;
			}
			
			if (mStablePitch) {
				mLowpass[1] = pitch-mHighpass[1];
				if (mInPitch) { // In the process of pitching?
					if (Math.abs(mLowpass[1]) < 0.1) {
						mInPitch = false;
					}
					mTotalPitchChange = calculateAngleDifference(mHighpass[1], mRecordedPitchStart);	
					
				} else {
					if (Math.abs(mLowpass[1]) > 0.1) {
						// Start recording pitch change
						mInPitch = true;
						mRecordedPitchStart = mPrevHighpass[1];
					}
						
				}
			}
		}
	}
	
	/**
	 * The smoothed angle may have moved across the -pi/pi seam since b was recorded, so the
	 * difference is wrapped into -pi..pi.
	 */
	private float calculateAngleDifference(float a, float b) {
		float d = a-b;
		if (d > Math.PI) {
			d -= PI2;
		} else if (d < -Math.PI) {
			d += PI2;
		}
		return d;
	}
}
