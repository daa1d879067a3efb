package com.lordetor.cd.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Bitmap utils
 */
public class BitmapUtils {
	
	/**
	 * Crop bitmap to square and turn to bitmap to jpeg byte[].
	 * 
	 * @param image Source bitmap
	 * @return Cropped bitmap bytes.
	 */
	public static byte[] cropToSquareJpegBytes(Bitmap image, boolean recycleSourceBitmap) {
		// Calculate the width
		int width = 0, height = 0;
		// The side is the shorter dimension. For example, 800x600 gives a 600x600 square.
		if (image.getHeight() > image.getWidth()) {
			width = image.getWidth();
			height = image.getWidth();
		} else {
			width = image.getHeight();
			height = image.getHeight();
		}

		// RGB_565 has no alpha channel, so the JPEG output carries no transparency.
		Bitmap retImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(retImage);
		// Both rects are equal, so the top-left square is copied unscaled and the rest of the
		// longer side is dropped.
		canvas.drawBitmap(image, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
		if (recycleSourceBitmap) {
			// When recycling is requested, the caller must not use the source bitmap afterwards.
			image.recycle();
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		retImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		retImage.recycle();
		
		byte[] data = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			width = image.getHeight();
			height = image.getHeight();
		}
		return data;
	}
	
	/**
	 * Make sure bitmap is under 100KB.
	 * @param bitmap Origin bitmap.
	 * @return Compressed bitmap.
	 */
	public static Bitmap compressUnder100Kb(Bitmap bitmap) {
		 ByteArrayOutputStream os = new ByteArrayOutputStream();
		 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		 int quality = 100;
		 // Integer division lets sizes up to 103423 bytes pass as "100 KB". The first pass
		 // recompresses at 100, then quality drops by 10 each round, down to 0 at the least.
		 while(os.toByteArray().length / 1024 > 100 && quality >= 0) {
			 os.reset();
			 bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
			 quality -= 10;
		 }
		 
		 ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
		 return BitmapFactory.decodeStream(is, null, null);
	}
	
	/**
	 * Apply light filter on image
	 * @param image Origin image
	 * @return Filtered image.
	 */
	public static Bitmap applyLightenFilter(Bitmap image) {
		Bitmap retImage = null;

		if (image != null) {
			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = new int[width * height];

			int i = 0;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					i = y * width + x;
					int pixel = image.getPixel(x, y);
					pixels[i] = lightenPixel(pixel);
				}
			}

			// Every pixel is opaque, since lightenPixel builds it with Color.rgb.
			retImage = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			pixels = null;
		}

		return retImage;
	}
	
	/**
	 * Lighten pixel
	 * @param pixel Original pixel
	 * @return Lighten pixel
	 */
	private static int lightenPixel(int pixel) {
		int a = Color.alpha(pixel);
		int r = Color.red(pixel);
		int g = Color.green(pixel);
		int b = Color.blue(pixel);
		return Color.rgb(lightenChannel(r, a), lightenChannel(g, a), lightenChannel(b, a));
	}
	
	/**
	 * Lighten color channel value
	 * @param value Origin channel value
	 * @param alpha Alpha value
	 * @return lighten channel value
	 */
	private static int lightenChannel(int value, int alpha) {
		// Blends the channel over white by alpha. For example, value 100 and alpha 128 give 127 +
		// 12800/255 = 127 + 50 = 177. Alpha 255 keeps the value and alpha 0 gives 255.
		value = 255 - alpha + value * alpha / 255;
		return (value <= 255) ? value : 255;
	}
	
}
