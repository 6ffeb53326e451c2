package geometry;

public class Color2 extends Vector4
{
	public Color2()
	{
		this(0, 0, 0, 0);
	}

	public Color2(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	/**
	 * Bits 24–31, 16–23, 8–15 and 0–7 of color go to x, y, z and w as values 0–255.
	 */
	public Color2(int color)
	{
		x = (color >> 24) & 0xFF;
		y = (color >> 16) & 0xFF;
		z = (color >> 8) & 0xFF;
		w = color & 0xFF;
	}
}
