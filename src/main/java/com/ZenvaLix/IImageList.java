/*
 * A Parcelable marker type with no members of its own.
 */
package com.ZenvaLix;

import android.os.Parcelable;

public interface IImageList extends Parcelable {
	
}
