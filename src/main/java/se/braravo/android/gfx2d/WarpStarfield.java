package se.braravo.android.gfx2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.Random;

/**
 * Starfield that flies toward a focal point; stars are projected by dividing by z and drawn as
 * streaks from their last position.
 */
public class WarpStarfield {
	/**
	 * Positions advance at most once per 30 ms of accumulated time, regardless of frame rate.
	 */
	private static double mUpdateTime = 0.03; // 30 ms  
	
	private Paint mPaint = new Paint();
	private PointF mScreenSize = new PointF();
	private PointF mFocalPoint = new PointF();
	private Random mRandom = new Random();
	private Star[] mStars;
	private double mElapsedTime = 0;
	private float mWarpMaxZ = 14.0f; // z distance of virtual z ax
	private float mWarpZStep = 0.105f;
	private float mSpeed;
	
	public WarpStarfield(Point screenSize, int numStars, float speed) {
		mScreenSize.set(screenSize.x, screenSize.y);
		mSpeed = speed;
		mPaint.setColor(Color.rgb(200, 210, 220)); // A bluish color  
		
		// define focal point in the center of the screen and slightly upwards
		mFocalPoint.x = screenSize.x * 0.5f;   
		mFocalPoint.y = screenSize.y * 0.3f;

		mStars = new Star[numStars];
		for(int i=0; i < numStars; i++) {
			mStars[i] = new Star();
			resetStar(i);
			// Random start depth so the stars do not all begin at the far plane.
			randomizeStarDepth(i);
		}
	}
	
	private void randomizeStarDepth(int i) {
		mStars[i].z = mRandom.nextFloat() * mWarpMaxZ;
	}
	
	private void resetStar(int i) {
		// Pick random position in the patchspace  
		mStars[i].x = (mRandom.nextFloat() * mScreenSize.x - mScreenSize.x * 0.5f) * mWarpMaxZ;  
		mStars[i].y = (mRandom.nextFloat() * mScreenSize.y - mScreenSize.y * 0.5f) * mWarpMaxZ;
		mStars[i].z = mWarpMaxZ;  
		
		mStars[i].px = 0.0f;
		mStars[i].py = 0.0f;
	}
	
	public void draw(Canvas c) {
    // Stars  
		for(int i=0; i<mStars.length; i++) { 
			float warpFactor =  1.0f / mStars[i].z;
			
			float sx = mStars[i].x / mStars[i].z;
			float sy = mStars[i].y / mStars[i].z;

			float strokeSize = (warpFactor + 1.0f) * 2.0f; 
			// Alpha goes from 45 at the far plane to 225 at z = 0, so close stars are brighter.
			int aColor = (int)(225.0f - 180.0f * mStars[i].z / mWarpMaxZ);
			
			// redraw old star
			if(mStars[i].px != 0.0f) { // first pass has px=0
				mPaint.setStrokeWidth(strokeSize);
				mPaint.setAlpha(aColor);
				c.drawLine(sx + mFocalPoint.x, sy + mFocalPoint.y, mStars[i].px + mFocalPoint.x, mStars[i].py + mFocalPoint.y, mPaint);  
			}			
			
			// update star
			if(mElapsedTime > mUpdateTime) { 
				// Store old position  
				mStars[i].px = sx;
				mStars[i].py = sy;
	
				// Update star position values  
				mStars[i].z -= mWarpZStep * mSpeed * mElapsedTime;  
	
				// Resets a star that is about to pass the viewer (z below one step, which also
				// keeps the division above 1/z from blowing up) or whose projected position has
				// left the screen; positions are relative to the focal point.
				float ox = mStars[i].px + mFocalPoint.x, oy = mStars[i].py + mFocalPoint.y;
				if( (mStars[i].z < mWarpZStep) || (ox < 0) || (ox > mScreenSize.x) || (oy < 0) || (oy > mScreenSize.y) ) {
					resetStar(i);
				}
			}
		}
		// Clears the accumulator only after all stars have used it in this pass.
		if(mElapsedTime > mUpdateTime) {
			mElapsedTime = 0;
		}
	}
	
	public void update(double delta) {
		mElapsedTime += delta;
	}

	private class Star {
		float x, y, z;
		float px, py; // previous position
	}
}
