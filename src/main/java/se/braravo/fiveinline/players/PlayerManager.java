/*
 * Builds and owns the player profiles: one human profile kept apart, and six AI profiles of types
 * 1 to 6 in a list whose order sets both the unlock sequence and the stepping order of getNext and
 * getPrevious. Lock state is stored per difficulty in each profile's PlayerProfileStats, so most
 * queries take a difficulty and treat locked entries as absent. generatePlayer turns a PlayerInfo
 * into a Player bound to the matching profile. loadProfileStats and saveProfileStats store stats
 * by list position, so the list must be built in the same order before loading.
 */
package se.braravo.fiveinline.players;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import se.braravo.android.gfx.BitmapLoader;
import se.braravo.fiveinline.R;

public class PlayerManager {
	/**
	 * Private app file holding one serialized stats object per list entry, followed by a null
	 * marker.
	 */
	private static final String AI_STATS_FILE = "fil_ai_stats";
	
	private Context mContext;
	/**
	 * Holds AI profiles only, so the counts, index lookups and unlocking in this class never touch
	 * the human profile.
	 */
	private Vector<PlayerProfile> mProfiles = new Vector<PlayerProfile>();
	
	// Profiles and AI
	private PlayerProfile mHumanProfile;

	public PlayerManager(Context context) {
		mContext = context;
		// Type 0 is the human; generatePlayer sends type 0 here, and the getProfile lookups by
		// type fall back to this profile because it is not in mProfiles.
		mHumanProfile = new PlayerProfile(0, "", BitmapLoader.loadFromResource(mContext, "portrait_00"), -1);
		
		PlayerProfile profile_01 = new PlayerProfile(1, context.getString(R.string.playerinfo_ai_name_01), BitmapLoader.loadFromResource(mContext, "portrait_01"), 3);
		profile_01.setExpertise(Integer.parseInt(context.getString(R.string.playerinfo_ai_expertise_01)));
		// Only the first AI profile starts unlocked; addProfile applies the flag to all three
		// difficulties, and the others then open one at a time through unlockNextPlayer.
		addProfile(profile_01, false);

		PlayerProfile profile_02 = new PlayerProfile(2, context.getString(R.string.playerinfo_ai_name_02), BitmapLoader.loadFromResource(mContext, "portrait_02"), 3);
		profile_02.setExpertise(Integer.parseInt(context.getString(R.string.playerinfo_ai_expertise_02)));
		addProfile(profile_02, true);

		PlayerProfile profile_03 = new PlayerProfile(3, context.getString(R.string.playerinfo_ai_name_03), BitmapLoader.loadFromResource(mContext, "portrait_03"), 4);
		profile_03.setExpertise(Integer.parseInt(context.getString(R.string.playerinfo_ai_expertise_03)));
		addProfile(profile_03, true);
		
		PlayerProfile profile_04 = new PlayerProfile(4, context.getString(R.string.playerinfo_ai_name_04), BitmapLoader.loadFromResource(mContext, "portrait_04"), 4);
		profile_04.setExpertise(Integer.parseInt(context.getString(R.string.playerinfo_ai_expertise_04)));
		addProfile(profile_04, true);
		
		PlayerProfile profile_05 = new PlayerProfile(5, context.getString(R.string.playerinfo_ai_name_05), BitmapLoader.loadFromResource(mContext, "portrait_05"), 5);
		profile_05.setExpertise(Integer.parseInt(context.getString(R.string.playerinfo_ai_expertise_05))); 
		addProfile(profile_05, true);

		PlayerProfile profile_06 = new PlayerProfile(6, context.getString(R.string.playerinfo_ai_name_06), BitmapLoader.loadFromResource(mContext, "portrait_06"), -1);
		profile_06.setExpertise(Integer.parseInt(context.getString(R.string.playerinfo_ai_expertise_06)));
		addProfile(profile_06, true);
		
	}
	
	public void addProfile(PlayerProfile profile, boolean locked) {
		mProfiles.add(profile);
		profile.getProfileStats().setLocked(locked);
	}
	
	public int getNumAIProfiles(int nDifficulty) {
		int nNumProfiles = 0;

		for (int i = 0; i < mProfiles.size(); i++) {
			if (!mProfiles.get(i).isLocked(nDifficulty)) {
				nNumProfiles++;
			}
		}		
		
		return nNumProfiles;
	}

	public PlayerProfile getProfileByIndex(int nIndex, int nDifficulty) {
		// nIndex is a raw list position, so a locked profile gives null even when its position is
		// valid.
		if (nIndex >= 0 && nIndex < mProfiles.size() && !mProfiles.get(nIndex).isLocked(nDifficulty)) {
			return mProfiles.get(nIndex);
		}
		
		return null;
	}

	public PlayerProfile getProfile(String name) {
		int index = getProfileIndex(name);

		if (index >= 0 && index < mProfiles.size()) {
			return mProfiles.get(index);
		} else {
			return null;
		}
	}

	public PlayerProfile getProfile(PlayerInfo info) {
		int index = getProfileIndexByType(info.getType());
	
		if (index >= 0 && index < mProfiles.size()) {
			return mProfiles.get(index);
		} else if (info.getType() == mHumanProfile.getType()) {
			return mHumanProfile;
		} else {
			return null;
		}
	}
	
	public PlayerProfile getProfile(int nProfileType) {
		int index = getProfileIndexByType(nProfileType);
		
		if (index >= 0 && index < mProfiles.size()) {
			return mProfiles.get(index);
		} else if (nProfileType == mHumanProfile.getType()) {
			return mHumanProfile;
		} else {
			return null;
		}
	}
	
	public PlayerProfile getNext(PlayerProfile profile, int nDifficulty) {
		if (mProfiles.size() > 0) {
			// The first entry with a matching name is used. Stepping stops at a locked neighbour
			// instead of skipping past it, which fits unlockNextPlayer opening profiles in list
			// order.
			int index = getProfileIndex(profile.getName());
			
			index++;
			
			if (index >= mProfiles.size()) {
				return null;
			}
			
			if (mProfiles.get(index).isLocked(nDifficulty)) {
				return null;
			}
			
			return mProfiles.get(index);
		} else {
			return null;
		}
	}

	public PlayerProfile getPrevious(PlayerProfile profile, int nDifficulty) {
		if (mProfiles.size() > 0) {
			int index = getProfileIndex(profile.getName());
			
			index--;
			
			if (index < 0) {
				return null;
			}
			
			if (mProfiles.get(index).isLocked(nDifficulty)) {
				return null;
			}
			
			return mProfiles.get(index);
		} else {
			return null;
		}
	}
	
	private int getProfileIndex(String name) {
		for(int i = 0; i < mProfiles.size(); i++ ) {
			if (name.equals(mProfiles.get(i).getName())) {
				return i;
			}
		}
		return -1;
	}
	
	private int getProfileIndexByType(int nType) {
		for(int i = 0; i < mProfiles.size(); i++ ) {
			if (mProfiles.get(i).getType() == nType) {
				return i;
			}
		}
		return -1;
	}

	public final Player generatePlayer(PlayerInfo info) {
		if (info.getType() == 0) {
			return generateHumanPlayer(info);
		} else {
			return generateAIPlayer(info);
		}		
	}
	
	private Player generateHumanPlayer(PlayerInfo info) {
		return new PlayerHuman(info, mHumanProfile);
	}

	protected Player generateAIPlayer(PlayerInfo info) {
		PlayerProfile profile = getProfile(info);

		if (profile != null) {
			// This switch is reached only when a profile of this type exists in the list; a type
			// outside 1 to 6 added through addProfile gets PlayerDefault.
			switch(info.getType()) {
				case 1: return new PlayerAI01(info, profile);
				case 2: return new PlayerAI02(info, profile);
				case 3: return new PlayerAI03(info, profile);
				case 4: return new PlayerAI04(info, profile);
				case 5: return new PlayerAI05(info, profile);
				case 6: return new PlayerAI06(info, profile);
				default:
					return new PlayerDefault(info, profile);
			}
		} else {
			return null;
		}
	}
	
	/* Returns the nMin-th unlocked PlayerProfile, counting from the end of the list */
	public PlayerProfile getMinProfileFromEnd(int nMin, int nDifficulty) {
		// Walks from the end, counting unlocked entries. The count is checked after it is
		// decremented, so nMin 0 and nMin 1 both return the last unlocked profile, while nMin 2
		// returns the second unlocked profile from the end. Gives null when fewer unlocked
		// profiles exist.
		for (int i = mProfiles.size()-1; i >= 0; i--) {
			if (mProfiles.get(i).isLocked(nDifficulty)) {
				continue;
			}

			nMin--;
			
			if (nMin <= 0) {
				return mProfiles.get(i);
			}
		}
		
		return null;
	}

	/* Returns the PlayerProfile for the highest unlocked player */
	public PlayerProfile getHighestUnlockedProfile(int nDifficulty) {
		// With nMin 0 this is the last unlocked profile in list order, or null when all of them
		// are locked.
		return getMinProfileFromEnd(0, nDifficulty);
	}
	
	/* Returns the number of players we can choose in a tournament with the list we got */
	public int getMaxTournamentSize(int nDifficulty) {
		// Unlocked AI count plus one for the human. For example, three unlocked gives 4; with all
		// six built-in profiles unlocked the sum is exactly 7, so the cap matters only if
		// addProfile adds more.
		int nTopSeven = getNumAIProfiles(nDifficulty)+1;
		if (nTopSeven > 7) {
			nTopSeven = 7;
		}
	
		return nTopSeven;
	}
	
	/* Unlocks the next profile in current list */
	public void unlockNextPlayer(int nDifficulty) {
		for (int i=0; i < mProfiles.size(); i++) {
			// Unlocks only the first locked entry at this difficulty and leaves other difficulties
			// as they are; nothing changes when every entry is already open.
			if (mProfiles.get(i).isLocked(nDifficulty)) {
				mProfiles.get(i).getProfileStats().setLocked(false, nDifficulty);
				break;
			}
		}
	}
	
	public void loadProfileStats() {
		ObjectInputStream input = null;
		FileInputStream finstream = null;
		
		try {
			// A missing or unreadable file is caught below, which leaves every profile's stats
			// unchanged.
			finstream = mContext.openFileInput(AI_STATS_FILE);
		    input = new ObjectInputStream(finstream);
		    
		    PlayerProfileStats stats = null;
		    int i = 0;
		    
		    try {
		    	// Stats are assigned by position until the null marker; objects beyond the list
		    	// size are read and dropped. A read error ends the loop, so earlier profiles keep
		    	// the loaded stats and later ones keep their current stats, including the
		    	// constructor's lock flags.
		    	while (( stats = (PlayerProfileStats)input.readObject()) != null) {
		    		if (stats != null && i < mProfiles.size()) {
		    			mProfiles.get(i).setProfileStats(stats);
		    			i++;
		    		}
		    	}
		    } catch (Exception ignore) {
		    } finally {
		    	input.close();
		    }
		} catch (Exception ignore) {
		} finally {
			if (finstream != null) {
				try { finstream.close(); } catch(Exception ignore2) {}
			}
		}
	}
	
	public void saveProfileStats() {
		ObjectOutputStream output = null;
		FileOutputStream fstream = null;
		
		try {
			fstream = mContext.openFileOutput(AI_STATS_FILE, Context.MODE_PRIVATE);
			output = new ObjectOutputStream(fstream);
			
			try {
				// Written in list order, the same order loadProfileStats uses to assign them back;
				// the human profile's stats are not saved.
				for (int i=0; i < mProfiles.size(); i++) {
					output.writeObject(mProfiles.get(i).getProfileStats());
				}
				// Write end of file marker
				output.writeObject(null);
			} catch (Exception ignore) {
			} finally {
				output.close();
			}
			
		} catch (Exception e) {
		} finally {
			if (fstream != null) {
				try { fstream.close(); } catch(Exception ignore2) {}
			}
		}
	}
}
