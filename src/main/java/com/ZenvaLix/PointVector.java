/*
 * PointF with vector helpers: angleBetween normalizes both arguments in place, then returns the
 * signed angle from v1 to v2 in degrees.
 */
package com.ZenvaLix;

import android.graphics.PointF;

public class PointVector extends PointF {

	public static float angleBetween(PointVector v1, PointVector v2) {
		v1.normalize();
		v2.normalize();

		return (float) ((Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x)) * (180d / Math.PI));
	}

	public void normalize() {
		float a = (float) Math.sqrt(x * x + y * y);

		this.x /= a;
		this.y /= a;
	}

}
