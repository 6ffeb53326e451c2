/*
 * Holds one list entry's thumbnail bitmap, name, enabled flag, amount and sort order, each set
 * through its own setter; only order, bitmap, name and the flag have getters.
 */
package com.ZenvaLix;

import android.graphics.Bitmap;

public class ListItem {

	public static int MODE_ONE = 1;
	public static int MODE_TWO = 2;
	public static int MODE_THREE = 3;

	Bitmap bitmap;
	String name;
	boolean enabled;
	int amount;
	int order;
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * The boxed argument is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	public int getOrder() {
		return order;
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	String getName() {
		return name;
	}

	boolean isEnabled() {
		return enabled;
	}
	
}
