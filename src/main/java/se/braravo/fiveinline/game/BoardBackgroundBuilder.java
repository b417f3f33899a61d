package se.braravo.fiveinline.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import se.braravo.android.gfx.BitmapLoader;

public class BoardBackgroundBuilder {
	/**
	 * Indexed by board id; ids 1 and 2 have ten percent borders, id 0 has none. Ids above 2 throw.
	 */
	private static float borderLeft[] = { 0.0f, 0.1f, 0.1f };
	private static float borderTop[] = { 0.0f, 0.1f, 0.1f };
	private static float borderRight[] = { 0.0f, 0.1f, 0.1f };
	private static float borderBottom[] = { 0.0f, 0.1f, 0.1f };
	
	/**
	 * Creates board background for specified board id.
	 */
	public static Bitmap createBackground(Context context, PointF dimension, int boardId) {
		if( boardId == 1 ) {
			return BoardBackgroundBuilder.generateProcedural(context, dimension, Color.rgb(80,210,80), Color.rgb(20,60,5), Color.rgb(42,42,42), Color.rgb(70,70,70));
		}
		if( boardId == 2 ) {
			return BoardBackgroundBuilder.generateProcedural(context, dimension, Color.rgb(235,195,125), Color.rgb(80,49,25), Color.rgb(42,42,42), Color.rgb(192,192,192));
		}
		
		// Any id other than 1 or 2 falls through to the bitmap resource.
		return loadBackgroundChess(context, dimension);
	}
	
	/**
	 * Loads board background for chess game board id.
	 */
	public static Bitmap loadBackgroundChess(Context context, PointF dimension) {
		Bitmap decoded = BitmapLoader.loadFromResource(context, "board");
		// Scales the resource to the full dimension, then frees the decoded source early to limit
		// memory use.
		Bitmap ret = Bitmap.createBitmap((int) dimension.x, (int) dimension.y, decoded.getConfig());
		Canvas canvas = new Canvas(ret);
		canvas.drawBitmap(decoded, null, new Rect(0,0,(int) dimension.x,(int) dimension.y), null);	
		decoded.recycle();
		System.gc();
		return ret;
	}
	
	/**
	 * Returns the border factor (between 0.0 and 1.0) for left border for specified board id.
	 */
	public static float getLeftBorderFactor(int id) {
		// Negative ids, such as the unloaded marker, give no border instead of indexing the array.
		if( id >= 0 ) return borderLeft[id];
		return 0.0f;
	}
	
	/**
	 * Returns the border factor (between 0.0 and 1.0) for top border for specified board id.
	 */
	public static float getTopBorderFactor(int id) {
		if( id >= 0 ) return borderTop[id];
		return 0.0f;
	}
	
	/**
	 * Returns the border factor (between 0.0 and 1.0) for right border for specified board id.
	 */
	public static float getRightBorderFactor(int id) {
		if( id >= 0 ) return borderRight[id];
		return 0.0f;
	}
	
	/**
	 * Returns the border factor (between 0.0 and 1.0) for bottom border for specified board id.
	 */
	public static float getBottomBorderFactor(int id) {
		if( id >= 0 ) return borderBottom[id];
		return 0.0f;
	}
	
	/**
	 * Generates radial color background texture.
	 */
	public static Bitmap generateProcedural(Context context, PointF dimension, int color_inner, int color_outer, int color_lines, int color_borderlines) {
		Bitmap bitmap = Bitmap.createBitmap((int) dimension.x, (int) dimension.y, Bitmap.Config.ARGB_8888);
		
		// Use the Bitmap to create an associated Canvas, this means that the bitmap will have the drawing done on it.
		Canvas canvas = new Canvas(bitmap);
		
		Paint paint = new Paint();
		
		RadialGradient gradient = new RadialGradient(
				dimension.x * 0.5f, //center X, 
				dimension.y * 0.5f,  //center Y
				dimension.x * 0.9f, //radius
				color_inner, //start color (center)
				color_outer, //end color (edge)
			    Shader.TileMode.CLAMP
			    );		
		
		paint.setDither(true);
		paint.setShader(gradient);
		
		// Right and bottom are one less so the stroked outline stays inside the bitmap.
		Rect area = new Rect(0,0,(int) dimension.x - 1,(int) dimension.y - 1);
		
		canvas.drawRect(area, paint);
		drawSquares(canvas, dimension, color_lines);
		paint = new Paint();
		paint.setColor(color_borderlines);
		
		paint.setStyle(Paint.Style.STROKE);			
		canvas.drawRect(area, paint);
		
		return bitmap;
	}
	
	/**
	 * Draws squares for background texture.
	 */
	private static void drawSquares(Canvas canvas, PointF dimension, int color) {
		// Border bar size as a fraction of the dimension
		float bar = 0.1f;
		float bar_width = dimension.x * bar, bar_height = dimension.y * bar;
		// Eight squares between the bars, e.g. 600 wide gives (600 - 120) / 8 = 60.
		float square_width = (dimension.x - bar_width * 2) * (1.0f / 8.0f);
		// Uses the width, not the height, so rows only match columns on a square view.
		float square_height = (dimension.x - bar_height * 2) * (1.0f / 8.0f);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(0.0f);
		
		// Draw vertical and horizontal lines
		float px = 0.0f, py = 0.0f;
		
		// Nine lines bound eight squares in each direction.
		for( int i = 0; i < 9; ++i ) {
			// The extra pixel makes the line reach the far edge when the end is exclusive.
			canvas.drawLine(bar_width + px, bar_height, bar_width + px, dimension.y - bar_height + 1.0f, paint);
			canvas.drawLine(bar_width, bar_height + py, dimension.x - bar_width + 1.0f, bar_height + py, paint);
			
			px += square_width;
			py += square_height;
		}
	}
}
