package se.braravo.fiveinline.game;

import android.graphics.PointF;

/**
 * Animates putting a disc in a grid cell.
 *
 *
 */
public class PutDiscAnimator extends DiscAnimator
{
	private PointF mOffset = new PointF();
	private float mSpeedCutoff;
	private float mBounceFactor;
	private float mSpeed;
	private float mGravity;
	private GridCell mCell = null;
	private int mPlayer;
	private boolean mFirst = true;
	private int mBounceCount = 0;
	private SoundExecutor mSoundExecutor = null;
	private double mSimulateCutoff = 0.025;

	/**
	 * Constructor.
	 * @param cell	Grid cell to animate
	 * @param player	Player who put the disc. Used to determine end texture.
	 */
	public PutDiscAnimator(GridCell cell, int player, float fallHeight, float speed, SoundExecutor soundExecutor)
	{
		mCell = cell;
		mPlayer = player;
		// All motion constants scale with speed, so the bounce looks the same on any screen size.
		mSpeed = speed * 0.7f;
		mGravity = speed * 2.7f;
		mSpeedCutoff = speed * 0.25f;
		mBounceFactor = 0.3f;

		// Starts the disc above its cell by the distance from fallHeight to the cell top; a
		// positive y offset means the disc is below its rest spot.
		mOffset.set(0, -(mCell.getArea().top-fallHeight));
		mCell.setPositionOffset(mOffset);
		
		this.mSoundExecutor = soundExecutor;
	}

	public void update(final double dt)
	{
		// Owner and visibility are set on every update, so the cell shows this player's disc from
		// the first frame.
		mCell.setVisible(true);
		mCell.setOwningPlayer(mPlayer);
		// Long frames are split into small steps so a big dt cannot carry the disc far below the
		// cell before the bounce check.
		if (dt > mSimulateCutoff)
		{
			simulateBounce(dt);
		}
		else
		{
			updateBounce(dt);
		}
	}
	
	/**
	 * Update animation
	 * @param dt	Time in seconds since last call to this method.
	 */
	private void updateBounce(final double dt)
	{
		// The first call only shows the start position without moving the disc.
		if (!mFirst)
		{
			mSpeed += (mGravity * dt);
			mOffset.y += (mSpeed * dt);
		}
		else
		{
			mFirst = false;
		}
		
		if (mOffset.y > 0) 
		{
			if (mSpeed < mSpeedCutoff)
			{
				if (mSoundExecutor != null)
				{
					mSoundExecutor.onBounceStop();
				}
				mOffset.set(0.0f,0.0f);
				setFinished();
			}
			else
			{
				if (mSoundExecutor != null)
				{
					mSoundExecutor.onBounceDisc();
				}
				mOffset.set(0.0f, -mOffset.y);
				// Each bounce reflects the position above the rest spot and keeps 30% of the
				// speed, upward.
				mSpeed	= -mSpeed * mBounceFactor;
				mBounceCount++;
				// Caps the animation at 8 bounces in case the speed never falls below the cutoff.
				if (mBounceCount > 7)
				{
					if (mSoundExecutor != null)
					{
						mSoundExecutor.onBounceStop();
					}
					mOffset.set(0.0f,0.0f);
					setFinished();
				}
			}
		}
		mCell.setPositionOffset(mOffset);
	}
	
	/**
	 * Splits a long time step into steps of at most mSimulateCutoff seconds.
	 */
	private void simulateBounce(double dt)
	{
		while ((dt > 0) && (!isFinished()))
		{
			// E.g. dt 0.06 runs steps of 0.025, 0.025 and 0.01, and stops early once the animation
			// finishes.
			dt -= mSimulateCutoff;
			if (dt >= 0)
			{
				updateBounce(mSimulateCutoff);
			}
			else
			{
				updateBounce(mSimulateCutoff + dt);
			}
		}
	}
}
