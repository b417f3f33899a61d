/*
 * Serializable user preferences, stored as one Java-serialized object in the app-private file
 * "fil_settings". load reads the file back and falls back to reset, which creates defaults from
 * the given class and writes them out straight away. Read and write errors are swallowed, so a
 * failed load just yields defaults.
 */
package se.braravo.fiveinline.game;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class FIL_Settings implements Serializable
{
	/**
	 * A fixed serialVersionUID lets stored objects still deserialize after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private static final String SETTINGS_FILE = "fil_settings";
	
	private boolean mPlaySounds;
	private boolean mPlayMusic;
	private boolean mUseAnimations;
	private int mBoardId;
	private boolean mShowMoves;
	
	private Date mLastSavedDate;
	
	public FIL_Settings()
	{
		mPlaySounds = true;
		mPlayMusic = false;
		mUseAnimations = true;
		mBoardId = 0;
		mShowMoves = true;
		
		mLastSavedDate = new Date();
	}
	
	/**
	 * Any exception, including a bad cast, leaves settings null and leads to reset. settingsClass
	 * is used only for that fallback.
	 */
	@SuppressWarnings("resource")
	public static FIL_Settings load(Context context, Class<? extends FIL_Settings> settingsClass)
	{
		FIL_Settings settings = null;
		
		FileInputStream s = null;
		
		try
		{
			s = context.openFileInput(SETTINGS_FILE);
			
			ObjectInputStream os = new ObjectInputStream(s);
			
			settings = (FIL_Settings)os.readObject();
			
			// Closing the object stream also closes s; the finally block covers failures before
			// this point.
			os.close();
		}
		catch(Exception ex)
		{
			//Ignore
		}
		finally
		{
			if(s != null)
			{
				try 
				{
					s.close();
				} 
				catch (Exception e) 
				{
				}
			}
		}
				
		if(settings == null)
		{
			settings = reset(context, settingsClass);
		}
		
		return settings;
	}
	
	/**
	 * newInstance needs an accessible no-argument constructor; if that fails, the base class is
	 * used. The stored file is overwritten either way.
	 */
	public static FIL_Settings reset(Context context, Class<? extends FIL_Settings> settingsClass)
	{
		FIL_Settings settings = null;
		
		try 
		{
			settings = settingsClass.newInstance();
		} 
		catch (IllegalAccessException e) 
		{
		} 
		catch (InstantiationException e) 
		{
		}
		
		if(settings == null)
		{
			settings = new FIL_Settings();
		}
		
		settings.save(context);
		
		return settings;
	}
	
	/**
	 * The date is stamped before writeObject, so the saved object carries its own save time.
	 */
	public void save(Context context)
	{
		FileOutputStream s = null;
		
		try
		{
			mLastSavedDate = new Date();
			
			s = context.openFileOutput(SETTINGS_FILE, Context.MODE_PRIVATE);
			
			ObjectOutputStream os = new ObjectOutputStream(s);
			
			mLastSavedDate = new Date();
			
			os.writeObject(this);
			
			os.close();
		}
		catch(IOException ex)
		{
			//Ignore
		}
		finally
		{
			if(s != null)
			{
				try 
				{
					s.close();
				} 
				catch (Exception e) 
				{
				}
			}
		}
	}
	
	public Date getLastSaved()
	{
		return mLastSavedDate;
	}
	
	public boolean getPlaySounds()
	{
		return mPlaySounds;
	}
	public void setPlaySounds(boolean value)
	{
		mPlaySounds = value;
	}
	
	public boolean getPlayMusic()
	{
		return mPlayMusic;
	}
	public void setPlayMusic(boolean value)
	{
		mPlayMusic = value;
	}
	
	public boolean getUseAnimations()
	{
		return mUseAnimations;
	}
	public void setUseAnimations(boolean value)
	{
		mUseAnimations = value;
	}
	
	public int getBoardId()
	{
		return mBoardId;
	}
	/**
	 * Sets the value getBoardId returns.
	 */
	public void setBoardIndex(int value)
	{
		mBoardId = value;
	}
	
	public boolean getShowMoves()
	{
		return mShowMoves;
	}
	public void setShowMoves(boolean value)
	{
		mShowMoves = value;
	}
	
}
