/*
 * Mutable holder for a touch view's state: a selected index, a translation, a pixel array, a mode
 * and the list of brush strokes.
 */
package com.ZenvaLix;

import java.util.ArrayList;

public class TouchState {

	int index;
	public float translateX;
	public float translateY;
	int[] pixels;
	public int mode;
	public ArrayList<TouchImageView.BrushStroke> points;

	
	public void setPixels(int[] pixels) {
		// Keeps the caller's array reference, so later changes to that array show here.
		this.pixels = pixels;
	}
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	
	public ArrayList<TouchImageView.BrushStroke> getPoints() {
		return points;
	}
	
	public void setPoints(ArrayList<TouchImageView.BrushStroke> points) {
		this.points = points;
	}
	
	public float getTranslateX() {
		return translateX;
	}
	
	public void setTranslateX(float translateX) {
		this.translateX = translateX;
	}
	
	public void setTranslateY(float translateY) {
		this.translateY = translateY;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
}
