/*
 * Mutable three-float vector; set, scale, add and subtract all change this instance component by
 * component and return nothing, so callers copy first to keep the old value.
 */
package geometry;

public class Vector3
{
	public float x, y, z;
	

	public Vector3()
	{
		this(0, 0, 0);
	}
	
	
	public Vector3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	
	public void set(Vector3 v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
	}

	
	public void scale(float f)
	{
		x *= f;
		y *= f;
		z *= f;
	}

	
	public void add(Vector3 v)
	{
		x += v.x;
		y += v.y;
		z += v.z;
	}
	
	
	public void subtract(Vector3 v)
	{
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	
	@Override
	public String toString()
	{
		return "[" + x + ", " + y + ", " + z + "]";
	}
}
