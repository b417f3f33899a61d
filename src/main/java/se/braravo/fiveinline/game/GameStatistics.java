/*
 * Keeps game statistics for three slots, indexes 0 to 2, and persists the whole object to a
 * private file with Java serialization. load reads it back or falls back to reset, which writes a
 * fresh zeroed copy. addWin, addLoss and addDraw change only memory, so callers must call save to
 * persist them. Getters return 0 for an out-of-range index, and draws are derived as played minus
 * won minus lost rather than stored.
 */
package se.braravo.fiveinline.game;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GameStatistics implements Serializable
{
	/**
	 * A stored file whose class doesn't match fails to read, and load then replaces it with zeroed
	 * statistics.
	 */
	private static final long serialVersionUID = 0x00000001;
	
	private static final String PLAYER_STATS_FILE = "fil_player_stats";
	
	private int[] mNumPlayedGames = new int[]{0, 0, 0};
	
	private int[] mNumWonGames = new int[]{0, 0, 0};
	
	private int[] mNumLostGames = new int[]{0, 0, 0};
	
	private double[] mAverageGameTime = new double[]{0.0, 0.0, 0.0};
	
	private double[] mBestGameTime = new double[]{0.0, 0.0, 0.0};
	
	private int[] mWinStreak = new int[]{0, 0, 0};
	
	private int[] mBestWinStreak = new int[]{0, 0, 0};
		
	/**
	 * The last ten results per slot, newest first: a win stores the opponent's index, a loss or
	 * draw stores -1, and -1 also fills unused entries.
	 */
	private int[][] mOpponentHistory = {{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1}};
	
	public static GameStatistics load(Context context)
	{
		FileInputStream is = null;
		GameStatistics stats = null;
		
		try
		{
			is = context.openFileInput(PLAYER_STATS_FILE);				
			ObjectInputStream in = new ObjectInputStream(is);			
			// Any failure here, such as a missing file on first run, unreadable data or a class
			// mismatch, leaves stats null.
			stats = (GameStatistics) in.readObject();
			in.close();
		}		
		catch (Exception e)
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e2)
				{
				}
			}
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
		}		
		
		if (stats == null)
		{
			// reset writes zeroed statistics, overwriting whatever file was there.
			stats = GameStatistics.reset(context);
		}
		
		return stats;
	}
	
	public static GameStatistics reset(Context context)
	{
		GameStatistics stats = new GameStatistics();					
		stats.save(context);		
		return stats;
	}
	
	/**
	 * Write errors are caught and ignored, so the caller gets no signal that the save failed.
	 */
	public void save(Context context)
	{
		FileOutputStream os = null;
		
		try
		{
			os = context.openFileOutput(PLAYER_STATS_FILE, Context.MODE_PRIVATE);				
			ObjectOutputStream out = new ObjectOutputStream(os);			
			out.writeObject(this);				
			out.close();
		}		
		catch (IOException e)
		{
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (Exception e2)
				{
				}
			}
		}
		finally
		{
			if (os != null)
			{
				try
				{
					os.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}
	
	public int getNumPlayedGames(int index)
	{
		if (index >= 0 && index < mNumPlayedGames.length)
		{
			return mNumPlayedGames[index];
		}
		else
		{
			return 0;
		}
	}
	
	public int getNumWonGames(int index)
	{
		if (index >= 0 && index < mNumWonGames.length)
		{
			return mNumWonGames[index];
		}
		else
		{
			return 0;
		}
	}
	
	public int getNumLostGames(int index)
	{
		if (index >= 0 && index < mNumLostGames.length)
		{
			return mNumLostGames[index];
		}
		else
		{
			return 0;
		}
	}	
	
	public int getNumDraws(int index)
	{
		if (index >= 0 && index < mNumPlayedGames.length)
		{
			// Draws are derived as played minus won minus lost: 10 played with 6 won and 3 lost
			// gives 1.
			return mNumPlayedGames[index] - (mNumWonGames[index] + mNumLostGames[index]);
		}
		else
		{
			return 0;
		}
	}
	
	public double getAverageGameTime(int index)
	{
		if (index >= 0 && index < mAverageGameTime.length)
		{
			return mAverageGameTime[index];
		}
		else
		{
			return 0.0;
		}
	}
	
	public double getBestGameTime(int index)
	{
		if (index >= 0 && index < mBestGameTime.length)
		{
			// -1 means no win yet, since the best time is only set on wins.
			if (mNumWonGames[index] > 0)
			{
				return mBestGameTime[index];
			}
			else
			{
				return -1;
			}
		}
		else
		{
			return 0.0;
		}
	}
	
	public int getWinStreak(int index)
	{
		if (index >= 0 && index < mWinStreak.length)
		{
			return mWinStreak[index];
		}
		else
		{
			return 0;
		}
	}
	
	public int getBestWinStreak(int index)
	{
		if (index >= 0 && index < mBestWinStreak.length)
		{
			return mBestWinStreak[index];
		}
		else
		{
			return 0;
		}
	}
		
	public void addWin(int index, double timeTaken, int opponentIndex)
	{
		if (index >= 0 && index < mNumPlayedGames.length)
		{		
			//Update win/lose/draw history
			for (int i = mOpponentHistory[index].length - 1; i > 0; --i)
			{
				mOpponentHistory[index][i] = mOpponentHistory[index][i - 1]; 
			}
			
			mOpponentHistory[index][0] = opponentIndex;				
			
			++mNumPlayedGames[index];
			++mNumWonGames[index];			
			
			// The current streak grows, and the best streak follows it when it is surpassed.
			++mWinStreak[index];
			if (mWinStreak[index] > mBestWinStreak[index])
			{
				mBestWinStreak[index] = mWinStreak[index];
			}
			
			recordVictoryTime(index, timeTaken);
		}		
	}	
	
	private void recordVictoryTime(int index, double timeTaken)
	{
		// Running mean over the wins: undo the old mean over n-1 wins, add the new time, divide by
		// n. E.g. a mean of 10 over 2 wins plus 16 gives (20+16)/3 = 12.
		mAverageGameTime[index] *= (mNumWonGames[index] - 1);
		mAverageGameTime[index] += timeTaken;
		mAverageGameTime[index] /= mNumWonGames[index];
		
		// The first win always sets the best time, because the initial 0.0 could never be beaten.
		if (timeTaken < mBestGameTime[index] || mNumWonGames[index] == 1)
		{
			mBestGameTime[index] = timeTaken;
		}
	}
	
	public void addLoss(int index)
	{
		if (index >= 0 && index < mNumPlayedGames.length)
		{
			//Update win/lose/draw history
			for (int i = mOpponentHistory[index].length - 1; i > 0; --i)
			{
				mOpponentHistory[index][i] = mOpponentHistory[index][i - 1]; 
			}
			
			mOpponentHistory[index][0] = -1;
			
			++mNumPlayedGames[index];
			++mNumLostGames[index];
			
			// A loss breaks the streak but leaves the best streak.
			mWinStreak[index] = 0;
		}
	}
	
	public void addDraw(int index)
	{
		if (index >= 0 && index < mNumPlayedGames.length)
		{
			//Update win/lose/draw history
			for (int i = mOpponentHistory[index].length - 1; i > 0; --i)
			{
				mOpponentHistory[index][i] = mOpponentHistory[index][i - 1]; 
			}		
			
			mOpponentHistory[index][0] = -1;
			
			++mNumPlayedGames[index];
			
			// A draw also breaks the streak.
			mWinStreak[index] = 0;
		}
	}	
	
	public double getWinPercentage(int index)
	{
		if (index >= 0 && index < mNumPlayedGames.length)
		{
			double totalNum = mNumPlayedGames[index];
			
			// With no games played the method returns 0 instead of dividing; 3 wins out of 4 gives
			// 75.0.
			if (totalNum > 0)
			{
				return mNumWonGames[index] * 100.0 / totalNum;
			}
		}
		
		return 0.0;
	}
	
	public double getDrawPercentage(int index)
	{
		if (index >= 0 && index < mNumPlayedGames.length)
		{
			double totalNum = mNumPlayedGames[index];
			
			if (totalNum > 0)
			{				
				return getNumDraws(index) * 100.0 / totalNum;
			}
		}
		
		return 0.0;
	}
	
	public double getLossPercentage(int index)
	{
		if (index >= 0 && index < mNumPlayedGames.length)
		{
			double totalNum = mNumPlayedGames[index];
			
			if (totalNum > 0)
			{				
				return mNumLostGames[index] * 100.0 / totalNum;
			}
		}
		
		return 0.0;
	}
	
	public int[] getOpponentHistory(int index)
	{
		if (index >= 0 && index < mOpponentHistory.length)
		{
			// Returns the stored array itself, so changes by the caller alter the statistics.
			return mOpponentHistory[index];
		}
		
		return null;
	}
}
