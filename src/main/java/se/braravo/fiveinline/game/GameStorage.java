/*
 * Saves and loads the single GameState to one private file with Java serialization. Both methods
 * are synchronized on the class, so a save and a load can't interleave on the file. loadGame never
 * returns null, because any read failure yields a fresh GameState.
 */
package se.braravo.fiveinline.game;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GameStorage
{	
	private static final String SAVE_GAME = "fiveinline_save";
	
	public static synchronized void saveGame(Context context, GameState state)
	{
		FileOutputStream os = null;
		
		try
		{
			// MODE_PRIVATE replaces the previous save.
			os = context.openFileOutput(SAVE_GAME, Context.MODE_PRIVATE);				
			ObjectOutputStream out = new ObjectOutputStream(os);			
			out.writeObject(state);			
			out.close();
		}		
		catch (Exception e)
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
	
	public static synchronized GameState loadGame(Context context)
	{
		FileInputStream is = null;
		GameState state = null;
		
		try
		{
			is = context.openFileInput(SAVE_GAME);				
			ObjectInputStream in = new ObjectInputStream(is);			
			state = (GameState) in.readObject();			
			in.close();			
			// The finally block still runs after this return and closes the stream.
			return state;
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
		
		if (state == null)
		{
			// A missing, unreadable or mismatched file yields a new game with default players.
			state = new GameState();		
		}
		
		return state;
	}
}
