package org.zaldatia.kinetic_lib;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class BitmapTools {
	public static Bitmap LoadBitmap(Resources res, int resId, int width, int height) { return null; }
	public static Bitmap LoadBitmap(String path, int width, int height) { return null; }
	public static Bitmap ResizeBitmap(Resources res, Bitmap bitmap, int width, int height, String scaling) { return bitmap; }
	public static Bitmap toGrayscale(Bitmap bitmap) { return bitmap; }
	public static Bitmap Lighten(Bitmap bitmap, float intensity) { return bitmap; }
}
