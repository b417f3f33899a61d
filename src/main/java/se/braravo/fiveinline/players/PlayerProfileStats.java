/*
 * Serializable per-profile record of lock flags for three difficulty levels and game counts, which
 * PlayerManager saves and restores as whole objects.
 */
package se.braravo.fiveinline.players;

import java.io.Serializable;

public class PlayerProfileStats implements Serializable {
	private static final long serialVersionUID = 1L; 
	
	/**
	 * Indexed by difficulty 0 to 2; a difficulty outside that range reads as unlocked and is
	 * ignored when setting.
	 */
	private boolean[] mLocked = {false, false, false};
	private int mNumGamesPlayed = 0;
	private int mNumGamesWon = 0;
	private int mNumGamesLost = 0;
	
	public boolean isLocked(int nDifficulty) {
		if (nDifficulty >= 0 && nDifficulty < mLocked.length) {
			return mLocked[nDifficulty];
		} 
		
		return false;
	}
	
	public void setLocked(boolean value) {
		for(int i=0; i < mLocked.length; i++) {
			mLocked[i] = value;
		}
	}
	
	public void setLocked(boolean value, int nDifficulty) {
		if (nDifficulty >= 0 && nDifficulty < mLocked.length) {
			mLocked[nDifficulty] = value;
		}
	}
	
	public int getNumGamesPlayed() {
		return mNumGamesPlayed;
	}
	
	public int getNumVictories() {
		return mNumGamesWon;
	}
	
	public int getNumLosses() {
		return mNumGamesLost;
	}
	
	public int getNumDraws() {
		// Draws are derived rather than stored: 10 played, 4 won and 3 lost gives 3 draws.
		return mNumGamesPlayed - (mNumGamesWon + mNumGamesLost);
	}
	
	public void increaseGamesPlayed() {
		mNumGamesPlayed++;
	}

	public void increaseGamesWon() {
		mNumGamesWon++;
	}
	
	public void increaseGamesLost() {
		mNumGamesLost++;
	}
}
