/*
 * A move at column x, row y, with a score. isScoreSet tells whether setScore or addScore has ever
 * run, which a zero score alone cannot show.
 */
package se.braravo.fiveinline.game;

public class GameAction 
{
	private int m_X;
	private int m_Y;
	
	private double m_Score;
	
	private boolean mScoreSet;
	
	public GameAction(int x, int y)
	{
		m_X = x;
		m_Y = y;
		
		m_Score = 0;
		
		mScoreSet = false;
	}
	
	public int getX()
	{
		return m_X;
	}
	
	public int getY()
	{
		return m_Y;
	}
	
	public void setScore(double score)
	{
		m_Score = score;
		mScoreSet = true;
	}
	
	public double getScore()
	{
		return m_Score;
	}
	
	public void addScore(double score)
	{
		m_Score += score;
		mScoreSet = true;
	}
	
	public boolean isScoreSet()
	{
		return mScoreSet;
	}
}
