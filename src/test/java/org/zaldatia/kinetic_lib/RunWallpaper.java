/*
 * Drives one full wallpaper session by hand and prints what happens. The service's engine is
 * created and made visible, and the renderer is sized to the display. The test then draws 121
 * frames, feeding accelerometer readings and a touch at fixed frames and printing the first three
 * block positions every 20 frames. After the engine is hidden and destroyed, the settings activity
 * is built, its preference tree is printed recursively and its window is drawn into a PNG under
 * target. Everything is printed rather than asserted, so the test only fails on an exception.
 */
package org.zaldatia.kinetic_lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.zaldatia.physics_lib.Obj;

/**
 * Runs the wallpaper as Android would, playing only the host's part: the engine gets created and
 * shown, gets sensor readings and a touch, and the renderer gets called as the GL thread would.
 * Then the settings screen is opened, its preferences printed and a picture of it saved.
 * Run with: mvn -B test -Dtest=RunWallpaper -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunWallpaper
{
	@Test
	public void run() throws Exception
	{
		KineticWallpaperService service = Robolectric.buildService(KineticWallpaperService.class).create().get();
		KineticWallpaperService.KineticEngine engine = (KineticWallpaperService.KineticEngine)service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);

		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		MyRenderer renderer = engine.renderer;
		// No GL context exists here, so null is passed for the GL interface and configuration; the
		// renderer is expected to cope without them.
		renderer.onSurfaceCreated(null, null);
		// Sizes the surface to the display so touch coordinates below, given in pixels, fall where
		// they would on the device.
		renderer.onSurfaceChanged(null, width, height);
		System.out.println("Screen " + width + "x" + height);

		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Runs frames 0 to 120 inclusive, which is 121 frames and 7 printed lines, at frames 0,
		// 20, and so on up to 120.
		for (int frame=0; frame <= 120; frame++)
		{
			if (frame == 0)
			{
				System.out.println("Phone upright: accelerometer (0, 9.8)");
				// Gravity of 9.8 along the device's y axis is what an upright phone reports.
				engine.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0f, 9.8f, 0f }).build());
			}
			if (frame == 40)
			{
				System.out.println("Touch down at the screen centre");
				// The arguments are down time, event time, action, x, y and meta state; both times
				// are zero because only position and action matter here.
				engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width*0.5f, height*0.5f, 0));
			}
			if (frame == 50)
			{
				System.out.println("Touch up");
				engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width*0.5f, height*0.5f, 0));
			}
			if (frame == 80)
			{
				System.out.println("Phone tilted to the left: accelerometer (6.9, 6.9)");
				// Equal x and y components of 6.9 give a tilt of 45 degrees with a magnitude of
				// about 9.76, close to 9.8.
				engine.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 6.9f, 6.9f, 0f }).build());
			}
			// Spaces frames by at least 10 ms of wall time between draws.
			Thread.sleep(10);
			renderer.onDrawFrame(null);
			if (frame % 20 == 0)
			{
				StringBuilder line = new StringBuilder("Frame " + frame + ", " + Obj.obj_list.size() + " blocks:");
				// Expects at least three blocks to exist; fewer would make get fail.
				for (int i=0; i < 3; i++)
				{
					Obj obj = Obj.obj_list.get(i);
					line.append(String.format(" (%.1f, %.1f)", obj.pos.x, obj.pos.y));
				}
				System.out.println(line);
			}
		}
		engine.onVisibilityChanged(false);
		engine.onDestroy();

		WallpaperPrefsActivity activity = Robolectric.buildActivity(WallpaperPrefsActivity.class).setup().get();
		System.out.println("Settings:");
		PrintPreferences(activity.getPreferenceScreen(), "");

		View decor = activity.getWindow().getDecorView();
		// EXACTLY specs force the decor view to the screen size before layout; NATIVE graphics
		// mode lets draw produce real pixels in the bitmap.
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory, which is the project root under
		// Maven.
		File file = new File("target/settings.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Settings screen saved to " + file.getAbsolutePath());
	}

	/**
	 * Prints a title and its summary on one line, replacing newlines in the summary with spaces,
	 * and recurses into groups, indenting two more spaces per level.
	 */
	private static void PrintPreferences(PreferenceGroup group, String indent)
	{
		for (int i=0; i < group.getPreferenceCount(); i++)
		{
			Preference preference = group.getPreference(i);
			CharSequence summary = preference.getSummary();
			System.out.println(indent + preference.getTitle() + (summary != null ? " - " + summary.toString().replace('\n', ' ') : ""));
			if (preference instanceof PreferenceGroup)
			{
				PrintPreferences((PreferenceGroup)preference, indent + "  ");
			}
		}
	}
}
