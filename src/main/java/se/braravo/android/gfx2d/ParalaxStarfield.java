/*
 * Scrolls stars downward in several layers to give a parallax effect. Higher layer indexes hold
 * fewer stars, which are brighter, thicker and faster. Each layer keeps its velocities in Star
 * objects and its positions in a flat x,y float array, which draw hands straight to drawPoints.
 * update moves each star by vy times delta and respawns any star below the screen just above its
 * top.
 */
package se.braravo.android.gfx2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.Random;

public class ParalaxStarfield {
	private Paint[] mPaints;
	private PointF mScreenSize;
	private Random mRandom;
	private Star[][] mStars;
	/**
	 * Star j of a layer has x at index 2j and y at 2j+1.
	 */
	private float[][] mStarCoords;
	private int mNumLayers;
	private float mSpeed;
	
	public ParalaxStarfield(Point screenSize, int numStars, int layers, float speed) {
		mScreenSize = new PointF();
		mRandom = new Random();
		mScreenSize.set(screenSize.x, screenSize.y);
		mNumLayers = layers;
		mSpeed = speed;
		
		mStars = new Star[mNumLayers][];
		mStarCoords = new float[mNumLayers][];
		mPaints = new Paint[mNumLayers];
		int layerStars, starsLeft = numStars;
		for(int i=0; i < mNumLayers; i++) {
			// each layer takes 60% of the remaining stars (the most far away layer gets the most stars, which creates an illusion of depth)
			if(i < mNumLayers-1) {
				// With 100 stars and 3 layers, the layers get 60, 24 and 16 stars.
				layerStars = (int)(starsLeft*0.6);
			} else {
				layerStars = starsLeft; // most forward layer must be left with all remaining stars.
			}
			starsLeft -= layerStars;
			mStars[i] = new Star[layerStars];
			mStarCoords[i] = new float[layerStars*2];
			mPaints[i] = new Paint();
			// With 3 layers the gray levels are 168, 211 and 255.
			int grayCode = 125 + 130*(i+1)/mNumLayers; // [125-255]
			mPaints[i].setColor(Color.rgb(grayCode,grayCode,grayCode));
			mPaints[i].setStrokeWidth(i+1);
			mPaints[i].setAntiAlias(true);
			for(int j=0; j < mStars[i].length; j++) {
				mStars[i][j] = new Star();
				randomizeStar(i,j);
			}
		}
	}
	private void randomizeStar(int layer, int i) {
		// nextInt(100) yields 0 to 99, so the factor runs from 0.9 to 0.999.
		float speedRandomizer = 0.9f + (float)mRandom.nextInt(100) / 1000; // [0.9f - 1.0f]
		// The layer number multiplies the speed, so front layers move fastest.
		mStars[layer][i].vy = speedRandomizer * mSpeed * (layer+1);
		mStarCoords[layer][i*2]   = mRandom.nextFloat() * mScreenSize.x;
		mStarCoords[layer][i*2+1] = mRandom.nextFloat() * mScreenSize.y;
	}
	/**
	 * Unlike randomizeStar, this puts the star at y -10, just above the top edge, so it scrolls
	 * in.
	 */
	private void resetStar(int layer, int i) {
		float speedRandomizer = 0.9f + (float)mRandom.nextInt(100) / 1000; // [0.9f - 1.0f]
		mStars[layer][i].vy = speedRandomizer * mSpeed * (layer+1);
		mStarCoords[layer][i*2] = mRandom.nextFloat() * mScreenSize.x;
		mStarCoords[layer][i*2+1] = -10;
	}

	public void draw(Canvas c) {
		for(int i=0; i < mNumLayers; i++) {
			// drawPoints counts floats, two a star.
			c.drawPoints(mStarCoords[i], 0, mStarCoords[i].length, mPaints[i]);
		}
	}

	public void update(double delta) {
		for(int i=0; i < mNumLayers; i++) {
			for(int j=0; j < mStars[i].length; j++) {
				mStarCoords[i][j*2+1] += mStars[i][j].vy * delta;

				// The 10-pixel margin mirrors the -10 respawn height, so stars leave and enter
				// fully off-screen.
				if(mStarCoords[i][j*2+1] > mScreenSize.y + 10) {
					resetStar(i,j);
				}
			}
		}
	}

	private class Star {
		public float vy;
	}
}
