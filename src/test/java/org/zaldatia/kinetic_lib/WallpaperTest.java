/*
 * Tests of the running wallpaper: physics under tilt and touch, touch-modified settings, rotation,
 * reloading, appearance, bitmap helpers, storage mounting and sensor registration. setUp resets
 * static state the previous test left behind: the database helper, the initialised flag, the
 * screen tilt and Physics.skipmoveTime. It then builds a visible engine, sizes the renderer to the
 * display and draws one frame so the world and blocks exist. reload writes preferences under
 * resource-id keys, raises KineticWallpaper.reloadwallpaper and draws a frame so the change takes
 * effect. The tests read results from static state such as Obj.obj_list, Obj.obj_world and
 * Physics.gravity_magnitude.
 */
package org.zaldatia.kinetic_lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;
import org.zaldatia.physics_lib.Coord;
import org.zaldatia.physics_lib.Obj;
import org.zaldatia.physics_lib.Physics;

/**
 * Runs the wallpaper through its engine and renderer, calling the renderer as the GL thread
 * would. Each test gets a new engine and a forced reload, so the order of tests does not matter.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private KineticWallpaperService.KineticEngine engine;
	private MyRenderer renderer;
	private int width;
	private int height;

	@Before
	public void setUp()
	{
		ReflectionHelpers.setStaticField(DBHandler.class, "dbHandler", null);
		// Lowered so the first frame in this new application initialises the wallpaper again.
		ReflectionHelpers.setStaticField(KineticWallpaper.class, "wallpaperInitialized", false);
		KineticWallpaper.screen_tilt.set(0, 0);
		Physics.skipmoveTime = 0;
		KineticWallpaperService service = Robolectric.buildService(KineticWallpaperService.class).create().get();
		engine = (KineticWallpaperService.KineticEngine)service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		renderer = engine.renderer;
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
		// One frame builds the world and blocks before any test reads Obj.obj_list.
		frames(1);
	}

	@After
	public void tearDown()
	{
		engine.onDestroy();
	}

	private void frames(int count)
	{
		for (int i=0; i < count; i++)
		{
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			renderer.onDrawFrame(null);
		}
	}

	/** Writes preferences as the settings screen would and reloads the wallpaper on the next frame. */
	private void reload(Object... keysAndValues)
	{
		Resources res = RuntimeEnvironment.getApplication().getResources();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(KineticWallpaper.mContext).edit();
		for (int i=0; i < keysAndValues.length; i += 2)
		{
			String key = res.getString((Integer)keysAndValues[i]);
			Object value = keysAndValues[i+1];
			if (value instanceof Integer)
			{
				editor.putInt(key, (Integer)value);
			}
			else if (value instanceof Float)
			{
				editor.putFloat(key, (Float)value);
			}
			else
			{
				editor.putString(key, (String)value);
			}
		}
		editor.commit();
		// The renderer checks this flag on the next frame and rebuilds from the new preferences.
		KineticWallpaper.reloadwallpaper = true;
		frames(1);
	}

	/**
	 * Copies each position into a new Coord, in the same order as Obj.obj_list, so it can be
	 * compared after frames run.
	 */
	private static List<Coord> positions()
	{
		List<Coord> list = new ArrayList<Coord>();
		for (Obj obj : Obj.obj_list)
		{
			Coord pos = new Coord();
			pos.set(obj.pos);
			list.add(pos);
		}
		return list;
	}

	@Test
	public void uprightTiltMovesBlocksDownInsideTheWorld()
	{
		List<Coord> before = positions();
		engine.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0f, 9.8f, 0f }).build());
		frames(40);
		double moved = 0;
		for (int i=0; i < before.size(); i++)
		{
			Obj obj = Obj.obj_list.get(i);
			moved += obj.pos.y - before.get(i).y;
			// A block is inside when its centre lies within half of (world size minus block size)
			// of the world centre, with 0.01 of tolerance.
			assertTrue("inside", Math.abs(obj.pos.y - Obj.obj_world.pos.y) <= (Obj.obj_world.height - obj.height)*0.5 + 0.01);
			assertTrue("inside", Math.abs(obj.pos.x - Obj.obj_world.pos.x) <= (Obj.obj_world.width - obj.width)*0.5 + 0.01);
		}
		// The mean change in y over all blocks must exceed 1.
		assertTrue("moved down: " + moved, moved/before.size() > 1);
	}

	@Test
	public void touchExplosionPushesNearbyBlocksAway()
	{
		// Gravity is 0, so any movement in the next frames comes from the explosion, whose radius
		// is 100.
		reload(R.string.on_touch_mode_explosions, "interact_constant", R.string.on_touch_explosions_radius, 100, R.string.on_touch_explosions_force, 50f, R.string.gravity, 0f);
		// Near the screen centre, off every block's centre.
		double touch_x = 3;
		double touch_y = 2;
		List<Coord> before = positions();
		// Touch coordinates are pixels; adding half the screen size places the touch at world
		// offset (3, 2).
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float)(touch_x + width*0.5), (float)(touch_y + height*0.5), 0));
		frames(5);
		int nearby = 0;
		for (int i=0; i < before.size(); i++)
		{
			double dist_before = Math.hypot(before.get(i).x - touch_x, before.get(i).y - touch_y);
			// Only blocks that started within 90, well inside the radius of 100, must end at least
			// 1 further from the touch.
			if (dist_before < 90)
			{
				nearby++;
				Obj obj = Obj.obj_list.get(i);
				assertTrue("pushed away", Math.hypot(obj.pos.x - touch_x, obj.pos.y - touch_y) > dist_before + 1);
			}
		}
		assertTrue(nearby > 0);
	}

	@Test
	public void touchModifiesSettingWhileTouchingAndRestoresIt()
	{
		PreferenceManager.getDefaultSharedPreferences(KineticWallpaper.mContext).edit()
				.putString("on_touch_modify_mode_gravity", "interact_constant").putFloat("on_touch_modify_value_gravity", 3f).commit();
		reload();
		// Gravity is 10 before touching, 3 while touching in constant mode, and 10 again after
		// release.
		assertEquals(10, Physics.gravity_magnitude, 0);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
		frames(1);
		assertEquals(3, Physics.gravity_magnitude, 0);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0));
		frames(1);
		assertEquals(10, Physics.gravity_magnitude, 0);
	}

	@Test
	public void clockwiseRotationTurnsBlockOffsets()
	{
		// A 40 pixel system bar, at the bottom in portrait and at the right in landscape, moves
		// the world's centre off the screen's centre.
		renderer.onSurfaceChanged(null, width, height + 40);
		reload();
		List<Coord> before = positions();
		Coord old_center = new Coord();
		old_center.set(Obj.obj_world.pos);
		// The landscape qualifier, rotation 90 and swapped surface size together reproduce a
		// clockwise turn.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(KineticWallpaper.display).setRotation(Surface.ROTATION_90);
		renderer.onSurfaceChanged(null, height + 40, width);
		frames(1);
		Coord new_center = Obj.obj_world.pos;
		for (int i=0; i < before.size(); i++)
		{
			Obj obj = Obj.obj_list.get(i);
			// The offset from the centre turns by 90 degrees: (dx, dy) becomes (dy, -dx). A block
			// 5 right of the old centre ends 5 below the new one, in y.
			assertEquals(new_center.x + (before.get(i).y - old_center.y), obj.pos.x, 1e-6);
			assertEquals(new_center.y - (before.get(i).x - old_center.x), obj.pos.y, 1e-6);
		}
	}

	@Test
	public void reloadAfterSettingsChangeRebuildsBlocks()
	{
		// Checks the default amount is not already 7, so the next assertion proves the reload
		// rebuilt the blocks.
		assertNotEquals(7, Obj.obj_list.size());
		reload(R.string.block_amount, 7);
		assertEquals(7, Obj.obj_list.size());
	}

	@Test
	public void appearanceSettingsShapeBackgroundBarAndBlocks() throws Exception
	{
		File image = File.createTempFile("background", ".png");
		// An 8 by 4 image that is not fullscreen must still be resized to exactly the surface
		// size.
		Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
		PreferenceManager.getDefaultSharedPreferences(KineticWallpaper.mContext).edit()
				.putBoolean("block_3d_enabled", true).putString("block_z_align", "back")
				.putBoolean("background_image_enabled", true).putString("background_image", image.getAbsolutePath())
				.putBoolean("background_fullscreen", false).commit();
		reload(R.string.block_color_1, "#ff0000ff", R.string.block_color_2, "#ff0000ff", R.string.systembar_color, "#80ff0000");
		assertEquals(width, KineticWallpaper.bgimage_bitmap.getWidth());
		assertEquals(height, KineticWallpaper.bgimage_bitmap.getHeight());
		// "#80ff0000" gives red 1 and alpha 128/255 at these buffer indices.
		assertEquals(1f, KineticWallpaper.sb_vertex_buffer.get(3), 0);
		assertEquals(128/255f, KineticWallpaper.sb_vertex_buffer.get(6), 1e-6);
		for (Obj obj : Obj.obj_list)
		{
			Block block = (Block)obj;
			assertEquals(0xff0000ff, block.color);
			// 210 floats read in steps of 7 from index 2, so each checked value is the third float
			// of a 7-float group; with back alignment these lie between -depth and 0.
			assertEquals(5*6*7, block.vertex_buffer.capacity());
			for (int i=2; i < block.vertex_buffer.capacity(); i += 7)
			{
				assertTrue(block.vertex_buffer.get(i) <= 0 && block.vertex_buffer.get(i) >= -block.depth);
			}
		}
	}

	@Test
	public void resizeGivesRequestedSizeAndGrayscaleHasEqualChannels()
	{
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, 0x80123456, Color.WHITE }, 0, 4, 0, 0, 4, 2);
		for (int id : new int[] { R.string.scale_fill, R.string.scale_fit_inside, R.string.scale_stretch, R.string.scale_horizontal, R.string.scale_vertical, R.string.scale_original })
		{
			Bitmap resized = BitmapTools.ResizeBitmap(res, bitmap, 6, 9, res.getString(id));
			assertEquals(6, resized.getWidth());
			assertEquals(9, resized.getHeight());
		}
		Bitmap gray = BitmapTools.toGrayscale(bitmap);
		int[] pixels = new int[8];
		gray.getPixels(pixels, 0, 4, 0, 0, 4, 2);
		for (int pixel : pixels)
		{
			assertEquals(Color.red(pixel), Color.green(pixel));
			assertEquals(Color.red(pixel), Color.blue(pixel));
			// None of the test colours becomes black in grayscale, and the half-transparent pixel
			// at index 6 keeps its 0x80 alpha.
			assertTrue(Color.red(pixel) > 0);
		}
		assertEquals(0x80, Color.alpha(pixels[6]));
	}

	@Test
	public void storageMountReloadsTextures()
	{
		// The setup frame has already loaded textures, so the flag starts lowered; the mount
		// broadcast raises it.
		assertFalse(renderer.loadTextures);
		new OnSDCardMountReceiver().onReceive(KineticWallpaper.mContext, new Intent(Intent.ACTION_MEDIA_MOUNTED));
		assertTrue(renderer.loadTextures);
	}

	@Test
	public void hiddenWallpaperStopsListeningToTheAccelerometerUntilShownAgain()
	{
		ShadowSensorManager sensors = shadowOf((SensorManager)KineticWallpaper.mContext.getSystemService(Context.SENSOR_SERVICE));
		// Hiding the engine unregisters it from the sensor manager, and showing it registers it
		// again.
		engine.onVisibilityChanged(false);
		assertFalse(sensors.hasListener(engine));
		engine.onVisibilityChanged(true);
		assertTrue(sensors.hasListener(engine));
	}
}
