/*
 * Interprets an int array as a script of image operations: each opcode word is followed by its
 * operand words, and executeOp reads both, moving pc past every operand it uses. The current
 * result lives in working. layer and overlay hold secondary images that blend opcodes combine with
 * it, and backup holds a snapshot that several opcodes draw from. Callers either call run once for
 * the whole script, or call executeNext repeatedly and read getProgress and getCurrent between
 * steps. Opcode 108 copies a marked block of the script into a fresh processor and runs it on the
 * current picture.
 */
package com.ZenvaLix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class BitmapScriptProcessor  {

	/**
	 * Holds the copy of the nested block that opcode 108 runs; it is set back to null once the
	 * block has run.
	 */
	int[] segment;
	 Context context;
	/**
	 * Opcodes and operands share this array. Each opcode must be followed by exactly the operand
	 * count its case reads, or every later word is read with the wrong meaning.
	 */
	int[] script; 
	/**
	 * Index of the word being read. A case leaves it on the last operand it consumed, and the
	 * caller's increment then moves it to the next opcode.
	 */
	int pc; 
	/**
	 * Opcodes 1, 2, 119 and 120 read an operand as an index into this array, not as a resource id.
	 */
	int[] resourceIds;
	/**
	 * Width and height start as the source size and change only with opcode 91. Decoded resources
	 * are sized to them, and computeScale reads them.
	 */
	int  height;
	int width;
	float scale; 
	/**
	 * Percentage of script words consumed, updated after each opcode except 997.
	 */
	public int progress = 0;
	/**
	 * filters and helper are short-lived: most cases create one, call it, and set it back to null.
	 */
	ImageFilters filters; 
	/**
	 * original is the picture as given. working is the current result, returned by run and
	 * getCurrent. layer and overlay start null and are filled by load, blur, copy or gradient
	 * opcodes. backup is a copy of original made by ensureBuffers until opcode 75 replaces it with
	 * a copy of working.
	 */
	Bitmap original,layer,overlay,working, backup;  
	BitmapHelper helper;

	int offset = 0;

	/**
	 * working and original start as the same Bitmap object. backup is left null so that
	 * ensureBuffers makes it from original when executeOp first runs.
	 */
	public BitmapScriptProcessor(Context context,Bitmap source,int[] script, int[] resourceIds) {
		this.context = context;
		this.script = script;
		this.resourceIds = resourceIds;
		original = source;
		working = source;
		height = source.getHeight();
		width = source.getWidth();
		layer =  null;
		overlay = null; 
		backup = null;  
		pc = 0;
	}

	/**
	 * Leaves script, original and context unset, so run must be called before any opcode executes;
	 * opcode 108 builds its nested processor this way.
	 */
	public BitmapScriptProcessor() {
		layer =  null;
		overlay = null; 
		working = null; 
		backup = null;  
		pc = 0;
	}

	int pendingCount = 0; 

	/**
	 * Runs one opcode with its operands, then moves pc past them, and returns true while words
	 * remain. With script {22, 10, 33}, the first call runs 22, reads 10, leaves pc at 2 and
	 * returns true; the second call runs 33, leaves pc at 3 and returns false.
	 */
	public boolean executeNext() {
		// An empty script leaves the picture as it is.
		if (pc < script.length) executeOp();
		pc++;
		return pc <= script.length - 1;
	} 

	
	/**
	 * Replaces the script and the source, then runs every opcode in one loop; the loop's pc++
	 * steps over the last operand each case read. layer, overlay and backup keep whatever this
	 * instance held before, which is null for a newly built processor.
	 */
	public Bitmap run(Context context, Bitmap source, int[] script, int[] resourceIds) {
		this.context = context;
		this.script = script;
		this.resourceIds = resourceIds;
		original = source;
		working = source; 
		height = source.getHeight();
		width = source.getWidth(); 
		for (pc = 0 ; pc < script.length; pc++) {
			executeOp();
		}
		return working;
	}

	public void executeOp() {
		Runtime.getRuntime().totalMemory();
		Runtime.getRuntime().freeMemory();
		Runtime.getRuntime().maxMemory();
		// Runs for every opcode, so working and backup are non-null before any case starts; the
		// repeated calls inside the cases find them set and do nothing.
		ensureBuffers();

		// Each case reads its operands by pre-incrementing pc, so its body fixes the operand
		// count. The exceptions are 50, 53, 60 and 108, whose length depends on counts or markers
		// in the script.
		switch(script[pc]) {

		// The operand is an index into resourceIds, and the resource is decoded at the current
		// width and height.
		case 1:
			// load a resource into the layer
			pc++;
			helper = new BitmapHelper();
			layer = helper.decodeThumbnailResource(this.context, resourceIds[script[pc]], width, height);
			helper = null;
			break;

		// Same as opcode 1, but the decoded image goes to overlay.
		case 2:
			// load a resource into the overlay
			helper = new BitmapHelper();
			pc++;
			overlay = helper.decodeThumbnailResource(this.context, resourceIds[script[pc]], width, height);
			helper = null;
			break;

		// Screen-blends layer into working, so an earlier opcode must have filled layer.
		case 10:
			ensureBuffers();
			filters = new ImageFilters();
			working = filters.screenBlend(working, layer);
			filters = null;
			break;

		// Blends working and layer with overlay in the mask position; both must be filled first,
		// for example by opcodes 1 and 2, or by 43.
		case 13:
			ensureBuffers();
			filters = new ImageFilters();
			working = ImageFilters.applyMaskBlend(context, working,layer, overlay); 
			filters = null; 
			break;

		// Multiply-blends layer into working.
		case 14:
			ensureBuffers();
			filters = new ImageFilters();
			working = filters.multiplyBlend(working, layer);
			filters = null;
			break;

		// These three opcodes share one behaviour: working goes through enhance, with no operands.
		case 20:
		case 21:
		case 24:
			ensureBuffers();
			filters = new ImageFilters();
			working = filters.enhance(working);
			filters = null;
			break;

		// Blurs working into layer and leaves working unchanged. The radius is the operand times
		// computeScale, so on a 1200x1200 picture an operand of 10 gives 10 * 2 = 20.
		case 22:
			scale = computeScale( width, height ); 
			ensureBuffers();
			pc++;
			layer = new GaussianBlur().blur(context, working, script[pc] * scale);
			break;

		// Same blur as opcode 22, but the result replaces working.
		case 23:
			ensureBuffers();
			scale = computeScale( width, height ); 
			pc++;         
			working = new GaussianBlur().blur(context, working, script[pc] * scale);        
			break;

		// Three operands, red, green and blue. Tints working into layer with a fixed fourth
		// argument of 100 and leaves working as it was.
		case 25: {
			ensureBuffers();
			pc++;
			int red = script[pc];
			pc++;
			int green = script[pc];
			pc++;
			int blue = script[pc];
			filters = new ImageFilters();
			layer = filters.tintChannels(working, red, green, blue, 100);
			filters = null;
			break;
		}

		// Same tint as opcode 25, written back into working.
		case 26: {
			ensureBuffers();
			pc++;
			int red = script[pc];
			pc++;
			int green = script[pc];
			pc++;
			int blue = script[pc];
			filters = new ImageFilters();
			working = filters.tintChannels(working, red, green, blue, 100);
			filters = null;
			break;
		}

		case 30: {
			// brightness 0..100 mapped to -128..127, contrast 0..100 mapped to 0..2
			ensureBuffers();
			pc++;
			int brightness = script[pc];
			pc++;
			int contrast = script[pc];
			helper = new BitmapHelper();
			// Brightness 50 and contrast 50 pass 50 * 2.55 - 128 = -0.5 and 1.0.
			working = helper.applyColorMatrix(working, brightness * 2.55f - 128.0f, contrast / 50.0f);
			helper = null;
			break;
		}

		// The edge map of working goes into layer; working stays the same.
		case 31:
			ensureBuffers();
			layer = new EdgeDetectFilter().applyFilter(context, working);
			break;

		// One operand, passed as a float to desaturate on working.
		case 32: {
			ensureBuffers();
			helper = new BitmapHelper();
			pc++;
			int saturation = script[pc];
			working = helper.desaturate(working, (float) saturation);
			helper = null;
			break;
		}

		case 33:
			ensureBuffers();
			filters = new ImageFilters();
			working = filters.autoContrast(working);
			filters = null;
			break;

		// Blurs layer itself, so layer must already hold an image; the radius is scaled as in
		// opcode 22.
		case 34:
			pc++;    
			scale = computeScale( width, height ); 
			layer = new GaussianBlur().blur(context, layer, script[pc] * scale); 
			break;

		// Like opcode 32, but applied to layer.
		case 35: {
			helper = new BitmapHelper();
			pc++;
			int saturation = script[pc];
			layer = helper.desaturate(layer, (float) saturation);
			helper = null;
			break;
		}

		// Restarts layer from backup, which is the original picture unless opcode 75 has stored a
		// later state.
		case 36:
			ensureBuffers();
			layer = backup.copy(backup.getConfig(), true);
			break;

		// Like opcode 30, but applied to layer.
		case 37: {
			pc++;
			int brightness = script[pc];
			pc++;
			int contrast = script[pc];
			helper = new BitmapHelper();
			layer = helper.applyColorMatrix(layer, brightness * 2.55f - 128.0f, contrast / 50.0f);
			helper = null;
			break;
		}

		case 38:
			ensureBuffers();
			working = new SmartBlurFilter().blurWithContext(context, working);
			break;

		case 39: {
			// 3x3 kernel with the centre weight read from the script
			ensureBuffers();
			pc++;
			// The other eight weights are -1, so the kernel sums to the centre value minus 8; a
			// centre of 9 gives a sum of 1.
			float[] kernel = {-1.0f, -1.0f, -1.0f, -1.0f, script[pc], -1.0f, -1.0f, -1.0f, -1.0f};
			working = new ConvolveFilter(kernel).applyToBitmap(working);
			break;
		}

		// Three operands: intensity as a percentage (80 becomes 0.8), mode passed unchanged, and
		// radius scaled by computeScale.
		case 40: {
			ensureBuffers();
			pc++;
			int intensity = script[pc];
			pc++;
			int mode = script[pc];
			pc++;
			int radius = script[pc];
			BloomFilter bloom = new BloomFilter();
			bloom.setIntensity(intensity / 100.0f);
			bloom.setMode(mode);
			bloom.setRadius(radius * computeScale(width, height));
			working = bloom.apply(context, working);
			break;
		}

		case 41:
			ensureBuffers();
			working = new ChromeFilter().apply(working);
			break;

		case 42:
			ensureBuffers();
			working = new EdgeDetectFilter().applyFilter(context, working);
			break;

		// overlay becomes an independent copy of layer, so later changes to layer leave it as it
		// was.
		case 43:
			ensureBuffers();
			overlay = layer.copy(layer.getConfig(), true);
			break;

		// Screen-blends working and layer into layer, then mask-blends that result back into
		// working with overlay in the mask position; overlay must already be set, for example by
		// opcode 43.
		case 44:
			ensureBuffers();
			filters = new ImageFilters();
			layer = filters.screenBlend(working, layer);
			working = ImageFilters.applyMaskBlend(context, working, layer, overlay);
			filters = null;
			break;

		// Replaces overlay with its inverse, so overlay must already hold an image.
		case 45:
			filters = new ImageFilters();
			overlay = filters.invert(overlay);
			filters = null;
			break;

		// Works on layer only, as do opcodes 47 and 56; layer must already hold an image.
		case 46:
			layer = new SmartBlurFilter().blur(layer);
			break;

		case 47:
			layer = new ChromeFilter().apply(layer);
			break;        

		case 48:
			ensureBuffers();
			filters = new ImageFilters();
			working = filters.invert(working);
			filters = null;
			break;

		// Same tint as opcode 25, but read from and written to layer.
		case 49: {
			pc++;
			int red = script[pc];
			pc++;
			int green = script[pc];
			pc++;
			int blue = script[pc];
			filters = new ImageFilters();
			layer = filters.tintChannels(layer, red, green, blue, 100);
			filters = null;
			break;
		}

		case 50: {
			// per-channel curves, every channel has the same number of points
			ensureBuffers();
			CurvesFilter curves = new CurvesFilter();
			ToneCurve rgb[] = {new ToneCurve(), new ToneCurve(), new ToneCurve()};
			// The layout is a point count n, then n pairs for red, n for green and n for blue, so
			// the block uses 1 + 6n words; with n = 2 that is 13.
			pc++;
			int numPoints = script[pc];
			for (int channel = 0; channel < 3; channel++) {
				for (int point = 0; point < numPoints; point++) {
					pc++;
					int x  = script[pc];   // input value: 0..255
					pc++;
					int y = script[pc];    // output value: 0..255
					// Both values are divided by 255, so 255 becomes 1.0, and the second word of
					// each pair is passed first.
					rgb[channel].addPoint(y/255.0f, x/255.0f);
				}
			}
			curves.setCurves(rgb);
			working = curves.filterBitmap(working);
			break;
		}

		// The glow radius scales by sqrt(w*h) / 400 rather than computeScale's 600, so a 1200x1200
		// picture with an operand of 10 gives 30.
		case 51: {
			ensureBuffers();
			scale = (float) ( Math.sqrt( width * height ) / 400.0 );  
			pc++;
			int radius = script[pc];
			GlowBlur glow = new GlowBlur();
			glow.setRadius(radius * scale);
			working = glow.glow(context, working);
			break;
		}

		case 53: {
			// master curve applied to all channels, then per-channel curves
			ensureBuffers();
			CurvesFilter curves = new CurvesFilter();
			ToneCurve master[] = {new ToneCurve(), new ToneCurve(), new ToneCurve()};
			// The layout is a master count m and m pairs, then for each of red, green and blue its
			// own count and pairs; with m = 2 and one point per channel that is 1 + 4 + 3 * 3 = 14
			// words.
			pc++;
			int numPoints = script[pc];
			// The master points go into all three curves, so one set of pairs shapes every channel
			// equally.
			for (int point = 0; point < numPoints; point++) {
				pc++;
				int x = script[pc];
				pc++;
				int y = script[pc];
				float yn = y / 255.0f;
				float xn = x / 255.0f;
				master[0].addPoint(yn, xn);
				master[1].addPoint(yn, xn);
				master[2].addPoint(yn, xn);
			}
			curves.setCurves(master);
			working = curves.filterBitmap(working);
			// The same CurvesFilter is reused: setCurves replaces the master curves before the
			// per-channel pass.
			ToneCurve rgb[] = {new ToneCurve(), new ToneCurve(), new ToneCurve()};
			for (int channel = 0; channel < 3; channel++) {
				pc++;
				numPoints = script[pc];
				for (int point = 0; point < numPoints; point++) {
					pc++;
					int x = script[pc];
					pc++;
					int y = script[pc];
					rgb[channel].addPoint(y / 255.0f, x / 255.0f);
				}
			}
			curves.setCurves(rgb);
			working = curves.filterBitmap(working);
			break;
		}

		// Builds a soft layer by blurring backup twice at a fixed radius of 25, which is not
		// scaled by picture size as in opcode 22.
		case 54: {
			ensureBuffers();
			GaussianBlur blur = new GaussianBlur();
			layer = blur.blur(context, backup, 25.0f);
			layer = blur.blur(context, layer, 25.0f);
			filters = null;
			break;
		}

		// Blends backup and working with alpha opacity * 2.55, so 100 gives 255 and 40 gives 102.
		case 55: {
			ensureBuffers();
			pc++;
			int opacity = script[pc];
			filters = new ImageFilters();
			working = filters.applyAlphaBlend(context, backup, working, (int) (opacity * 2.55f));
			filters = null;
			break;
		}

		case 56:
			filters = new ImageFilters();
			layer = filters.invert(layer);
			filters = null;
			break;

		// Edge detection on working, with a strength operand.
		case 57: {
			ensureBuffers();
			pc++;
			int strength = script[pc];
			working = new EdgeDetectFilter(strength).applyFilter(context, working);
			break;
		}

		case 58:
			ensureBuffers();
			working = new GrainFilter().apply(working);
			break;

		case 59:
			layer = new GrainFilter().apply(layer);
			break; 

		case 60: {
			// per-channel curves first, then the master curve
			ensureBuffers();
			CurvesFilter curves = new CurvesFilter();
			ToneCurve master[] = {new ToneCurve(), new ToneCurve(), new ToneCurve()};
			// Uses the same word layout as opcode 53; only the order in which the two passes run
			// differs.
			pc++;
			int numPoints = script[pc];
			for (int point = 0; point < numPoints; point++) {
				pc++;
				int x = script[pc];
				pc++;
				int y = script[pc];
				float yn = y / 255.0f;
				float xn = x / 255.0f;
				master[0].addPoint(yn, xn);
				master[1].addPoint(yn, xn);
				master[2].addPoint(yn, xn);
			}
			ToneCurve rgb[] = {new ToneCurve(), new ToneCurve(), new ToneCurve()};
			for (int channel = 0; channel < 3; channel++) {
				pc++;
				numPoints = script[pc];
				for (int point = 0; point < numPoints; point++) {
					pc++;
					int x = script[pc];
					pc++;
					int y = script[pc];
					rgb[channel].addPoint(y / 255.0f, x / 255.0f);
				}
			}
			// Here the per-channel pass runs first, and setCurves then swaps the master curves
			// into the same filter.
			curves.setCurves(rgb);
			working = curves.filterBitmap(working);
			curves.setCurves(master);
			working = curves.filterBitmap(working);
			break;
		}

		// The edge map of layer replaces layer.
		case 61:
			layer = new EdgeDetectFilter().applyFilter(context, layer);
			break;

		// layer takes working's Bitmap object without a copy, so both fields refer to the same
		// image; opcode 106 gives layer its own copy instead.
		case 62:
			ensureBuffers();
			layer = working;
			System.out.println("CLONE_BG_TO_TEMP");
			break;

		case 63:
			ensureBuffers();
			working = new ClarityFilter().apply(working);
			break;

		// Like opcode 39, but on layer, which must already hold an image.
		case 64: {
			pc++;
			float[] kernel = {-1.0f, -1.0f, -1.0f, -1.0f, script[pc], -1.0f, -1.0f, -1.0f, -1.0f};
			layer = new ConvolveFilter(kernel).applyToBitmap(layer);
			break;
		}

		case 65: {
			// four colours, each read as r, g, b
			ensureBuffers();
			System.out.println("DEGRADEE");
			FourColorFill gradient = new FourColorFill();
			pc++;
			int red1 = script[pc];
			pc++;
			int green1 = script[pc];
			pc++;
			// Packs the three words with alpha forced to 0xff: red 255, green 128 and blue 0 give
			// 0xFFFF8000. Each value must stay within 0..255, or its bits spill into the
			// neighbouring channel.
			gradient.setColor1(red1 << 16 | 0xff000000 | green1 << 8 | script[pc]);
			pc++;
			int red2 = script[pc];
			pc++;
			int green2 = script[pc];
			pc++;
			gradient.setColor2(red2 << 16 | 0xff000000 | green2 << 8 | script[pc]);
			pc++;
			int red3 = script[pc];
			pc++;
			int green3 = script[pc];
			pc++;
			gradient.setColor3(red3 << 16 | 0xff000000 | green3 << 8 | script[pc]);
			pc++;
			int red4 = script[pc];
			pc++;
			int green4 = script[pc];
			pc++;
			gradient.setColor4(red4 << 16 | 0xff000000 | green4 << 8 | script[pc]);
			// The gradient is computed from working but stored in layer.
			layer = gradient.filterBitmap(working);
			break;
		}

		// Twelve operands: start and end points as percentages of the picture size, then two
		// colours given as r, g, b.
		case 66: {
			if (backup == null) {
				backup = original.copy(original.getConfig(), true);
			}
			LinearGradientFilter gradient = new LinearGradientFilter();
			pc++;
			// Converts percent to pixels with integer maths, multiplying first: 50 on an 801-pixel
			// width gives 40050 / 100 = 400.
			int startX = script[pc] * width / 100;
			pc++;
			int startY = script[pc] * height / 100;
			gradient.setStart(new Point(startX, startY));
			pc++;
			int endX = script[pc] * width / 100;
			pc++;
			int endY = script[pc] * height / 100;
			gradient.setEnd(new Point(endX, endY));
			pc++;
			int red1 = script[pc];
			pc++;
			int green1 = script[pc];
			pc++;
			int blue1 = script[pc];
			pc++;
			int red2 = script[pc];
			pc++;
			int green2 = script[pc];
			pc++;
			int blue2 = script[pc];
			gradient.setColors(new GradientColors(Color.rgb(red1, green1, blue1), Color.rgb(red2, green2, blue2)));
			// The gradient is drawn from backup, not working, and stored in layer.
			layer = gradient.apply(backup);
			break;
		}

		// Posterizes working, with the operand as the level count.
		case 67: {
			ensureBuffers();
			PosterizeFilter posterize = new PosterizeFilter();
			pc++;
			posterize.setLevels(script[pc]);
			working = posterize.filterBitmap(working);
			break;
		}

		// Like opcode 67, but on layer.
		case 68: {
			PosterizeFilter posterize = new PosterizeFilter();
			pc++;
			posterize.setLevels(script[pc]);
			layer = posterize.filterBitmap(layer);
			break;
		}

		case 69:
			ensureBuffers();
			working = new EqualizeFilter().processBitmap(working);
			break;

		case 70:
			layer = new EqualizeFilter().processBitmap(layer);
			break;  

		// working takes layer's Bitmap object without a copy, so both fields refer to the same
		// image.
		case 71:
			working = layer;
			System.out.println("CLONE_TO_TEMP");
			break;

		// Same operands as opcode 40, but the bloom reads layer and replaces working with the
		// result.
		case 72: {
			pc++;
			int intensity = script[pc];
			pc++;
			int mode = script[pc];
			pc++;
			int radius = script[pc];
			BloomFilter bloom = new BloomFilter();
			bloom.setIntensity(intensity / 100.0f);
			bloom.setMode(mode);
			bloom.setRadius(radius * computeScale(width, height));
			working = bloom.apply(context, layer);
			break;
		}

		// Same twelve operands as opcode 66, with mode 5 and 3 steps fixed; it also reads backup
		// and writes layer.
		case 73: {
			ensureBuffers();
			LinearGradientFilter gradient = new LinearGradientFilter();
			pc++;
			int startX = script[pc] * width / 100;
			pc++;
			int startY = script[pc] * height / 100;
			gradient.setStart(new Point(startX, startY));
			pc++;
			int endX = script[pc] * width / 100;
			pc++;
			int endY = script[pc] * height / 100;
			gradient.setEnd(new Point(endX, endY));
			pc++;
			int red1 = script[pc];
			pc++;
			int green1 = script[pc];
			pc++;
			int blue1 = script[pc];
			pc++;
			int red2 = script[pc];
			pc++;
			int green2 = script[pc];
			pc++;
			int blue2 = script[pc];
			gradient.setMode(5);
			gradient.setSteps(3);
			gradient.setColors(new GradientColors(Color.rgb(red1, green1, blue1), Color.rgb(red2, green2, blue2)));
			layer = gradient.apply(backup);
			break;
		}

		// Blends layer and working with alpha opacity * 2.55.
		case 74: {
			ensureBuffers();
			pc++;
			int opacity = script[pc];
			filters = new ImageFilters();
			working = filters.applyAlphaBlend(context, layer, working, (int) (opacity * 2.55f));
			filters = null;
			break;
		}

		// Snapshots working as ARGB_8888 into backup, which later opcodes such as 36, 54, 55, 76,
		// 78, 114 and 115 read instead of the original.
		case 75:
			ensureBuffers();
			backup = working.copy(Bitmap.Config.ARGB_8888, true);
			break;

		// The alpha is inverted: opacity 100 gives 0, and opacity 30 gives (int) 178.5 = 178.
		case 76: {
			ensureBuffers();
			pc++;
			int opacity = script[pc];
			filters = new ImageFilters();
			working = filters.applyAlphaBlend(context, backup, working, (int) ((100 - opacity) * 2.55f));
			filters = null;
			break;
		}

		case 77: {
			// each channel 0..100 mapped to -1..1
			ensureBuffers();
			RgbAdjustFilter balance = new RgbAdjustFilter();
			pc++;
			int red = script[pc];
			pc++;
			int green = script[pc];
			pc++;
			int blue = script[pc];
			// 50 maps to 0, 100 maps to 1, and 75 maps to 0.5.
			balance.setScaleR((red - 50) / 50.0f);
			balance.setScaleG((green - 50) / 50.0f);
			balance.setScaleB((blue - 50) / 50.0f);
			working = balance.filterBitmap(working);
			break;
		}

		case 78: {
			// midtone curve derived from the backup's average brightness
			ensureBuffers();
			CurvesFilter curves = new CurvesFilter();
			ToneCurve rgb[] = {new ToneCurve(), new ToneCurve(), new ToneCurve()};
			helper = new BitmapHelper();
			// The luminance of backup drives the midpoint: a luminance of 120 gives mid = 128 -
			// 100 = 28 and level = 156 / 255, about 0.61.
			float mid = 128.0f - helper.computeLuminance(backup) / 1.2f;
			helper = null;
			float level = (mid + 128.0f) / 255.0f;
			// A luminance near 0 gives mid 128 and level 256 / 255, which the clamp cuts to 1.
			if (level < 0.0f) {
				level = 0.0f;
			} else if (level > 1.0f) {
				level = 1.0f;
			}
			// Every channel gets the same two points, so all three channels move together.
			rgb[0].addPoint(0.0f, 0.0f);
			rgb[1].addPoint(0.0f, 0.0f);
			rgb[2].addPoint(0.0f, 0.0f);
			rgb[0].addPoint(0.5f, level);
			rgb[1].addPoint(0.5f, level);
			rgb[2].addPoint(0.5f, level);
			curves.setCurves(rgb);
			working = curves.filterBitmap(working);
			break;
		}

		// Same as opcode 22, but forcing GaussianBlur.MODE_SOFTWARE.
		case 79:
			ensureBuffers();
			scale = computeScale( width, height ); 
			pc++;
			layer = new GaussianBlur().blurWithMode(context, working, script[pc] * scale, GaussianBlur.MODE_SOFTWARE);
			break;

		// Same as opcode 23, but forcing GaussianBlur.MODE_SOFTWARE.
		case 80:
			ensureBuffers();
			scale = computeScale( width, height ); 
			pc++;
			working = new GaussianBlur().blurWithMode(context, working, script[pc] * scale, GaussianBlur.MODE_SOFTWARE);
			break;

		// Same as opcode 34, but forcing GaussianBlur.MODE_SOFTWARE.
		case 81:
			pc++;
			scale = computeScale( width, height ); 
			layer = new GaussianBlur().blurWithMode(context, layer, script[pc] * scale, GaussianBlur.MODE_SOFTWARE);
			break;

		// Two operands, mode then amount. The amount is divided by 20, so 40 becomes 2.0.
		case 83: {
			ensureBuffers();
			ImageFilters adjuster = new ImageFilters();
			pc++;
			int mode = script[pc];
			pc++;
			int amount = script[pc];
			working = adjuster.applyChannelFade(context, working, amount / 20.0f, mode);
			break;
		}

		// Two operands passed unchanged; working is dithered into layer.
		case 85: {
			ensureBuffers();
			DitherFilter dither = new DitherFilter();
			pc++;
			int first = script[pc];
			pc++;
			int second = script[pc];
			layer = dither.apply(context, working, first, second);
			break;
		}

		// Same dither as opcode 85, written back into working.
		case 86: {
			ensureBuffers();
			DitherFilter dither = new DitherFilter();
			pc++;
			int first = script[pc];
			pc++;
			int second = script[pc];
			working = dither.apply(context, working, first, second);
			break;
		}

		// Same dither, read from and written to layer.
		case 87: {
			ensureBuffers();
			DitherFilter dither = new DitherFilter();
			pc++;
			int first = script[pc];
			pc++;
			int second = script[pc];
			layer = dither.apply(context, layer, first, second);
			break;
		}

		// Both operands are percentages: 30 becomes 0.3.
		case 89: {
			ensureBuffers();
			HighlightShadowFilter highlightShadow = new HighlightShadowFilter();
			pc++;
			int highlights = script[pc];
			pc++;
			int shadows = script[pc];
			highlightShadow.setHighlights(highlights / 100.0f);
			highlightShadow.setShadows(shadows / 100.0f);
			working = highlightShadow.filterBitmap(working);
			break;
		}

		case 91: {
			// resize to a square of the given size
			ensureBuffers();
			pc++;
			int size = script[pc];
			// Updating width and height here makes later decoding and computeScale use the square
			// size.
			width = size;
			height = size;
			working = SquareCropFilter.cropToSquare(working, size);
			break;
		}

		// The operand indexes FilterResources.overlayResources rather than resourceIds.
		case 92:
			pc++;
			helper = new BitmapHelper();
			layer = helper.decodeThumbnailResource(this.context, FilterResources.overlayResources[script[pc]], width, height);
			helper = null;
			break;

		case 93:
			ensureBuffers();
			filters = new ImageFilters();
			working = filters.multiplyOverlay(working, layer);
			filters = null;
			break;

		// The exposure operand is a percentage: 50 becomes 0.5.
		case 95: {
			ensureBuffers();
			ExposureFilter exposure = new ExposureFilter();
			pc++;
			exposure.setExposure(script[pc] / 100.0f);
			working = exposure.filterBitmap(working);
			break;
		}

		case 98: {
			ensureBuffers();
			VibranceFilter vibrance = new VibranceFilter();
			pc++;
			vibrance.setVibrance(script[pc] / 100.0f);
			working = vibrance.apply(working);
			break;
		}

		// size is divided by 300 and feather by 2500: 150 gives 0.5, and 500 gives 0.2.
		case 101: {
			ensureBuffers();
			VignetteFilter vignette = new VignetteFilter();
			pc++;
			int size = script[pc];
			pc++;
			int feather = script[pc];
			vignette.setSize(size / 300.0f);
			vignette.setFeather(feather / 2500.0f);
			working = vignette.apply(working);
			break;
		}

		// Four percentage operands: input black, input white, output black and output white; 100
		// becomes 1.0.
		case 104: {
			ensureBuffers();
			CurveLevelsFilter levels = new CurveLevelsFilter();
			pc++;
			int inputBlack = script[pc];
			pc++;
			int inputWhite = script[pc];
			pc++;
			int outputBlack = script[pc];
			pc++;
			int outputWhite = script[pc];
			levels.setShadowsInput(inputBlack / 100.0f);
			levels.setHighlightsInput(inputWhite / 100.0f);
			levels.setShadowsOutput(outputBlack / 100.0f);
			levels.setHighlightsOutput(outputWhite / 100.0f);
			working = levels.filterBitmap(working);
			break;
		}

		// Unlike opcode 62, layer gets its own mutable copy of working.
		case 106:
			ensureBuffers();
			layer = working.copy(working.getConfig(), true);
			break;

		// Like opcode 76, but blends against original rather than backup, so a snapshot from
		// opcode 75 is not used.
		case 107: {
			ensureBuffers();
			pc++;
			int opacity = script[pc];
			filters = new ImageFilters();
			working = filters.applyAlphaBlend(context, original, working, (int) ((100 - opacity) * 2.55f));
			filters = null;
			break;
		}

		case 108: {
			// run the nested script up to the 997 marker followed by its id
			BitmapScriptProcessor nested = new BitmapScriptProcessor();
			pc++;
			// The block id is matched only where it directly follows a 997, so a 997 followed by
			// another id is copied into the block as ordinary words.
			int blockId = script[pc];
			pc++;
			boolean found = false;
			int length = 0;
			// The first pass counts the block's words up to and including that 997 without moving
			// pc. If no 997 is followed by the id, the scan runs past the end and throws
			// ArrayIndexOutOfBoundsException.
			while (!found) {
				if (script[pc + length] == 997) {
					length++;
					if (script[pc + length] == blockId) {
						found = true;
					}
					continue;
				}
				length++;
			}
			// With the words a, b, 997, id after the id operand, length is 3 and segment has 4
			// slots. The copy fills a, b and 997 and leaves the last slot 0, which the nested run
			// skips as an unknown opcode.
			segment = new int[length + 1];
			int index = 0;
			boolean done = false;
			// The second pass copies the same words and moves pc, stopping with pc on the closing
			// id, so the caller's increment resumes just after it.
			while (!done) {
				segment[index] = script[pc];
				if (script[pc] == 997) {
					index++;
					pc++;
					if (script[pc] == blockId) {
						done = true;
					}
					continue;
				}
				index++;
				pc++;
			}
			// The nested processor takes the current working as its original, so its backup and
			// any blends against original use this state, not the outer source.
			working = nested.run(context, working, segment, resourceIds);
			segment = null;
			break;
		}

		// Two operands: an index into FilterResources.styleNames, and a number that is incremented
		// and zero-padded, so 4 becomes "05" and the file name ends in "_05.jpg". The loaded image
		// replaces working at the current size.
		case 109: {
			pc++;
			int textureIndex = script[pc];
			pc++;
			String number = String.format("%02d", Integer.valueOf(script[pc] + 1));
			helper = new BitmapHelper(context);
			working = helper.loadScaledBitmap(context, FilterResources.fullImageUrlPrefix + FilterResources.styleNames[textureIndex] + "_" + number + ".jpg", width, height);
			helper = null;
			break;
		}

		// Six operands: saturation, first shift and amount, second shift and amount, then opacity.
		case 110: {
			ensureBuffers();
			pc++;
			int saturation = script[pc];
			pc++;
			int firstShift = script[pc];
			pc++;
			int firstAmount = script[pc];
			pc++;
			int secondShift = script[pc];
			pc++;
			int secondAmount = script[pc];
			pc++;
			int opacity = script[pc];
			BitmapHelper bitmapHelper = new BitmapHelper();
			ImageFilters tinter = new ImageFilters();
			System.gc();
			ImageFilters blender = new ImageFilters();
			// Each branch desaturates working, passes it through scaleRgbPercent with 255, 0, 0
			// and through applyGrayscale with its amount, then shifts it sideways.
			Bitmap firstTint = tinter.scaleRgbPercent(bitmapHelper.desaturate(working, 0.0f), 255, 0, 0);
			Bitmap firstDiffused = ImageFilters.applyGrayscale(context, firstTint, firstAmount);
			// The shift is a percentage offset from the middle: 50 gives 0, and 70 on a 1000-pixel
			// width gives 200 pixels.
			float firstOffset = (firstShift - 50) * working.getWidth() / 100.0f;
			Bitmap firstShifted = ImageFilters.applyShift(context, firstDiffused, (int) firstOffset);
			Bitmap secondTint = tinter.scaleRgbPercent(bitmapHelper.desaturate(working, 0.0f), 255, 0, 0);
			Bitmap secondDiffused = ImageFilters.applyGrayscale(context, secondTint, secondAmount);
			float secondOffset = (secondShift - 50) * secondDiffused.getWidth() / 100.0f;
			Bitmap secondShifted = ImageFilters.applyShift(context, secondDiffused, (int) secondOffset);
			Bitmap saturated = bitmapHelper.desaturate(working, (float) saturation);
			// Both blends use the same alpha: first the first shifted copy with the saturated
			// picture, then the second shifted copy with that result.
			int alpha = (int) (opacity * 2.55f);
			Bitmap combined = blender.applyBlendMode(context, firstShifted, saturated, alpha);
			working = blender.applyBlendMode(context, secondShifted, combined, alpha);
			// The intermediate bitmaps are recycled only after the final blend has produced
			// working.
			secondShifted.recycle();
			combined.recycle();
			break;
		}

		// applyGrayscale on working, with one amount operand.
		case 111: {
			ensureBuffers();
			pc++;
			int amount = script[pc];
			working = ImageFilters.applyGrayscale(context, working, amount);
			break;
		}

		case 112: {
			ensureBuffers();
			KaleidoscopeFilter kaleidoscope = new KaleidoscopeFilter();
			// The cell count is the width divided by cellSize, truncated, with a floor of one.
			float cellSize = BitmapHelper.computeScaleFactor(working) * 1.5f;
			// At least one cell, also for pictures narrower than cellSize.
			int cells = Math.max(1, (int) (working.getWidth() / cellSize));
			// working.getWidth() / cells is integer division before the conversion to float: 1000
			// pixels in 3 cells gives 333.
			float cellWidth = working.getWidth() / cells;
			boolean centered = false;
			// Seven operands: a centred flag (1 means centred), centre x and y, two angles, a
			// radius in cells, and a side count.
			pc++;
			if (script[pc] == 1) {
				centered = true;
			}
			pc++;
			int centerX = script[pc];
			pc++;
			int centerY = script[pc];
			pc++;
			int angle = script[pc];
			pc++;
			int rotation = script[pc];
			pc++;
			int radius = script[pc];
			pc++;
			int segments = script[pc];
			// Without the flag, the centre comes from the operands as fractions, with 50 giving
			// 0.5. With the flag, the centre stays at 0.5 and the picture is shifted by the
			// operands instead.
			if (!centered) {
				kaleidoscope.setCenterX(toUnitFloat(centerX));
				kaleidoscope.setCenterY(toUnitFloat(centerY));
			} else {
				kaleidoscope.setCenterX(0.5f);
				kaleidoscope.setCenterY(0.5f);
			}
			kaleidoscope.setAngle1(toSignedUnit(angle));
			kaleidoscope.setAngle2(toSignedUnit(rotation));
			// The radius operand counts cells, so 2 with 333-pixel cells gives 666.
			kaleidoscope.setRadius(radius * cellWidth);
			kaleidoscope.setSides(segments);
			if (!centered) {
				working = kaleidoscope.apply(working);
				break;
			}
			// translateBitmap draws the shifted picture over a copy of itself before the effect
			// runs.
			working = kaleidoscope.apply(translateBitmap(working, centerX, centerY));
			break;
		}

		// Pattern and intensity are passed to PatternFilter unchanged.
		case 113: {
			ensureBuffers();
			pc++;
			int pattern = script[pc];
			pc++;
			int intensity = script[pc];
			PatternFilter patternFilter = new PatternFilter();
			patternFilter.setPattern(pattern);
			patternFilter.setIntensity(intensity);
			working = patternFilter.apply(context, working);
			break;
		}

		// applyBlendMode against backup, with the inverted opacity of opcode 76.
		case 114: {
			ensureBuffers();
			pc++;
			int opacity = script[pc];
			filters = new ImageFilters();
			working = filters.applyBlendMode(context, backup, working, (int) ((100 - opacity) * 2.55f));
			filters = null;
			break;
		}

		// applyBlendMode against backup, with the opacity used directly as in opcode 55.
		case 115: {
			ensureBuffers();
			pc++;
			int opacity = script[pc];
			filters = new ImageFilters();
			working = filters.applyBlendMode(context, backup, working, (int) (opacity * 2.55f));
			filters = null;
			break;
		}

		// The operand selects a background file through FilterResources.backgroundFile; the loaded
		// image replaces working at the current size.
		case 116:
			pc++;
			helper = new BitmapHelper(context);
			working = helper.loadScaledBitmap(context, FilterResources.backgroundFile(script[pc]), width, height);
			helper = null;
			break;

		// pc moves past the operand even when files is null, so the next opcode is still read from
		// the right word.
		case 117: {
			String[] files = FilterResources.filterFiles();
			pc++;
			if (files != null) {
				working = BitmapHelper.processImage(context, working, files[script[pc]]);
			}
			break;
		}

		// Replaces working with a frame asset chosen by the operand, decoded without the width and
		// height arguments the other loaders pass.
		case 118:
			pc++;
			helper = new BitmapHelper(context);
			working = helper.decodeAsset(context, FilterResources.frameFile(script[pc]));
			helper = null;
			break;

		// Like opcode 1, but uses decodeResource instead of the thumbnail decoder.
		case 119:
			pc++;
			helper = new BitmapHelper();
			layer = helper.decodeResource(this.context, resourceIds[script[pc]], width, height);
			helper = null;
			break;

		// Like opcode 2, but uses decodeResource instead of the thumbnail decoder.
		case 120:
			helper = new BitmapHelper();
			pc++;
			overlay = helper.decodeResource(this.context, resourceIds[script[pc]], width, height);
			helper = null;
			break;

		case 121: {
			// blur through a mask built from the script values
			ensureBuffers();
			// Seven operands: radius, then six mask values passed to buildGradientMask in the
			// order fifth, sixth, first, second, third, fourth.
			pc++;
			int radius = script[pc];
			pc++;
			int maskFirst = script[pc];
			pc++;
			int maskSecond = script[pc];
			pc++;
			int maskThird = script[pc];
			pc++;
			int maskFourth = script[pc];
			pc++;
			int maskFifth = script[pc];
			pc++;
			int maskSixth = script[pc];
			GaussianBlur blur = new GaussianBlur();
			new ImageFilters();
			// The radius is used as read, not multiplied by computeScale as in opcode 22.
			Bitmap blurred = blur.blur(context, working, radius);
			Bitmap mask = BlurEditor.buildGradientMask(working, maskFifth, maskSixth, maskFirst, maskSecond, maskThird, maskFourth);
			// working, the blurred copy and the mask go to applyMaskBlend in the same positions as
			// working, layer and overlay in opcode 13.
			working = ImageFilters.applyMaskBlend(context, working, blurred, mask);
			break;
		}

		// Four operands, passed to MirrorFragment.transformBitmap in order.
		case 122: {
			ensureBuffers();
			pc++;
			int first = script[pc];
			pc++;
			int second = script[pc];
			pc++;
			int third = script[pc];
			pc++;
			int fourth = script[pc];
			working = MirrorFragment.transformBitmap(working, first, second, third, fourth);
			break;
		}

		// The first operand is a flag that is true only when it equals 1; then r, g and b follow
		// for RotateFragment.transformBitmap.
		case 123: {
			ensureBuffers();
			pc++;
			boolean enabled = script[pc] == 1;
			pc++;
			int red = script[pc];
			pc++;
			int green = script[pc];
			pc++;
			int blue = script[pc];
			working = RotateFragment.transformBitmap(working, enabled, red, green, blue);
			break;
		}

		// One amount, passed to applyColorTemperature.
		case 124: {
			ensureBuffers();
			pc++;
			int amount = script[pc];
			working = ImageFilters.applyColorTemperature(context, working, amount);
			break;
		}

		// Returning here skips the progress update and the restore of working at the end of this
		// method.
		case 997:
			// end of a nested block
			return;

		// Opcodes 998 and 999 dither working with the fixed argument pairs 3, 5 and 2, 4.
		case 998:
			ensureBuffers();
			working = new DitherFilter().apply(context, working, 3, 5);
			break;

		case 999:
			ensureBuffers();
			working = new DitherFilter().apply(context, working, 2, 4);
			break;

		// Any other value, including the 0 in a nested segment's last slot, is taken as a one-word
		// opcode that does nothing more.
		default:
			break;
		} 
		
		setOffset(offset + pc); 
		// progress counts words, not opcodes: after the word at index 4 of a ten-word script it is
		// 5 * 100 / 10 = 50.
		progress = (int) ((float) ((pc + 1) * 100) / script.length);
		// If an opcode left working null, it is restored from backup using the original's config.
		if (backup != null) {
			if (working == null) {
				working = backup.copy(original.getConfig(), true);
			}
		}
	}

	/**
	 * The scale is the side of a square with the same area, divided by 600: 1200x1200 gives 2.0,
	 * and 600x600 gives 1.0. width * height is an int product taken before the square root.
	 */
	public float computeScale(int width, int height) {
		float offset = (float) ( Math.sqrt( width * height ) / 600 );
		return offset;
	}
	
	public int getProgress() {
		return progress;
	}
	
	/**
	 * Can be read between executeNext calls to show the picture so far.
	 */
	public Bitmap getCurrent() {
		return working;
	}

	/**
	 * Makes working and backup from original only when they are null, so existing buffers and a
	 * backup set by opcode 75 are kept.
	 */
	public void ensureBuffers() {
		if (working == null) {
			working = original.copy(original.getConfig(), true);
		}
		if (backup == null) {
			backup = original.copy(original.getConfig(), true);
		}
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	 /**
	  * Returns a mutable ARGB_8888 copy of source with source drawn over it, offset by x and y
	  * percent of its size; the uncovered strip keeps the copy's unshifted pixels. The offsets use
	  * integer maths: x = 25 on 800 pixels gives 200.
	  */
	 public Bitmap translateBitmap(Bitmap source, int x, int y)
		{
		Bitmap b2 = Bitmap.createBitmap(source).copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(b2);
			Paint paint = new Paint();
	        Matrix matrix = new Matrix();       
	        // x and y are percentages of the source size
	        matrix.postTranslate( (  (source.getWidth() * x ) / 100),  ( (source.getHeight() * y) / 100)); 
		    canvas.drawBitmap(source, matrix, paint); 
			return b2;
		} 
	 
	 /**
	  * 50 becomes 0.5.
	  */
	 private float toUnitFloat(int value) {
	       return value / 100.0f;
	   }

	   /**
	    * Subtracts 157, then divides by 100: 157 gives 0, 257 gives 1.0, and 57 gives -1.0.
	    */
	   private float toSignedUnit(int value) {
	       return (value - 157) / 100.0f;
	   }
	
	}
