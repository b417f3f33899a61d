package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import se.braravo.android.gfx.BitmapLoader;

// Cell sizes are derived from the view width only, so the view is expected to be square.

public class BoardView extends GameElement {
	/** Cells */
	private GridCell mCells[];
	private PointF mCellSize = new PointF(1.0f, 1.0f);
	
	private Paint mBlackPaint = new Paint();
	private float mOffset, mSpacingX;
	private ArrayList<GameAction> mPossibleActions = null;	
	private FIL_Settings mSettings = new FIL_Settings();
	private GameStateProxy mGameState;
	private Bitmap mArrow;
	private BoardBackground mBackground = new BoardBackground();
	private boolean mShowHints;
	
	/**
	 * Constructor.
	 */
    public BoardView(GameStateProxy gameState, DiscAssignListener assign_listener) {
    	// Store game state
    	mGameState = gameState;
    	
    	// Initialize cell array with proper board size
    	int side_length = mGameState.getBoard().getSideLength();
    	// Cells are row-major: index is y times side length plus x.
    	mCells = new GridCell[side_length * side_length];
        
    	for( int y = 0; y < side_length; ++y ) {
    		for( int x = 0; x < side_length; ++x ) {
        		int i = y * side_length + x;
        		mCells[i] = new GridCell(x, y, assign_listener);
        		mCells[i].setOwningPlayer(mGameState.getBoard().get(x, y));
        	}
    	}
    	
    	mBlackPaint.setColor(Color.BLACK);
    	mBlackPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets new rendering settings.
     */
    public void setSettings(FIL_Settings settings) {
    	mSettings = settings;
    }
    
    /**
     * All game actions to render as possible moves at next iteration.
     */
	public void showActions(ArrayList<GameAction> possible_actions) {
		mPossibleActions = possible_actions;
	}
	
	/**
	 * Sets active player. Currently has no effect.
	 */
	public void setActivePlayer(int player) {
	}
    
	/**
	 * Resets board. Reloads game state for all cells and clears action array.
	 */
	public void reset() {
		for( int i = 0; i < mCells.length; ++i ) {
			mCells[i].reset(mGameState.getBoard().get(mCells[i].getX(), mCells[i].getY()));
		}
		mPossibleActions = null;
	}
	
	/**
	 * Loads assets.
	 */
	public void loadAssets(Context context, int boardId) {
		// Skips loading while the cell size is not positive, since disc textures are sized from
		// it.
		if( mCellSize.x > 0.0f && mCellSize.y > 0.0f ) {
			mBackground.load(context, getSize(), boardId);
			updateCellAreas();
			
			loadAnimations(context);
			
			mArrow = BitmapLoader.loadFromResource(context, "hint_arrow");
		}
	}
	
	/**
	 * Loads game disc textures. 
	 * Should be called on change of board.
	 */
	private void loadAnimations(Context context) {
		// Dump current bitmap data for the grid cells
    	for( int i = 0; i < mCells.length; ++i )
    		mCells[i].setTextures(null);
    	
    	// Invoke garbage collector
    	System.gc();
    	
    	// Load textures from assets.
		Point ts = new Point((int) mCellSize.x, (int) mCellSize.y);
		// White first, black second; DiscTextures maps owner 1 to index 0 and owner 2 to index 1.
		Bitmap[] fixed = new Bitmap[] {
			DiscImageDecoder.decodeWhiteFixed(context, ts),
			DiscImageDecoder.decodeBlackFixed(context, ts)
		};

		DiscTextures textures = new DiscTextures(fixed);
		
		for( int i = 0; i < mCells.length; ++i ) {
			mCells[i].setTextures(textures);
		}
	}
	
	/**
	 * Validates board when change of id is possible (board change).
	 */
	public void validateBoard(Context context, int id) {
		if( mBackground.reloadBoard(context, getSize(), id) ) {
			updateCellAreas();
			
			loadAnimations(context);			
		}
	}
	
	/**
	 * Returns visual cell size.
	 */
	public PointF getCellSize() {
		return mCellSize;
	}
	
	/**
	 * Updates cell areas.
	 */
	public void updateCellAreas() {
		int side_length = mGameState.getBoard().getSideLength();
		
		// Offset and top margin scale with width against a 630 wide reference, e.g. 630 gives 13
		// and 80.
		mOffset = 13 * getArea().width() / 630;
		float board_size_factor = 80 * getArea().width() / 630;

		// Both sizes come from the width, so cells stay square whatever the height.
		mCellSize.x = (getArea().width() - mOffset - board_size_factor) / side_length;
		mCellSize.y = (getArea().width() - mOffset - board_size_factor) / side_length;
		// Spacing spreads the leftover width over the gaps between cells; side length 1 divides by
		// zero.
		mSpacingX = getArea().width() - mCellSize.x * side_length - 2 * mOffset;
		mSpacingX /= (float) (side_length - 1);
		
		// Create game cells
		float spacing_y = 0.0f, x = 0.0f, y = getArea().top + board_size_factor;

		for( int i = 0; i < side_length; ++i ) {
			x = getArea().left + mOffset;
			for( int j = 0; j < side_length; ++j ) {
				// Store current spacing for cell
				mCells[i * side_length + j].setArea(x, y, x + mCellSize.x, y + mCellSize.y);
				x += mCellSize.x + mSpacingX;
			}
			y += mCellSize.y + spacing_y;
		}
	}
	
	/**
	 * Sets size and updates background borders.
	 */
	@Override
	public void setSize(float x, float y) {
		super.setSize(x, y);
		mBackground.setSize(x, y);
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	/**
	 * Draws board view.
	 */
	@Override
	public void draw(Canvas canvas) {
		// Draw disc positions
		drawCells(canvas);
		
		// Draw background
		mBackground.draw(canvas, getArea());
		
		// Draw hints
		if( mShowHints )
			if( mSettings.getShowMoves() )
				drawHints(canvas);
	}
	
	/**
	 * True to show arrows pointing to possible moves.
	 */
	public void setShowHints(boolean hints) {
		mShowHints = hints;
	}
	
	/**
	 * Draws board disc positions.
	 */
	private void drawCells(Canvas canvas) {
		for( int i = 0; i < mCells.length; ++i ) {
			int owner = mGameState.getBoard().get(mCells[i].getX(), mCells[i].getY());
			if( owner > 0 ) {
				mCells[i].draw(canvas, owner);
			}
		}
		
	}
    
	/**
	 * Draws arrows for available moves.
	 */
    private void drawHints(Canvas canvas) {
    	RectF dst = new RectF();
    	// Assumes hints were set through showActions; a null list throws here.
    	for( int i = 0; i < mPossibleActions.size(); ++i ) {
	    	int x = mPossibleActions.get(i).getX();
	    	// Only the column is used; every arrow is placed in the top row.
	    	dst.left = getArea().left + x * (mCellSize.x + mSpacingX) + mOffset + mSpacingX;
	    	dst.top = getArea().top + mCellSize.x * 0.10f;
	    	dst.right = dst.left + mCellSize.x - mSpacingX;
	    	dst.bottom = dst.top + mCellSize.y - mOffset;
	    	
	    	canvas.drawBitmap(mArrow, null, dst, mBlackPaint);
    	}
    }
	
	/**
     * Returns cell for a touch input screen coordinate.
     * <p>(x, y) must correspond to the view used in conjunction with set area and set size.</p>
     */
	public GridCell getCell(float x, float y) {
		RectF area = getArea();
		// Touch mapping uses the background borders, not the cell areas from updateCellAreas, so
		// the two layouts can differ.
		x -= (area.left + mBackground.getLeftBorder());
		y -= (area.top + mBackground.getTopBorder());
		
		float cell_width = (area.width() - mBackground.getBorderWidthX()) / mGameState.getBoard().getSideLength();
		float cell_height = (area.height() - mBackground.getBorderWidthY()) / mGameState.getBoard().getSideLength();

		x /= cell_width;
		y /= cell_height;

		// Written as a negation so NaN coordinates are also rejected.
		if( !(x >= 0 && y >= 0) ) return null;
		int ix = (int) x, iy = (int) y;
		if( ix >= mGameState.getBoard().getSideLength() || iy >= mGameState.getBoard().getSideLength() ) return null;
		
    	return mCells[ix + iy * mGameState.getBoard().getSideLength()];
	}
	
	/**
     * Returns cell for a board index coordinate, or null if out of range.
     */
	public GridCell getCellByIndex(int x, int y) {
		int index = x + y * mGameState.getBoard().getSideLength();
		
		// Only the combined index is checked, so an x outside the row can wrap into a neighboring
		// row.
		if( index < 0 || index >= mCells.length) return null;
		
    	return mCells[index];
	}

	@Override
	protected void layout() {
		updateCellAreas();		
	}
	
	/**
	 * Translates a WinningLine object to a ArrayList of GridCell objects.
	 * @param wl
	 * @return ArrayList<GridCell>
	 */
	public ArrayList<GridCell> getCellList(WinningLine wl) {
		ArrayList<GridCell> cells = new ArrayList<GridCell>();
		for(int i = 0; i < wl.indices.length; ++i) {
			// Indices must be row-major cell indices within the board.
			cells.add(mCells[wl.indices[i]]);
		}
		return cells;
	}
	
}
