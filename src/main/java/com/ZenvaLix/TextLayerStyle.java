/*
 * Mutable set of settings for one collage layer. It covers the text look (typeface, spacing,
 * outline, shadow, skew, blend mode) and the placement (pivot, translation, scale, rotation,
 * transform). Setters store values as given, with no checks, and getters read them back. copy and
 * clone build a new instance carrying the same values.
 */
package com.ZenvaLix;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;

public class TextLayerStyle {

	float skewX;
	float skewY;
	Typeface typeface;
	int maxLines;
	CharSequence text;
	float lineSpacing;
	float letterSpacing;
	/**
	 * gravity and scale are public and also have setters; both routes change the same field.
	 */
	public int gravity;
	public float scale;

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * Has no getter; copy reads the field directly.
	 */
	Matrix transform;
	float outlineWidth;
	float shadowX;
	float shadowY;
	float shadowAlpha;
	float shadowRadius;
	int blendMode;
	float rotation = 0;
	int outlineColor;
	int padding = 0;
	int alignment;
	String label;

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Defaults are a transparent outline, blendMode 1, scale 2 and gravity 1. All other numbers
	 * start at 0 and references at null, so scaleX and scaleY are 0 until set.
	 */
	public TextLayerStyle() {
		this.outlineColor = Color.parseColor("#00000000");
		this.blendMode = 1;
		this.scale = 2;
		this.gravity = 1;
	}
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public float getOutlineWidth() {
		return outlineWidth;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float angle) {
		this.rotation = angle;
	}


	public float getSkewX() {
		return skewX;
	}

	public void setOutlineWidth(float outlineWidth) {
		this.outlineWidth = outlineWidth;
	}

	public int getOutlineColor() {
		return outlineColor;
	}

	public void setOutlineColor(int outlineColor) {
		this.outlineColor = outlineColor;
	}

	public int getBlendMode() {
		return blendMode;
	}

	public void setBlendMode(int blendMode) {
		this.blendMode = blendMode;
	}

	public void setTransform(Matrix matrix) {
		this.transform = matrix;
	}

	/**
	 * Reads the same field as getSkewX; copy uses this one.
	 */
	public float getSkewXValue() {
		return skewX;
	}

	public void setSkewX(float skewX) {
		this.skewX = skewX;
	}


	public float getSkewY() {
		return skewY;
	}

	public void setSkewY(float skewY) {
		this.skewY = skewY;
	}

	public float getShadowX() {
		return shadowX;
	}

	public void setShadowX(float shadowDx) {
		this.shadowX = shadowDx;
	}

	public float getShadowY() {
		return shadowY;
	}

	public void setShadowY(float shadowDy) {
		this.shadowY = shadowDy;
	}

	public float getShadowRadius() {
		return shadowRadius;
	}

	public void setShadowRadius(float shadowRadius) {
		this.shadowRadius = shadowRadius;
	}

	public float getShadowAlpha() {
		return shadowAlpha;
	}

	public void setShadowAlpha(float shadowAlpha) {
		this.shadowAlpha = shadowAlpha;
	}

	public CharSequence getText() {
		return text;
	}

	public void setText(CharSequence text) {
		this.text = text;
	}

	public float getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public int getMaxLines() {
		return maxLines;
	}

	public void setMaxLines(int maxLines) {
		this.maxLines = maxLines;
	}
	/**
	 * A copy of every field but padding; text, typeface and transform are shared by reference.
	 */
	public TextLayerStyle copy() {
		// Starts from the constructor's defaults, and the setters below overwrite them with this
		// instance's values.
		TextLayerStyle n = new TextLayerStyle();
		n.setBlendMode(getBlendMode());
		n.setAlignment(getAlignment());
		n.setRotation(getRotation());
		n.setOutlineColor(getOutlineColor());
		n.setShadowX(getShadowX());
		n.setShadowY(getShadowY());
		n.setLabel(getLabel());
		n.setSkewX(getSkewXValue());
		n.setSkewY(getSkewY());
		n.setOutlineWidth(getOutlineWidth());
		n.setShadowRadius(getShadowRadius());
		n.setShadowAlpha(getShadowAlpha());
		n.setGravity(getGravity());
		n.setText(getText());
		n.setMaxLines(getMaxLines());
		n.setLineSpacing(getLineSpacing());
		n.setLetterSpacing(getLetterSpacing());
		n.setTypeface(getTypeface());
		n.setLetterSpacing(getLetterSpacing());
		n.setScale(getScale());
		n.setTransform(transform);
		n.setType(getType());
		n.setPath(getPath());
		n.setIndex(getIndex());
		n.setStrokeWidth(getStrokeWidth());
		n.setCornerRadius(getCornerRadius());
		n.setColor(getColor());
		n.setTextColor(getTextColor());
		n.setPivotX(getPivotX());
		n.setPivotY(getPivotY());
		n.setTranslationX(getTranslationX());
		n.setTranslationY(getTranslationY());
		n.setScaleX(getScaleX());
		n.setScaleY(getScaleY());
		n.setTextSize(getTextSize());
		n.setTextScaleX(getTextScaleX());
		return n;
	}

	/** The collage layer: 1 a picture, 2 a text. */
	int type;
	String path;
	int index;
	float strokeWidth;
	int cornerRadius;
	int color;
	int textColor;
	/**
	 * Plain floats copied one by one in copy, so a copy's values change independently of the
	 * source.
	 */
	float pivotX, pivotY, translationX, translationY, scaleX, scaleY;
	float textSize, textScaleX;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public int getCornerRadius() {
		return cornerRadius;
	}

	public void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getPivotX() {
		return pivotX;
	}

	public void setPivotX(float pivotX) {
		this.pivotX = pivotX;
	}

	public float getPivotY() {
		return pivotY;
	}

	public void setPivotY(float pivotY) {
		this.pivotY = pivotY;
	}

	public float getTranslationX() {
		return translationX;
	}

	public void setTranslationX(float translationX) {
		this.translationX = translationX;
	}

	public float getTranslationY() {
		return translationY;
	}

	public void setTranslationY(float translationY) {
		this.translationY = translationY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextScaleX() {
		return textScaleX;
	}

	public void setTextScaleX(float textScaleX) {
		this.textScaleX = textScaleX;
	}

	public void setLetterSpacing(float letterSpacing) {
		this.letterSpacing = letterSpacing;
	}

	public float getLetterSpacing() {
		return letterSpacing;
	}
	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

}
