/*
 * Draws a strip with both players' portraits in picture frames, a yellow outline around the active
 * player's frame, a colored circle on each portrait and the current player's name, with animated
 * dots while a non-human player moves. setWidth fixes the strip's height at a quarter of its
 * width, layout derives every rectangle from getArea(), and draw only reads those rectangles. The
 * two setActivePlayer overloads feed separate state: the index picks the outlined frame and the
 * Player object picks the text. update advances the dot animation from frame time.
 */
package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Vector;

import se.braravo.android.gfx.BitmapLoader;
import se.braravo.fiveinline.R;
import se.braravo.fiveinline.players.Player;
import se.braravo.fiveinline.players.PlayerHuman;

public class GameInformation extends GameElement
{	
	private Context mContext;
	/**
	 * draw reads entries 0 and 1 as the left and right portraits, so the list must hold at least
	 * two players with profile bitmaps.
	 */
	private Vector<Player> mPlayers;
		
	private Paint mFontLarge = new Paint();
	
	private Paint mFontMedium = new Paint();
	
	private Paint mFontSmallLA = new Paint();
	
	private Paint mFontSmallRA = new Paint();	
	
	private Bitmap mPolaroidBitmap;
	
	private RectF mPortrait1Position = new RectF();
	
	private RectF mPortrait2Position = new RectF();
	
	private RectF mPolaroid1Position = new RectF();
	
	private RectF mPolaroid2Position = new RectF();	
	
	/**
	 * Strip height as a fraction of its width; a width of 400 gives a height of 100.
	 */
	private float mHeightFactor = 0.25f;	
	
	private RectF mLeftPlayerRectHL = new RectF();
	
	private RectF mRightPlayerRectHL = new RectF();
	
	private Paint mPlayerHLPaint = new Paint();
	
	private RectF mLeftColorHintRect = new RectF();
	
	private Paint mLeftColorHintPaint = new Paint();
	
	private RectF mRightColorHintRect = new RectF();
		
	private Paint mRightColorHintPaint = new Paint();	
	
	private float mPositionX;
	
	private float mPositionY;
		
	/**
	 * 1 outlines the left frame, 2 the right one, and any other value outlines neither.
	 */
	private int mActivePlayer;	
	
	/**
	 * Dot suffixes from none to four dots; update keeps mDotIndex within 0..4 so it always indexes
	 * this array.
	 */
	private String[] mDots = new String[5];
	
	private int mDotIndex = 0;
		
	private String mThinking = "";
	
	private Paint mFontLargePI = new Paint();
	
	/**
	 * Left-aligned copy of the large font, so the dots start at the right edge of the centered
	 * name and growing dots never shift the name.
	 */
	private Paint mFontLarge2PI = new Paint();	
	
	private Player mCurrentPlayer;
	
	/**
	 * Pixel width of the name text measured in setActivePlayer; half of it is the distance from
	 * the centered text's middle to its right edge.
	 */
	private float mTextWidth = 0;
	
	/**
	 * Time accumulated since the dots last advanced.
	 */
	private double mElapsedTime = 0.0; 
	
	public GameInformation(Context context, GameStateProxy stateProxy, Vector<Player> players)
	{
		mContext = context;
		mPlayers = players;
				
		createFonts(context);
		
		mDots[0] = "";
		mDots[1] = " .";
		mDots[2] = " ..";
		mDots[3] = " ...";
		mDots[4] = " ....";
		
		mThinking = "";
	}
	
	public void setActivePlayer(int activePlayer) 
	{
		mActivePlayer = activePlayer;
	}		
	
	private void createFonts(Context context)
	{	
		Typeface tf = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
		
		mFontLarge.setColor(Color.WHITE);
		mFontLarge.setTypeface(tf);
		mFontLarge.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.game_information_large));
		mFontLarge.setTextAlign(Align.CENTER);
		mFontLarge.setAntiAlias(true);
		mFontLarge.setSubpixelText(true);
		mFontLarge.setShadowLayer(2f, 0.0f, 0.0f, Color.BLACK);		
		
		mFontMedium.setColor(Color.BLACK);
		mFontMedium.setTypeface(tf);
		mFontMedium.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.game_information_medium));
		mFontMedium.setTextAlign(Align.CENTER);
		mFontMedium.setAntiAlias(true);
		mFontMedium.setSubpixelText(true);
		mFontMedium.setShadowLayer(1f, 0.0f, 0.0f, Color.WHITE);		
		
		mFontSmallLA.setColor(Color.BLACK);
		mFontSmallLA.setTypeface(tf);
		mFontSmallLA.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.game_information_small));
		mFontSmallLA.setAntiAlias(true);
		mFontSmallLA.setSubpixelText(true);
		mFontSmallLA.setShadowLayer(1f, 0.0f, 0.0f, Color.WHITE);		
		
		mFontSmallRA.setColor(Color.BLACK);
		mFontSmallRA.setTypeface(tf);
		mFontSmallRA.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.game_information_small));
		mFontSmallRA.setTextAlign(Align.RIGHT);
		mFontSmallRA.setAntiAlias(true);
		mFontSmallRA.setSubpixelText(true);
		mFontSmallRA.setShadowLayer(1f, 0.0f, 0.0f, Color.WHITE);
		
		
		mFontLargePI.setColor(Color.WHITE);
		mFontLargePI.setTypeface(tf);
		mFontLargePI.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.active_player_info_large));		
		mFontLargePI.setTextAlign(Align.CENTER);
		mFontLargePI.setAntiAlias(true);
		mFontLargePI.setSubpixelText(true);
		mFontLargePI.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);
		
		mFontLarge2PI.setColor(Color.WHITE);
		mFontLarge2PI.setTypeface(tf);
		mFontLarge2PI.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.active_player_info_large));		
		mFontLarge2PI.setTextAlign(Align.LEFT);
		mFontLarge2PI.setAntiAlias(true);
		mFontLarge2PI.setSubpixelText(true);
		mFontLarge2PI.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);		
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// The outline is drawn first, but it lies 2 px outside the frame, so the frame drawn over
		// it leaves it visible.
		if (mActivePlayer == 1)
		{
			canvas.drawRect(mLeftPlayerRectHL, mPlayerHLPaint);
		}
		else if (mActivePlayer == 2)
		{
			canvas.drawRect(mRightPlayerRectHL, mPlayerHLPaint);
		}
		
		// The frame bitmap stays null until layout loads it, so a draw before layout skips the
		// frames.
		if (mPolaroidBitmap != null)
		{
			canvas.drawBitmap(mPolaroidBitmap, null, mPolaroid1Position, null);
			canvas.drawBitmap(mPolaroidBitmap, null, mPolaroid2Position, null);
		}
			
		// Portraits are drawn after the frames so they sit on top, inside the frame margin.
		canvas.drawBitmap(mPlayers.get(0).getPlayerProfile().getBitmap(), null, mPortrait1Position, null);
		canvas.drawBitmap(mPlayers.get(1).getPlayerProfile().getBitmap(), null, mPortrait2Position, null);
		
		if (mCurrentPlayer != null)
		{
			if (mCurrentPlayer instanceof PlayerHuman)
			{
				canvas.drawText(mCurrentPlayer.getPlayerInfo().getName(), mPositionX, mPositionY, mFontLargePI);
			}
			else
			{
				canvas.drawText(mCurrentPlayer.getPlayerInfo().getName() + " " + mThinking, mPositionX, mPositionY, mFontLargePI);
				// The dots start at the right edge of the centered name: with the name centered at
				// 300 and measured at 200, they start at 400.
				canvas.drawText(mDots[mDotIndex], mPositionX + mTextWidth*0.5f, mPositionY, mFontLarge2PI);
			}
		}		
		
		// Each hint square is drawn as a circle filling it, with radius half the square's side.
		canvas.drawCircle(mLeftColorHintRect.centerX(), mLeftColorHintRect.centerY(), mLeftColorHintRect.width() * 0.5f, mLeftColorHintPaint);
		
		canvas.drawCircle(mRightColorHintRect.centerX(), mRightColorHintRect.centerY(), mRightColorHintRect.width() * 0.5f, mRightColorHintPaint);		
	}

	@Override
	public void setWidth(float screenWidth)
	{
		setSize(screenWidth, mHeightFactor * screenWidth);		
	}	
	
	@Override
	protected void layout()
	{
		RectF informationBoardArea = getArea();
		
		// m is 2% of the width, split as a half margin at the frame edges. Example: area 400 by
		// 100 gives m = 8, polaroidHeight = 92 and polaroidWidth = 110.4.
		float h = informationBoardArea.height();
		float m = informationBoardArea.width() * 0.02f;
		
		float polaroidHeight = h - m;
		float polaroidWidth = 1.2f * polaroidHeight;
		
		// 2 × 0.0714 + 0.8572 = 1.0, so the portrait spans the frame's width with equal side
		// margins; with 92 the margin is about 6.57 and the portrait about 78.86.
		float portraitMargin = 0.0714f * polaroidHeight;
		float portraitSize = 0.8572f * polaroidHeight;
				
		// The bitmap is reloaded on every layout call.
		mPolaroidBitmap = BitmapLoader.loadFromResource(mContext, "polaroid");
		
		mPolaroid1Position.left = informationBoardArea.left + m * 0.5f;
		mPolaroid1Position.top = informationBoardArea.top + m * 0.5f;
		// The frame is polaroidHeight wide and polaroidWidth tall.
		mPolaroid1Position.right = mPolaroid1Position.left + polaroidHeight;
		mPolaroid1Position.bottom = mPolaroid1Position.top + polaroidWidth;
		
		// The right frame mirrors the left one from the area's right edge.
		mPolaroid2Position.right = informationBoardArea.right - m * 0.5f;
		mPolaroid2Position.top = informationBoardArea.top + m * 0.5f;
		mPolaroid2Position.left = mPolaroid2Position.right - polaroidHeight;
		mPolaroid2Position.bottom = mPolaroid2Position.top + polaroidWidth;		
								
		mPortrait1Position.left = mPolaroid1Position.left + portraitMargin;
		mPortrait1Position.top = mPolaroid1Position.top + portraitMargin;
		mPortrait1Position.right = mPortrait1Position.left + portraitSize;
		mPortrait1Position.bottom = mPortrait1Position.top + portraitSize;		
			
		// The right portrait is anchored to the right frame's right edge, mirroring the left
		// portrait.
		mPortrait2Position.right = mPolaroid2Position.right - portraitMargin;
		mPortrait2Position.top = mPolaroid2Position.top + portraitMargin;
		mPortrait2Position.left = mPortrait2Position.right - portraitSize;
		mPortrait2Position.bottom = mPortrait2Position.top + portraitSize;			
				
		// Each outline is its frame grown by 2 px on every side.
		mLeftPlayerRectHL.set(mPolaroid1Position.left - 2.0f, mPolaroid1Position.top - 2.0f, mPolaroid1Position.right + 2.0f, mPolaroid1Position.bottom + 2.0f);		
		mRightPlayerRectHL.set(mPolaroid2Position.left - 2.0f, mPolaroid2Position.top - 2.0f, mPolaroid2Position.right + 2.0f, mPolaroid2Position.bottom + 2.0f);
		
		mPlayerHLPaint.setShadowLayer(2, 1, 1, Color.rgb(153, 153, 153));				
		mPlayerHLPaint.setColor(Color.rgb(255, 247, 85));
		mPlayerHLPaint.setStyle( Style.STROKE );
		mPlayerHLPaint.setStrokeWidth(1);
		
		mPositionX = informationBoardArea.centerX();
		// The name's baseline sits 60% down the strip, centered horizontally.
		mPositionY = informationBoardArea.top + informationBoardArea.height()*0.6f;
		
		// s is 12% of the portrait side (about 9.46 for 78.86); each hint is an s-by-s square
		// inset s/2 from a portrait's bottom corner.
		float s = portraitSize * 0.12f;
		
		mLeftColorHintPaint.setColor(Color.rgb( 255, 50, 50));
		mLeftColorHintPaint.setAntiAlias(true);				
		// The left hint sits at the left portrait's bottom-left corner.
		mLeftColorHintRect.top = mPortrait1Position.bottom - s*0.5f - s;
		mLeftColorHintRect.bottom = mPortrait1Position.bottom - s*0.5f;
		mLeftColorHintRect.left = mPortrait1Position.left + s*0.5f;
		mLeftColorHintRect.right = mPortrait1Position.left + s*0.5f + s;		
		
		mRightColorHintPaint.setColor(Color.rgb( 255, 255, 50));
		mRightColorHintPaint.setAntiAlias(true);
		// The right hint mirrors the left one at the right portrait's bottom-right corner.
		mRightColorHintRect.top = mPortrait2Position.bottom - s*0.5f - s;
		mRightColorHintRect.bottom = mPortrait2Position.bottom - s*0.5f;
		mRightColorHintRect.left = mPortrait2Position.right - s*0.5f - s;
		mRightColorHintRect.right = mPortrait2Position.right - s*0.5f;		
	}	
	
	public void setActivePlayer(Player newPlayer)
	{
		// The dots and timer reset only when the player changes, so repeated calls with the same
		// player don't restart the animation.
		if (mCurrentPlayer != newPlayer)
		{
			mDotIndex = 0;
			mElapsedTime = 0.0;
			
			if (newPlayer != null)
			{
				// The width includes the space and mThinking so the dots follow the whole string.
				// For a null player the old width stays, but draw shows no text then.
				mTextWidth = mFontLargePI.measureText(newPlayer.getPlayerInfo().getName() + " " + mThinking);		
			}
		}
		
		mCurrentPlayer = newPlayer;
	}	
	
	public void update(double elapsed)
	{		
		// Human players keep index 0 (no dots) and a cleared timer; any other value, including
		// null, animates.
		if (mCurrentPlayer instanceof PlayerHuman)
		{
			mDotIndex = 0;
			mElapsedTime = 0.0;
		}
		else
		{
			mElapsedTime += elapsed;
			
			// Once the accumulated time passes 0.5, the index advances and wraps from 4 to 0. The
			// timer is zeroed rather than reduced, so overshoot is dropped: 0.3 + 0.3 advances
			// once and restarts from 0.
			if (mElapsedTime > 0.5)
			{
				mElapsedTime = 0.0;
				
				mDotIndex++;
				
				if (mDotIndex >= 5)
				{
					mDotIndex = 0;
				}
			}
		}
	}	
}
