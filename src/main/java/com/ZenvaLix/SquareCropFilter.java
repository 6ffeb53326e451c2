package com.ZenvaLix;

import android.graphics.Bitmap;

public class SquareCropFilter {
	
	/***
	 * This method receives a Bitmap with any aspect ratio, crops it, and resize it to squareSize
	 */
	public static Bitmap cropToSquare(Bitmap src,int squareSize){
		int width,height;
		int offsetX,offsetY;
		offsetX=0;
		offsetY=0;
		
		width=src.getWidth();
		height=src.getHeight();
		
		// Takes the centred square whose side is the shorter edge. For example, 800x600 gives
		// offsetX 100 and a 600x600 square, while 600x800 gives offsetY 100.
		if (width>height){
		    offsetX=(width-height)/2;
		    //keep height as max width
			width = height;
			
		}
		else if (width<height){
			offsetY=(height-width)/2;
			
		}
		
		//crop bitmap at center 
		src=Bitmap.createBitmap(src, offsetX, offsetY, width, width);
		//create bitmap inside in the size inserted
		src=Bitmap.createScaledBitmap(src,squareSize,squareSize,true);
		//return copy src
		return src.copy(Bitmap.Config.ARGB_8888, true);
	}
	
	
	@Override
	public String toString(){
		return "Distort/Crop";
	}
}
