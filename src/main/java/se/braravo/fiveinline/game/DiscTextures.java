package se.braravo.fiveinline.game;

import android.graphics.Bitmap;

import se.braravo.android.gfx.ImageMatrix;

public class DiscTextures {
	private Bitmap[] mFixed;
	private boolean mInitialized = false;

	/**
	 * Constructor.
	 */
	public DiscTextures(Bitmap[] fixed) {
		mFixed = fixed;
		updateInitializedStatus();
	}
	
	/**
	 * Returns number of textures for one piece owner.
	 * Example on how to use this with getTexture method:
	 * <code>
	 * int num_tex = getNumTexturesX();
	 * for( int i = 0; i < num_tex; ++i ) getTexture(0, i, 0)
	 * </code>
	 */
	public int getNumTexturesX() {
		// Only one texture exists per owner once both fixed discs are set.
		if( mInitialized ) return 1;
		else return 0;
	}
	
	/**
	 * Sets fixed (single) discs.
	 */
	public void setFixed(Bitmap[] fixed) {
		mFixed = fixed;
		updateInitializedStatus();
	}
	
	/**
	 * Animations are ignored; only refreshes the initialized status.
	 */
	public void setAnimated(ImageMatrix[] anims) {
		updateInitializedStatus();
	}	
	
	/**
	 * Updates internal status of assets (initialized).
	 */
	private void updateInitializedStatus() {
		mInitialized = false;
		if( mFixed == null ) return;
		// Exactly two bitmaps are needed, one per player.
		if( mFixed.length != 2 ) return;
		
		mInitialized = true;
	}
	
	/**
	 * Retrives the fixed texture for the specified owner.
	 * @param owner A non-zero positive player id (use getOwner).
	 * @param type Unused.
	 * @param index Unused.
	 */
	public Bitmap getTexture(int owner, int type, int index) {
		// Fixed disc
		if( !mInitialized ) return null;
		// Owner 1 gives the first bitmap, owner 2 the second; zero and other ids give null.
		if( owner <= 0 || owner > mFixed.length ) return null;
		
		return mFixed[owner - 1];
	}
}
