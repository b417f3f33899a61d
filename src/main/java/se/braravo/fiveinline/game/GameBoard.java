package se.braravo.fiveinline.game;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Square board stored row-major: cell (x, y) is mPositions[x + y*side]. 0 is empty, otherwise the
 * player number 1 or 2, so pieces stack from the bottom row (y = side-1) upward like a drop game.
 */
public class GameBoard implements Serializable {
	/** version id */
    private static final long serialVersionUID = 1L;
    /** Board side length */
    private int mBoardSideLength = 9;
    /** Board positions */
    public byte[] mPositions;
    /** Number of played pieces */
    private int mNumPlayed = 0;   	
    /** Flag set when board is refreshed */
    private boolean mRefreshed = false;
    /** Stored max number stones in line for each player */
    private int[] mMaxInLine; 

	/** Constructor */
	public GameBoard() {
		mPositions = new byte[mBoardSideLength*mBoardSideLength];
		mMaxInLine = new int[2];
		clearBoard();
	}
	
	/**
	 * Constructor
	 * @param orig Board to clone
	 */
	public GameBoard(GameBoard orig) {
    	// mMaxInLine gets a fresh array so the clone's line counts never share storage with the
    	// original.
    	mBoardSideLength = orig.mBoardSideLength;
    	mNumPlayed = orig.mNumPlayed;
    	mRefreshed = orig.mRefreshed;
    	mMaxInLine = new int[2];
    	mPositions = orig.mPositions.clone();
    	mMaxInLine[0] = orig.mMaxInLine[0];
    	mMaxInLine[1] = orig.mMaxInLine[1];		
	}
	
	/** Copy contents from other GameBoard
	 * @param other Other GameBoard to clone
	 */
	public void copy(GameBoard other) {
    	// Reuses the existing arrays, so both boards must have the same side length; arraycopy
    	// copies only this board's length of cells.
    	mBoardSideLength = other.mBoardSideLength;
    	mNumPlayed = other.mNumPlayed;
    	mRefreshed = other.mRefreshed;
    	mMaxInLine[0] = other.mMaxInLine[0];
    	mMaxInLine[1] = other.mMaxInLine[1];
		System.arraycopy(other.mPositions,0, mPositions,0, mPositions.length);
	}

	/**
	 * @return Max number of pieces in line for a specified player
	 */
	public int getMaxInLine(int player) {
		// Indexed by 0 or 1 here, while stored values come from player numbers 1 or 2 (see
		// updateMaxInLineFrom).
		if ((player<0) || (player>=2))
			return -1;
		return mMaxInLine[player];
	}
	
	/**
	 * @return true if board is refreshed
	 */
	public boolean isRefreshed() {
		return mRefreshed;
	}

	/**
	 * Refresh board
	 */
	public void refresh() {
		mRefreshed = true;
	}
	
	/** @return number of played pieces */
	public int getNumPlayed() {
		return mNumPlayed;
	}

	/** Reset board */
	private void clearBoard() {
		for (int i=0;i<mPositions.length;i++)
			mPositions[i] = 0;
	}

	/** @return total number of board positions */
	public int getBoardSize2() {
		return mPositions.length;
	}
	
	/** Return side length of square board */
	public int getSideLength() {
		return mBoardSideLength;
	}

	/**
	 * Check if position is playable
	 * @param x x position
	 * @param y y position
	 * @param currentPlayer currentPlayer
	 * @return true if position is playable
	 */
	public boolean isPlayable(int x, int y, int currentPlayer) {
    	if (x < 0 || x >= mBoardSideLength || y < 0 || y >= mBoardSideLength)
    		return false;
    	// Only the top row cell (index x) is checked: a column is playable while its top cell is
    	// empty, whatever y is passed.
    	if (mPositions[x] == 0)
    		return true;
    	return false;
	}

	/**
	 * Set position to specified player's
	 * @param col piece column
	 * @param row (not used)
	 * @param currentPlayer current player number
	 * @return row where piece is dropped (y value) or -1 if this is illegal
	 */
	public int put(int col, int row, int currentPlayer) {
		// Check if column is playable
    	if (col < 0 || col >= mBoardSideLength || mPositions[col] != 0)
    		return -1;
    	
        // Find first empty y position
        int y_empty = -1;
        // Scans from the bottom row upward, so the piece lands on the lowest empty cell of the
        // column.
        for (int y=mBoardSideLength-1; y>=0; y--) {
        	if (mPositions[col+y*mBoardSideLength]==0) {
                y_empty = y;
                break;
        	}
        }
        if (y_empty<0) {
        	// Illegal move
        	return -1;
        }
         
        // Set piece in empty position
        mNumPlayed++;
        // The row argument is overwritten; the drop row is decided by the column contents alone.
        row = y_empty;
		mPositions[col+row*mBoardSideLength] = (byte) currentPlayer;
    	
		// Update max stones in line
        updateMaxInLineFrom(col, row, currentPlayer);
        
        // Any move marks the board stale until refresh() is called again.
        mRefreshed = false;

		return y_empty;
	}
	
	/**
	 * Update max stones in line for a player from a certain location
	 */
	private void updateMaxInLineFrom(int x0, int y0, int player) {
		// Find total number of stones in row for each direction
		int x0_p = x0 - 1;
    	// Each direction counts stones on both sides of the new piece plus the piece itself; e.g.
    	// two to the left and one to the right gives 2 + 1 + 1 = 4. x0_p+2 is x0+1.
    	int row_n = maxLineFrom(x0_p,y0,-1,0,player) + 1 +
    				maxLineFrom(x0_p+2,y0,+1,0,player); 
		int y0_p = y0 - 1;
    	int col_n = maxLineFrom(x0,y0_p,0,-1,player) + 1 +
    				maxLineFrom(x0,y0_p+2,0,+1,player); 
    	int dl_n = maxLineFrom(x0_p,y0_p,-1,-1,player) + 1 +
    				maxLineFrom(x0_p+2,y0_p+2,+1,+1,player); 
    	// Anti-diagonal: left-down (x-1, y+1) and right-up (x+1, y-1).
    	int dr_n = maxLineFrom(x0_p,y0_p+2,-1,+1,player) + 1 +
					maxLineFrom(x0_p+2,y0_p,+1,-1,player); 
    	
    	// Player numbers are 1 or 2, so index player-1. The value only grows; it never drops as
    	// pieces are added.
    	mMaxInLine[player-1] = Math.max(Math.max(Math.max(Math.max(mMaxInLine[player-1], 
    				row_n), col_n), dl_n), dr_n);
	}
	
	/** Calculate the number of successive stones from specified position,
	 * in a specified direction (dx, dy)
	 */
	private int maxLineFrom(int x0, int y0, int dx, int dy, int player) {
    	int x = x0;
    	int y = y0;
		int n = 0;
		// get returns -1 off board, which never equals a player number, so the walk stops at the
		// edge.
		while (get(x,y)==player) {
    		x += dx;
    		y += dy;    				    		
    		n++;
    	} 
		return n;
	}

	/**
	 * @return true if position is on board
	 */
	public boolean onBoard(int x, int y) {
    	if (x < 0 || x >= mBoardSideLength || y < 0 || y >= mBoardSideLength)
    		return false;
    	return true;
	}

	/**
	 * @return true if index position is on board
	 * @param index to use
	 * @return true if in range
	 */
	public boolean onBoard(int index) {
	   	if (index < 0 || index >= mPositions.length)
	    	return false;
	 	return true;
	}
	
	/**
	 * Get position
	 * @param i x position
	 * @param j y position
	 * @return player number
	 */
	public int get(int i, int j) {
    	if (i < 0 || j < 0 || i >= mBoardSideLength || j >= mBoardSideLength)
    		return -1;
		return mPositions[i+j*mBoardSideLength];
	}

	/**
	 * Check if player can make a move
	 * @param currentPlayer Current player
	 * @return true if player can make a move
	 */
	public boolean playerCanMakeMove(int currentPlayer) {
		// Ignores the player; a move exists while any cell is empty.
		return (mNumPlayed < mPositions.length);
	}

	/**
	 * Make list of actions that are possible to make
	 * @param currentPlayer current player
	 * @return Array of possible actions
	 */
	public ArrayList<GameAction> getPossibleActions(int currentPlayer) {
		ArrayList<GameAction> actions = new ArrayList<GameAction>();
		// One action per column whose top cell is empty; the row part is always 0 because put
		// picks the row.
		for (int x=0; x<mBoardSideLength; x++)
			if (mPositions[x] == 0)
				actions.add(new GameAction(x, 0));
		return actions;
	}

	/**
	 * @return true if board is filled
	 */
	public boolean isFilled() {
		return (mNumPlayed == mPositions.length);
	}
	
}
