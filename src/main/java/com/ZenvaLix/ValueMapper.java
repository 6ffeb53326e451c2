/*
 * Callback interface that turns a float into an int through convertToInt.
 */
package com.ZenvaLix;

public interface ValueMapper
{
	public int convertToInt(float x);
}
