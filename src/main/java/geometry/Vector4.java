/*
 * Mutable four-float vector whose set, scale, add and clamp change this instance in place; Color2
 * extends it.
 */
package geometry;

public class Vector4
{
	public float x, y, z, w;

	public Vector4()
	{
		this(0, 0, 0, 0);
	}

	public Vector4(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
	
	/**
	 * Limits each component to [min, max] on its own: with 0 and 255, (-3, 300, 10, 255) becomes
	 * (0, 255, 10, 255).
	 */
	public void clamp(float min, float max)
	{
		if (x < min)
			x = min;
		else if (x > max)
			x = max;
		
		if (y < min)
			y = min;
		else if (y > max)
			y = max;
		
		if (z < min)
			z = min;
		else if (z > max)
			z = max;
		
		if (w < min)
			w = min;
		else if (w > max)
			w = max;
	}

	public void set(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public void set(Vector4 v)
	{
		x = v.x;
		y = v.y;
		z = v.z;
		w = v.w;
	}

	public void scale(float f)
	{
		x *= f;
		y *= f;
		z *= f;
		w *= f;
	}

	public void add(Vector4 v)
	{
		x += v.x;
		y += v.y;
		z += v.z;
		w += v.w;
	}

	@Override
	public String toString()
	{
		return "[" + x + ", " + y + ", " + z + ", " + w + "]";
	}
}
