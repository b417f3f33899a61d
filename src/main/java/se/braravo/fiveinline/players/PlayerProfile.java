/*
 * Holds one player's identity and settings (type, name, portrait, expertise and an unlock count),
 * plus a PlayerProfileStats object that carries lock state and results; isLocked just asks that
 * stats object.
 */
package se.braravo.fiveinline.players;

import android.graphics.Bitmap;

public class PlayerProfile {
	private String mName = "";
	private Bitmap mBitmap = null;
	private int mType = -1;
	private int mExpertise;
	private int mUnlockNextAtCount;
	/**
	 * setProfileStats replaces this object when PlayerManager loads saved stats, so a reference
	 * taken before a load no longer belongs to this profile afterwards.
	 */
	private PlayerProfileStats mProfileStats = new PlayerProfileStats();
	
	public PlayerProfile(int type, int nUnlockNextAtCount) {
		mType = type;
		mUnlockNextAtCount = nUnlockNextAtCount;
	}
	
	public PlayerProfile(int type, String name, int nUnlockNextAtCount) {
		mType = type; 
		mName = name;
		mUnlockNextAtCount = nUnlockNextAtCount;
	}
	
	public PlayerProfile(int type, String name, Bitmap bitmap, int nUnlockNextAtCount) {
		mType = type; 
		mName = name; 
		mBitmap = bitmap;
		mUnlockNextAtCount = nUnlockNextAtCount;
	}
	
	public boolean isLocked(int nDifficulty) {
		return mProfileStats.isLocked(nDifficulty);
	}
	
	public void setExpertise(int expertise) {
		mExpertise = expertise;
	}

	public int getExpertise() {
		return mExpertise;
	}
	
	public int getType() {
		return mType;
	}
	
	public void setBitmap(Bitmap b) {
		mBitmap = b;
	}
	
	public void setName(String s) {
		mName = s;
	}
	
	public Bitmap getBitmap() {
		return mBitmap;
	}
	
	public String getName() {
		return mName;
	}
	
	/**
	 * Returns the live object, so lock and game-count changes made through it apply to this
	 * profile directly.
	 */
	public PlayerProfileStats getProfileStats() {
		return mProfileStats;
	}
	
	public void setProfileStats(PlayerProfileStats stats) {
		mProfileStats = stats;
	}
	
	public int getUnlockNextCount() {
		return mUnlockNextAtCount;
	}
}
