/*
 * Serializable record of a player's name, type, expertise and difficulty level. Names are cut to
 * at most 14 characters.
 */
package se.braravo.fiveinline.players;

import java.io.Serializable;

public class PlayerInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int mType = 0;
	private int mDifficultyLevel = 0;
	private String mName = "";
	private int mExpertise = 0;

	public PlayerInfo(String inName) {
		int len = inName.length();

		// A 20-character name keeps characters 0 to 13, and shorter names stay whole.
		mName = inName.substring(0, len > 14 ? 14 : len);
	}
	
	public PlayerInfo(String inName, int inType, int inExpertise) {
		int len = inName.length();

		mName = inName.substring(0, len > 14 ? 14 : len);		
		mType = inType;
		mExpertise = inExpertise;
	}
	
	public boolean isHuman() {
		// Type 0 counts as human, which includes every instance made with the one-argument
		// constructor.
		return mType == 0;
	}
	
	public String getName() {
		return mName;
	}
	
	public int getType() {
		return mType;
	}

	public void setDifficultyLevel(int inLevel) {
		// Neither constructor sets the level. PlayerAI caps values above 2 when it reads this.
		mDifficultyLevel = inLevel;
	}
	
	public int getDifficultyLevel() {
		return mDifficultyLevel;
	}
	
	public int getExpertise() {
		return mExpertise;
	}
}
