/*
 * Scores one cell from its index and stored value; AIRuleSet sums this over every cell.
 */
package se.braravo.fiveinline.ai;

public interface AIPositionRule 
{
	public abstract double apply( int p, int v );
	public abstract void setPlayerNumber( int playerNumber );
}
