package org.zaldatia.kinetic_lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapTools
{
	public static Bitmap LoadBitmap(Resources res, int resId, int width, int height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = GetSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
	
	public static Bitmap LoadBitmap(String path, int width, int height)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = GetSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
	
	/**
	 * The largest power of two that still leaves at least width x height pixels; a size of 0
	 * means no limit, giving 1. Example: 4000x3000 for 1080x1920 gives 1, for 900x700 gives 4.
	 */
	private static int GetSampleSize(BitmapFactory.Options options, int width, int height)
	{
		int samplesize = 1;
		if (width > 0 && height > 0)
		{
			while ((options.outWidth/(samplesize*2) >= width) && (options.outHeight/(samplesize*2) >= height))
			{
				samplesize *= 2;
			}
		}
		return samplesize;
	}
	
	/**
	 * Returns a width x height bitmap with the image centred and scaled as the scaling value says;
	 * where the image does not cover it the bitmap is transparent. A value that matches none of
	 * the others stretches.
	 */
	public static Bitmap ResizeBitmap(Resources res, Bitmap bitmap, int width, int height, String scaling)
	{
		float scale_x = (float)width/bitmap.getWidth();
		float scale_y = (float)height/bitmap.getHeight();
		if (scaling.equals(res.getString(R.string.scale_fill)))
		{
			scale_x = Math.max(scale_x, scale_y);			//Cover the whole bitmap and crop the rest
			scale_y = scale_x;
		}
		else if (scaling.equals(res.getString(R.string.scale_fit_inside)))
		{
			scale_x = Math.min(scale_x, scale_y);			//Show the whole image
			scale_y = scale_x;
		}
		else if (scaling.equals(res.getString(R.string.scale_horizontal)))
		{
			scale_y = scale_x;
		}
		else if (scaling.equals(res.getString(R.string.scale_vertical)))
		{
			scale_x = scale_y;
		}
		else if (scaling.equals(res.getString(R.string.scale_original)))
		{
			scale_x = 1.0f;
			scale_y = 1.0f;
		}
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale_x, scale_y);
		matrix.postTranslate((width-bitmap.getWidth()*scale_x)*0.5f, (height-bitmap.getHeight()*scale_y)*0.5f);
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}
	
	/**
	 * Each pixel gets its luminance in r, g and b; alpha is kept.
	 */
	public static Bitmap toGrayscale(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width*height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i=0; i < pixels.length; i++)
		{
			int gray = (int)Math.round(Color.red(pixels[i])*0.299 + Color.green(pixels[i])*0.587 + Color.blue(pixels[i])*0.114);
			pixels[i] = Color.argb(Color.alpha(pixels[i]), gray, gray, gray);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
	
	/**
	 * Multiplies r, g and b by intensity, capped at 255; alpha is kept. Example: intensity 2 turns
	 * 100 into 200 and 200 into 255.
	 */
	public static Bitmap Lighten(Bitmap bitmap, float intensity)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width*height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i=0; i < pixels.length; i++)
		{
			int r = Math.min(255, (int)(Color.red(pixels[i])*intensity));
			int g = Math.min(255, (int)(Color.green(pixels[i])*intensity));
			int b = Math.min(255, (int)(Color.blue(pixels[i])*intensity));
			pixels[i] = Color.argb(Color.alpha(pixels[i]), r, g, b);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}
}
