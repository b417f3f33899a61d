package se.braravo.android.gfx;

/**
 * Two-component floating point vector class.
 * @see Vector2f Vector2f
 */
public class Vector2d 
{
	private double	x;
	private double	y;


	public Vector2d( double x, double y )
	{
		this.x = x;
		this.y = y;
	}
	
	
	public Vector2d( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
	
	
	/**
	 * Returns the x component
	 * @return X component
	 */
	public double getX()
	{
		return this.x;
	}
	
	/**
	 * Returns the y component
	 * @return Y component
	 */
	public double getY()
	{
		return this.y;
	}
	
	
	/**
	 * Calculates the vector length
	 * @return The vector length
	 */
	public double getLength()
	{
		// The check avoids calling sqrt on zero; a zero vector returns 0.
		double result = ( x * x) + ( y * y );
		if ( result > 0 )
		{
			result = Math.sqrt( result );
		}
		return result;
	}
	
	/**
	 * Normalizes the vector into unit length
	 * If the vector length is too small (<0.00001) it is not normalized
	 */
	public void normalize()
	{
		double l = getLength();
		if ( l > 1e-05 )
		{
			x /= l;
			y /= l;
		}
	}
	
	
	/**
	 * Multiplies all components of the vector by the scalar s
	 * @param s Number to scale with
	 */
	public void multiplyBy( double s )
	{
		this.x *= s;
		this.y *= s;
	}
	
	
	/**
	 * Returns the normal vector (rotated 90 degrees)
	 * @return The normal vector
	 */
	public Vector2d normalVector()
	{
		// Rotates counter-clockwise in a y-up system: (1,0) becomes (0,1).
		return new Vector2d( -y, x );
	}
	
	
	/**
	 * Calculates the dot product of this vector and vector v
	 * @param v Vector to calculate dotproduct with
	 * @return The dot product
	 */
	public double dotProduct( Vector2d v )
	{
		return ( this.x * v.x ) + ( this.y * v.y ); 
	}
}
