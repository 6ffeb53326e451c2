/*
 * Adds dot, cross and normalize to Vector3; cross and normalize overwrite this vector.
 */
package geometry;

public class Vector3Math extends Vector3
{

	public Vector3Math()
	{
		this(0, 0, 0);
	}



	public Vector3Math( float x, float y, float z )
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}



	public float dot( Vector3Math v )
	{
		return x * v.x + y * v.y + z * v.z;
	}



	public void cross( Vector3Math v1, Vector3Math v2 )
	{
		x = v1.y * v2.z - v1.z * v2.y;
		y = v1.z * v2.x - v1.x * v2.z;
		z = v1.x * v2.y - v1.y * v2.x;
	}


	public void normalize()
	{
		// A zero-length vector makes d infinite, so every component becomes NaN.
		final float d = 1.0f / (float)Math.sqrt( x * x + y * y + z * z );
		x *= d;
		y *= d;
		z *= d;
	}
}
