/*
 * Extends RectF with area, an overlap-ratio test and an unchecked intersection, plus moves and
 * resizes that keep the rectangle's center or its size.
 */
package se.braravo.android.gfx;

import android.graphics.Point;
import android.graphics.RectF;

public class RectFE extends RectF 
{
	
	public RectFE()
	{
		super();
	}
	
	
	public RectFE( RectFE source )
	{
		super( source );
	}
	
	
	public RectFE( float left, float top, float right, float bottom )
	{
		super( left, top, right, bottom );
	}


    public double calculateArea()
    {
    	return ( width() * height() );
    }
    
    
    public boolean intersects( RectFE rectangle, double overlapThreshold )
    {
        boolean result = false;
        
        if ( RectFE.intersects( this, rectangle ) )
        {
        	RectFE isect = intersection( rectangle );
        	// The ratio is taken against the argument's area, not this one's: an overlap of 20 on
        	// a 100-area argument gives 0.2, which passes a threshold of 0.1.
        	result = isect.calculateArea() / rectangle.calculateArea() > overlapThreshold;
        }
        
        return result;
    }
    
    
    /**
     * Does not check for overlap; for disjoint rectangles right ends up left of left or bottom
     * above top, giving a negative width or height.
     */
    public RectFE intersection( RectF rectangle )
    {
    	RectFE result = new RectFE();
    	
    	result.left = Math.max( left, rectangle.left );
    	result.top = Math.max( top, rectangle.top );
    	result.right = Math.min( right, rectangle.right );
    	result.bottom = Math.min( bottom, rectangle.bottom );
    	
    	return result;
    }


	public RectFE copy()
	{
		return new RectFE( this );
	}


	public void setSize( Point size )
	{
		float centerX = centerX();
		float centerY = centerY();
		
		// Halved as floats, so an odd size keeps its width around the center.
		left = centerX - (size.x / 2.0f);
		right = centerX + (size.x / 2.0f);
		
		top = centerY - (size.y / 2.0f);
		bottom = centerY + (size.y / 2.0f);
	}


	public void setCenter( float x, float y )
	{
		// Width and height are kept; only the position moves.
		float halfWidth = width() / 2.0f;
		float halfHeight = height() / 2.0f;
		
		left = x - halfWidth;
		right = x + halfWidth;
		top = y - halfHeight;
		bottom = y + halfHeight;
	}
}
