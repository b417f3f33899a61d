package se.braravo.android.gfx;

import java.io.Serializable;

/**
 * Two-component vector class with floating point precision.
 */
public class Vector2f implements Serializable
{
	/**
	 * Class version UID. Part of Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * X component 
	 */
	public float	x;
	
	/**
	 * Y component
	 */
	public float	y;


	/**
	 * Constructor
	 * <p>
	 * Creates a vector with the components x and y
	 * @param x X component
	 * @param y Y component
	 */
	public Vector2f( float x, float y )
	{
		this.x = x;
		this.y = y;
	}
	
	
	/**
	 * Constructor
	 * <p>
	 * Creates a new vector with the components <i>x</i> and <i>y</i>.
	 * @param x X component
	 * @param y Y component
	 */
	public Vector2f( int x, int y )
	{
		this.x = x;
		this.y = y;
	}
	
	
	/**
	 * Constructor
	 * <p>
	 * Creates a new vector with both components set to zero.
	 */
	public Vector2f()
	{
		this.x = 0;
		this.y = 0;
	}
	
	
	/**
	 * Sets vector components
	 * @param x X component
	 * @param y Y component
	 */
	public void set( float x, float y )
	{
		this.x = x;
		this.y = y;
	}
	
	
	/**
	 * Copies vector components
	 * @param source The vector to copy components from
	 */
	public void set( Vector2f source )
	{
		this.x = source.x;
		this.y = source.y;
	}
	
	
	/**
	 * Adds another vector to this one
	 * <p>
	 * The vector source is added to this vector, so the components
	 * of this vector are changed by the operation.
	 * @param source Vector to add to this vector instance
	 */
	public void add( Vector2f source )
	{
		this.x += source.x;
		this.y += source.y;
	}
	
	
	/**
	 * Length of the vector
	 */
	public float getLength()
	{
		float result = ( x * x) + ( y * y );
		// The check avoids calling sqrt on zero; a zero vector returns 0.
		if ( result > 0 )
		{
			result = (float)Math.sqrt( result );
		}
		return result;
	}
	
	
	/**
	 * Normalizes the vector into unit length
	 * If the vector length is zero it is not normalized
	 */
	public void normalize()
	{
		float l = getLength();
		// A zero vector stays zero instead of becoming NaN.
		if ( l > 0 )
		{
			x /= l;
			y /= l;
		}
	}
	
	
	/**
	 * Multiplies all components of the vector by the scalar scale
	 * @param scale Scale factor
	 */
	public void multiplyBy( float scale )
	{
		this.x *= scale;
		this.y *= scale;
	}
	
	
	/**
	 * Calculates the dot product of this vector and source
	 * @param source Vector to calculate dotproduct with
	 */
	public float dotProduct( Vector2f source )
	{
		return ( this.x * source.x ) + ( this.y * source.y ); 
	}
	
	
	/**
	 * Normal vector (rotated 90 degrees)
	 */
	public Vector2f normalVector()	
	{	
		// Rotates counter-clockwise in a y-up system: (1,0) becomes (0,1).
		return new Vector2f( -y, x );
	}
	
	
	/**
	 * Negates the vector
	 */
	public void negate()
	{
		this.x = -this.x;
		this.y = -this.y;
	}
	
	
	/**
	 * Reflects this vector around the given direction
	 */
	public void reflectAround( Vector2f direction )
	{
		// Computes v - 2(v·d)d, which mirrors v across the line whose normal is d. This holds only
		// if direction has unit length. Example: v=(1,-1), d=(0,1) gives (1,1).
		float doubleDot = 2.0f * (this.x * direction.x + this.y * direction.y);
		this.x -= (doubleDot * direction.x);
		this.y -= (doubleDot * direction.y);
	}
}
