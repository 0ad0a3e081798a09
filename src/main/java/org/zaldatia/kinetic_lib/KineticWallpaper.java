/*
 * Holds the shared static state for a tilt-driven block wallpaper and drives each update pass
 * through HandleSurfaceView. The order of a pass is fixed: on reload the clock is reset, the
 * screen rotation is read, and the world and vertex buffers are rebuilt when flagged. After a
 * rotation the blocks are turned, then they are rebuilt from preferences on reload, and the
 * background colour fade is advanced. Preferences feed Physics, Obj and Block, and the vertex
 * buffers and bitmaps built here are kept in static fields. onCreateSurfaceHolder must run before
 * anything else, because it sets mContext, display and the sensor manager that the other methods
 * and onPause/onResume depend on.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.zaldatia.physics_lib.Clock;
import org.zaldatia.physics_lib.Coord;
import org.zaldatia.physics_lib.Obj;
import org.zaldatia.physics_lib.Physics;

public class KineticWallpaper
{
	/**
	 * Rotation-change codes. GetOrientationChange returns them, orientationChanged and
	 * translateBlocks store them, and HandleBlockTranslation switches on them.
	 */
	private static final int OC_NONE = 0;
	private static final int OC_CLOCKWISE = 1;
	private static final int OC_COUNTERCLOCKWISE = 2;
	private static final int OC_FLIP = 3;
	public static Context mContext;
	/**
	 * Set by onCreateSurfaceHolder and cleared at the end of HandleSurfaceView. While it is true,
	 * the clock is reset, the surface is rebuilt and the blocks are re-created from preferences.
	 */
	public static boolean	reloadwallpaper = false;
	public static Display display;
	public static PhysicsHandler physicsHandler;
	
	/**
	 * block_z_align holds the index that Tools.GetStringArrayIndex finds in the z-align value
	 * array. These three constants name indexes 0 to 2.
	 */
	public static int 	BLOCK_Z_ALIGN_FRONT = 0;
	public static int 	BLOCK_Z_ALIGN_CENTER = 1;
	public static int 	BLOCK_Z_ALIGN_BACK = 2;
	public static int 	block_z_align;
	public static boolean  blocks_are_transparent;
	public static boolean 	blocks_are_3d;
	/**
	 * Read from preferences as a percentage of the shorter world side, then overwritten in
	 * InitializeBlocks with a size in world units.
	 */
	public static int 	blocksize_min;
	public static int 	blocksize_max;
	public static boolean battery_save_mode_enabled;
	public static boolean	bgcolor_cycling_enabled;
	/**
	 * Length of one colour fade, in the same units as Clock.time.
	 */
	public static double	bgcolor_cycletime;
	public static boolean	bgcolor_rainbow;
	public static int		bgcolor_1;
	public static int		bgcolor_2;
	/**
	 * Clock.time at which the current fade reaches bgcolor_target.
	 */
	private static double 	bgcolor_time;
	static 	boolean			bgimage_enabled;
	static  boolean 		blockimage_enabled;
	static 	boolean			bg_fullscreen;
	public static Coord HomescreenSize = new Coord();
	
	/**
	 * One colour per background corner. base is where the fade starts, target is where it ends,
	 * and current is the blended value written into bg_vertex_buffer.
	 */
	private static int[] bgcolor_base = new int[4];
	private static int[] bgcolor_current = new int[4];
	private static int[] bgcolor_target = new int[4];
	
	/**
	 * Drawing offsets for the system bar and background image, each measured from the centre of
	 * the full screen.
	 */
	static float			sbpos_x;
	static float			sbpos_y;
	static float 			bgpos_x;
	static float 			bgpos_y;
	public static Coord		screen_tilt = new Coord();

    /**
     * Each buffer holds six vertices (two triangles) of seven floats: X, Y, Z, R, G, B, A.
     */
    static FloatBuffer 	sb_vertex_buffer;
	static FloatBuffer 	bg_vertex_buffer;
	static FloatBuffer 	bgimage_vertex_buffer;

	static Bitmap		bgimage_bitmap;
	static Bitmap		notex_bitmap;
	static Bitmap		blockimage_bitmap;
	
	private static SensorManager sensorManager;
	private static Sensor sensor_accelerometer;
	
	/**
	 * Rotation seen on the previous pass, compared with screen_rotation to detect a turn.
	 */
	public static int   old_screen_rotation = 0;
	private static int	screen_rotation; 
	/**
	 * World centre captured before the world is resized, so blocks can be moved relative to it
	 * afterwards.
	 */
	private static Coord old_world_center = new Coord();
	public static boolean callUpdateSurface = false;
	
	/**
	 * orientationChanged holds a detected turn that is waiting to be applied. translateBlocks
	 * holds the turn applied in the current pass.
	 */
	private static int orientationChanged = OC_NONE;
	private static int	translateBlocks = OC_NONE;
	
	
	
	
	
	/**
	 * Rebuilds every block and copies all physics, colour and image preferences into the static
	 * fields, but only while reloadwallpaper is set. It needs Obj.obj_world to have already been
	 * sized by UpdateSurface, and needs bg_vertex_buffer to exist, because SetBGColor_Color1
	 * writes into it. Block sizes are converted from percentages to world units, a grid shaped
	 * like the world is chosen, and one block of random size, density and colour is placed at the
	 * centre of each cell in row-major order.
	 */
	private static void InitializeBlocks()
	{
		if (KineticWallpaper.reloadwallpaper)
		{
		  Resources res = KineticWallpaper.mContext.getResources();    
		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(KineticWallpaper.mContext);

		  
		  //Get initial preferences
		  Clock.max_fps = prefs.getInt(res.getString(R.string.max_fps), res.getInteger(R.integer.default_max_fps));
		  battery_save_mode_enabled = prefs.getBoolean(res.getString(R.string.battery_save_mode), res.getBoolean(R.bool.default_battery_save_mode));
		  bgcolor_cycling_enabled = prefs.getBoolean(res.getString(R.string.background_color_cycling_enabled), res.getBoolean(R.bool.default_background_color_cycling_enabled));
		  bgcolor_1 = Color.parseColor(prefs.getString(res.getString(R.string.background_color_1), res.getString(R.string.default_background_color_1)));
		  bgcolor_2 = Color.parseColor(prefs.getString(res.getString(R.string.background_color_2), res.getString(R.string.default_background_color_2)));
		  bgcolor_cycletime = prefs.getFloat(res.getString(R.string.background_color_cycletime), Float.parseFloat(res.getString(R.string.default_background_color_cycletime)));
		  bgcolor_rainbow = prefs.getBoolean(res.getString(R.string.background_color_rainbow), res.getBoolean(R.bool.default_background_color_rainbow));
		  // With cycling on, only base and target are filled here. bgcolor_current is left for the
		  // CycleBGColors call that HandleSurfaceView makes right after this method.
		  if (KineticWallpaper.bgcolor_cycling_enabled)
		  {
			  KineticWallpaper.SetBGColors();
			  KineticWallpaper.SetTargetBGColors();
		  }
		  else
		  {
			 KineticWallpaper.SetBGColor_Color1();
		  }

		  //Get background and block image enabled preferences
		  KineticWallpaper.bgimage_enabled = prefs.getBoolean(res.getString(R.string.background_image_enabled), res.getBoolean(R.bool.default_background_image_enabled));
		  KineticWallpaper.blockimage_enabled = prefs.getBoolean(res.getString(R.string.block_image_enabled), res.getBoolean(R.bool.default_block_image_enabled)); 
		  
		  //Initialize blocks
		  int block_color_1 = Color.parseColor(prefs.getString(res.getString(R.string.block_color_1), res.getString(R.string.default_block_color_1)));
		  int block_color_2 = Color.parseColor(prefs.getString(res.getString(R.string.block_color_2), res.getString(R.string.default_block_color_2)));
		  int block_amount = prefs.getInt(res.getString(R.string.block_amount), res.getInteger(R.integer.default_block_amount));
		  KineticWallpaper.blocksize_min = prefs.getInt(res.getString(R.string.block_size), res.getInteger(R.integer.default_block_size));
		  KineticWallpaper.blocksize_max = prefs.getInt(res.getString(R.string.block_size_max), res.getInteger(R.integer.default_block_size_max));
		  KineticWallpaper.blocks_are_3d = prefs.getBoolean(res.getString(R.string.block_3d_enabled), res.getBoolean(R.bool.default_block_3d_enabled));
		  KineticWallpaper.block_z_align = Tools.GetStringArrayIndex(res.getStringArray(R.array.block_z_align_values), prefs.getString(res.getString(R.string.block_z_align), res.getString(R.string.default_block_z_align)));
		 
		  Physics.gravity_magnitude = prefs.getFloat(res.getString(R.string.gravity), Float.parseFloat(res.getString(R.string.default_gravity)));
		  Physics.atmospheric_density = prefs.getFloat(res.getString(R.string.atmospheric_density), Float.parseFloat(res.getString(R.string.default_atmospheric_density)));
		  Physics.atmospheric_drag = prefs.getFloat(res.getString(R.string.atmospheric_drag), Float.parseFloat(res.getString(R.string.default_atmospheric_drag)));
		  Physics.collisions_enabled = prefs.getBoolean(res.getString(R.string.block_collisions_enabled), res.getBoolean(R.bool.default_block_collisions_enabled));
		  double density_min = prefs.getFloat(res.getString(R.string.block_density), Float.parseFloat(res.getString(R.string.default_block_density)));
		  double density_max = prefs.getFloat(res.getString(R.string.block_density_max), Float.parseFloat(res.getString(R.string.default_block_density_max)));
		  Physics.tether_force = prefs.getFloat(res.getString(R.string.block_tether_force), Float.parseFloat(res.getString(R.string.default_block_tether_force)));
		  Physics.tether_delay = prefs.getFloat(res.getString(R.string.block_tether_delay), Float.parseFloat(res.getString(R.string.default_block_tether_delay)));
		  Physics.elasticity = prefs.getInt(res.getString(R.string.block_elasticity), res.getInteger(R.integer.default_block_elasticity));
		  Physics.friction = prefs.getFloat(res.getString(R.string.block_friction), Float.parseFloat(res.getString(R.string.default_block_friction)));
		  Physics.random_bounce_angle = prefs.getInt(	res.getString(R.string.block_random_bounce_angle_offset), res.getInteger(R.integer.default_block_random_bounce_angle_offset));
		  Physics.jitter = prefs.getFloat(res.getString(R.string.block_jitter), Float.parseFloat(res.getString(R.string.default_block_jitter)));
		  Physics.jitter_time_range_min = prefs.getFloat(res.getString(R.string.block_jitter_time), Float.parseFloat(res.getString(R.string.default_block_jitter_time)));
		  Physics.jitter_time_range_max = prefs.getFloat(res.getString(R.string.block_jitter_time_max), Float.parseFloat(res.getString(R.string.default_block_jitter_time_max)));
		  Physics.maxspeed_enabled = prefs.getBoolean(res.getString(R.string.block_maxspeed_enabled), res.getBoolean(R.bool.default_block_maxspeed_enabled));
		  Physics.maxspeed = prefs.getFloat(res.getString(R.string.block_maxspeed), Float.parseFloat(res.getString(R.string.default_block_maxspeed)));
		  // Called only after every Physics field above has been assigned, so it works from the
		  // new preference values.
		  Physics.ScaleValues();
		  
		  // If either end of the colour range has any alpha below 255, the blocks are marked
		  // transparent.
		  if ((Color.alpha(block_color_1) < 255) || (Color.alpha(block_color_2)) < 255)
		  {
			  KineticWallpaper.blocks_are_transparent = true;
		  }
		  else
		  {
			  KineticWallpaper.blocks_are_transparent = false;
		  }
		  
		  // Swaps the two sizes so min never exceeds max. The random size range below relies on
		  // this order.
		  if (KineticWallpaper.blocksize_min > KineticWallpaper.blocksize_max)
		  {
			  int largerblocksize = KineticWallpaper.blocksize_min;
			  KineticWallpaper.blocksize_min = KineticWallpaper.blocksize_max;
			  KineticWallpaper.blocksize_max = largerblocksize;
		  }
		  
		  TouchEvents.SetInitialValues(prefs, res);
		  
		  
		  // Removes the previous blocks so a reload replaces them instead of adding to them.
		  Obj.ClearObjects();
		  
		  double gridwidth;
		  double gridheight;
		  double screenwidth = Obj.obj_world.width;
		  double screenheight = Obj.obj_world.height;
		  
		  //Adjust blocksize to percent of available width/height
		  double screenthickness;
		  // Takes the shorter world side, minus 0.001, as the base for the percentage sizes.
		  // Example: a 720x1280 world gives 719.999, and a 5% size becomes round(36.0) = 36.
		  if (screenheight > screenwidth)
		  {
			  screenthickness = screenwidth-1.0/1000.0;
		  }
		  else
		  {
			  screenthickness = screenheight-1.0/1000.0;
		  }
		  KineticWallpaper.blocksize_min = (int)Math.round(Math.max(1, (KineticWallpaper.blocksize_min*0.01*screenthickness)));
		  KineticWallpaper.blocksize_max = (int)Math.round(Math.max(1, (KineticWallpaper.blocksize_max*0.01*screenthickness)));
		  
		  // Counts how many max-size blocks fit on each axis, at least 1. The extra 0.001 makes an
		  // exact fit count one fewer: with size 36, 720/36.001 floors to 19 instead of 20, and
		  // 1280/36.001 floors to 35, so at most 665 blocks fit.
		  double max_blocks_width = Math.max(1, Math.floor(screenwidth/(KineticWallpaper.blocksize_max + 1.0/1000.0)));           
		  double max_blocks_height = Math.max(1, Math.floor(screenheight/(KineticWallpaper.blocksize_max + 1.0/1000.0)));           			  
		  int max_blocks = (int)max_blocks_width*(int)max_blocks_height;
	
		  int num_blocks = Math.min(block_amount, max_blocks);
		  			  
		  // Starts with a grid of ceil(sqrt(n)) on the shorter axis, stretched along the longer
		  // axis. Example: 50 blocks in 720x1280 gives 8 columns and floor(8*1280/720) = 14 rows.
		  int rounded_sqrt = (int)Math.ceil(Math.sqrt(num_blocks));				//Get square root of num_blocks and round it up.
		  int NumHorizontalBlocks;
		  int NumVerticalBlocks;
		  
		  if (screenheight > screenwidth)													//Scale number of block to screen dimensions
		  {
              NumHorizontalBlocks = rounded_sqrt;
              NumVerticalBlocks = (int)Math.floor(rounded_sqrt*screenheight/screenwidth);
		  }
		  else
		  {
              NumVerticalBlocks = rounded_sqrt;
              NumHorizontalBlocks = (int)Math.floor(rounded_sqrt*screenwidth/screenheight);
		  }
		  int num_h_blocks = NumHorizontalBlocks;
		  int num_v_blocks = NumVerticalBlocks;
		  // Removes a column or a row, whichever currently has the narrower cells, while the grid
		  // still holds num_blocks. NumHorizontalBlocks keeps the last column count that still
		  // fit. Example, continuing from 8x14: the grid goes through 7x14, 7x13, 7x12, 6x12,
		  // 6x11, 6x10 and 5x10. At 5x9 it holds 45 < 50 and the loop stops, leaving 5 columns.
		  while ((num_h_blocks * num_v_blocks) >= num_blocks)
		  {
			  NumHorizontalBlocks = num_h_blocks;
			  gridwidth = screenwidth/num_h_blocks;
			  gridheight = screenheight/num_v_blocks;
			  // When the cells are square, a landscape world loses a column and any other world
			  // loses a row.
			  if ((gridwidth < gridheight) || ((gridwidth == gridheight) && (screenwidth > screenheight)))
			  {
				  num_h_blocks--;
			  }
			  else 
			  {
				  num_v_blocks--;				  
			  }
		  }
		  // Rows are recomputed from the final column count, so only the last row can be partly
		  // empty. Example: ceil(50/5) = 10 rows of 144x128 cells.
		  NumVerticalBlocks = (int)Math.ceil((double)(num_blocks)/NumHorizontalBlocks);
		  
		  gridwidth = screenwidth/NumHorizontalBlocks;
		  gridheight = screenheight/NumVerticalBlocks;
		  
		  for (int count=0; count < num_blocks; count++)
		  {
			  Block block = new Block();
			  Obj.obj_list.add(block);
			  // Integer division gives the row and the remainder gives the column, so blocks fill
			  // each row from left to right.
			  int row = (int)Math.floor(count/NumHorizontalBlocks);
			  int col = count-row*NumHorizontalBlocks;
			  double gridlocation_x;
			  double gridlocation_y;

			  // A whole number drawn uniformly between the two sizes and used for all three
			  // dimensions.
			  double randomsize = Math.round(KineticWallpaper.blocksize_min + Math.random()*(KineticWallpaper.blocksize_max - KineticWallpaper.blocksize_min));
			  block.depth = randomsize;
			  block.height = randomsize;
			  block.width = randomsize;
			  
			  //Calculate block locations in grid cells, starting from the upper left corner of the world.
			  gridlocation_x = (Block.obj_world.pos.x - (Block.obj_world.width)*0.5) + (col*gridwidth)+(0.5*gridwidth);
			  gridlocation_y = (Block.obj_world.pos.y - (Block.obj_world.height)*0.5) + (row*gridheight)+(0.5*gridheight);
			  
			  block.pos.x = gridlocation_x;
			  block.pos.y = gridlocation_y;
			  block.anchorPos.set(block.pos);			//set orbit anchor point to initial squares position
			  // Density is drawn uniformly between density_min and density_max.
			  block.density = (Math.random()*(density_max - density_min)) + density_min;
			  block.color = Tools.GetRandomColorFromRange(block_color_1, block_color_2, false);
			  block.Initialize_Square();
			  block.ismobile = true;
		  }
	    }
	}
	
	/**
	 * Fills all four corners with the first colour and pushes them into the vertex buffer.
	 */
	private static void SetBGColor_Color1()
	{
		for (int i=0; i < 4; i++)
		{
			bgcolor_current[i] = bgcolor_1;
		}
		SetBGVertexBuffer_Colors();
	}

	/**
	 * Picks a new random starting colour for each corner from the configured range.
	 */
	private static void SetBGColors()
	{
		for (int i=0; i < 4; i++)
		{
			bgcolor_base[i] = Tools.GetRandomColorFromRange(bgcolor_1, bgcolor_2, bgcolor_rainbow);
		}
	}
	
	/**
	 * Makes the colours just reached the start of the next fade.
	 */
	private static void CopyTargetBGColorsToBase()
	{
		for (int i=0; i < 4; i++)
		{
			bgcolor_base[i] = bgcolor_target[i];
		}
	}
	
	/**
	 * Picks new corner colours to fade toward, and sets the fade to end one cycletime from now.
	 */
	private static void SetTargetBGColors()
	{
		for (int i=0; i < 4; i++)
		{
			bgcolor_target[i] = Tools.GetRandomColorFromRange(bgcolor_1, bgcolor_2, bgcolor_rainbow);
		}
		bgcolor_time = Clock.time+bgcolor_cycletime; 
	}
	
	/**
	 * Restarts the fade from the colours now on screen. It ends the fade immediately and sets
	 * target to current, so the next CycleBGColors copies current into base and picks fresh
	 * targets from the new range.
	 */
	private static void ChangeBGColorCycle()
	{
		bgcolor_time = Clock.time;
		for (int i=0; i < 4; i++)
		{
			bgcolor_target[i] = bgcolor_current[i];			//Set target colors to the current colors.
		}
	}
	
	/**
	 * Applies a background colour setting: it either restarts the fade or shows the first colour
	 * solidly.
	 */
	public static void BGColorChange()
	{
		if (KineticWallpaper.bgcolor_cycling_enabled)
		 {
			 ChangeBGColorCycle();
		 }
		 else
		 {
			 SetBGColor_Color1();
		 }
	}
	
	/**
	 * Blends each corner linearly from base to target. When the fade time has passed, it first
	 * starts a new fade. Example: cycletime 10, fade end 105, time 100 gives ratio 0.5, so red
	 * going from 0 to 200 becomes 100. Colour alpha is dropped, and the buffer always uses alpha
	 * 1.
	 */
	public static void CycleBGColors()
	{
		if (KineticWallpaper.bgcolor_cycling_enabled )
		{
			if (Clock.time >= bgcolor_time)
			{
				CopyTargetBGColorsToBase();
				SetTargetBGColors();
			}
			double ratio = 1.0-(bgcolor_time-Clock.time)/bgcolor_cycletime;
			for (int i=0; i < 4; i++)
			{
				int colorrangeA = Color.red(bgcolor_base[i]);
				int colorrangeB = Color.red(bgcolor_target[i]);
				int newcolor_r = colorrangeA+(int)((colorrangeB-colorrangeA)*ratio);
				colorrangeA = Color.green(bgcolor_base[i]);
				colorrangeB = Color.green(bgcolor_target[i]);
				int newcolor_g = colorrangeA+(int)((colorrangeB-colorrangeA)*ratio);
				colorrangeA = Color.blue(bgcolor_base[i]);
				colorrangeB = Color.blue(bgcolor_target[i]);
				int newcolor_b = colorrangeA+(int)((colorrangeB-colorrangeA)*ratio);
				bgcolor_current[i] = Color.rgb(newcolor_r, newcolor_g, newcolor_b);
			}
			SetBGVertexBuffer_Colors();
		}
	}
		
	/**
	 * The buffer is allocated only once, because its size is fixed. The positions are rewritten on
	 * every call because the background size may have changed.
	 */
	private static void SetupBGVertexBuffer()
	{
		if (bg_vertex_buffer == null)
		{
			//6 vertices of 7 floats (X, Y, Z, R, G, B, A), 4 bytes per float
			bg_vertex_buffer = ByteBuffer.allocateDirect(168).order(ByteOrder.nativeOrder()).asFloatBuffer();
		}
		KineticWallpaper.SetBGVertexBuffer_Positions();
	}
	
	/**
	 * Writes only X, Y and Z at the start of each seven-float vertex and leaves the colour floats
	 * in place. The triangles are (0,0),(0,h),(w,0) and (0,h),(w,h),(w,0). The size is the full
	 * screen when bg_fullscreen is set, otherwise HomescreenSize.
	 */
	private static void SetBGVertexBuffer_Positions()
	{
		float width;
		float height;
		if (bg_fullscreen)
		{
			width = MyRenderer.fullscreen_width;
			height = MyRenderer.fullscreen_height;
		}
		else
		{
			width = (float)HomescreenSize.x;
			height = (float)HomescreenSize.y;
		}
		// Each position() call jumps to the start of a vertex: offsets 0, 7, 14, 21, 28 and 35.
		bg_vertex_buffer.position(0);
		bg_vertex_buffer.put(0f);
		bg_vertex_buffer.put(0f);
		bg_vertex_buffer.put(0f);
		bg_vertex_buffer.position(7); 
		bg_vertex_buffer.put(0f);
		bg_vertex_buffer.put(height);
		bg_vertex_buffer.put(0f);

		bg_vertex_buffer.position(14); 
		bg_vertex_buffer.put(width);
		bg_vertex_buffer.put(0f);
		bg_vertex_buffer.put(0f);
		
		bg_vertex_buffer.position(21); 
		bg_vertex_buffer.put(0f);
		bg_vertex_buffer.put(height);
		bg_vertex_buffer.put(0f);
		
		bg_vertex_buffer.position(28); 
		bg_vertex_buffer.put(width);
		bg_vertex_buffer.put(height);
		bg_vertex_buffer.put(0f);
		
		bg_vertex_buffer.position(35); 
		bg_vertex_buffer.put(width);
		bg_vertex_buffer.put(0f);
		bg_vertex_buffer.put(0f);
		
		bg_vertex_buffer.rewind();

	}

	/**
	 * Writes RGBA at offset 3 of each vertex. Corner 0 goes to (0,0), corner 1 to both (0,h)
	 * vertices, corner 2 to both (w,0) vertices, and corner 3 to (w,h). The vertices the two
	 * triangles share therefore get the same colour, and the gradient has no seam.
	 */
	private static void SetBGVertexBuffer_Colors()
	{
		bg_vertex_buffer.position(3);
		bg_vertex_buffer.put(Color.red(bgcolor_current[0])/255.0f);
		bg_vertex_buffer.put(Color.green(bgcolor_current[0])/255.0f);
		bg_vertex_buffer.put(Color.blue(bgcolor_current[0])/255.0f);
		bg_vertex_buffer.put(1.0f);
		bg_vertex_buffer.position(10); 
		bg_vertex_buffer.put(Color.red(bgcolor_current[1])/255.0f);
		bg_vertex_buffer.put(Color.green(bgcolor_current[1])/255.0f);
		bg_vertex_buffer.put(Color.blue(bgcolor_current[1])/255.0f);
		bg_vertex_buffer.put(1.0f);
		bg_vertex_buffer.position(17);
		bg_vertex_buffer.put(Color.red(bgcolor_current[2])/255.0f);
		bg_vertex_buffer.put(Color.green(bgcolor_current[2])/255.0f);
		bg_vertex_buffer.put(Color.blue(bgcolor_current[2])/255.0f);
		bg_vertex_buffer.put(1.0f);
		bg_vertex_buffer.position(24);
		bg_vertex_buffer.put(Color.red(bgcolor_current[1])/255.0f);
		bg_vertex_buffer.put(Color.green(bgcolor_current[1])/255.0f);
		bg_vertex_buffer.put(Color.blue(bgcolor_current[1])/255.0f);
		bg_vertex_buffer.put(1.0f);
		bg_vertex_buffer.position(31);
		bg_vertex_buffer.put(Color.red(bgcolor_current[3])/255.0f);
		bg_vertex_buffer.put(Color.green(bgcolor_current[3])/255.0f);
		bg_vertex_buffer.put(Color.blue(bgcolor_current[3])/255.0f);
		bg_vertex_buffer.put(1.0f);
		bg_vertex_buffer.position(38);
		bg_vertex_buffer.put(Color.red(bgcolor_current[2])/255.0f);
		bg_vertex_buffer.put(Color.green(bgcolor_current[2])/255.0f);
		bg_vertex_buffer.put(Color.blue(bgcolor_current[2])/255.0f);
		bg_vertex_buffer.put(1.0f);
	    
		// Rewinds so the buffer is read from its first float.
		bg_vertex_buffer.rewind();
	}

	/**
	 * Builds a solid quad covering the band between the full screen and HomescreenSize: along the
	 * height in portrait, along the width in landscape. Example, portrait 1280 tall with a 1184
	 * home screen: the band is 96 high and sbpos_y = 640 - 96 = 544, so it ends at the half-height
	 * edge. In any other orientation the size is 0 and sbpos is left unchanged.
	 */
	private static void SetupSystemBarVertexBuffer()
	{
		float width=0;
		float height=0;
		Resources res = mContext.getResources();    
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		if (KineticWallpaper.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
		  width = MyRenderer.fullscreen_width;
		  height = (float)(MyRenderer.fullscreen_height-HomescreenSize.y);
		  sbpos_x = (float)(MyRenderer.fullscreen_width*-0.5);
		  sbpos_y = (float)((MyRenderer.fullscreen_height*0.5)-(MyRenderer.fullscreen_height-HomescreenSize.y));
		}
		else if (KineticWallpaper.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			 width = (float)(MyRenderer.fullscreen_width-HomescreenSize.x);
			 height = MyRenderer.fullscreen_height;
			 sbpos_x = (float)((MyRenderer.fullscreen_width*0.5)-(MyRenderer.fullscreen_width-HomescreenSize.x));
			 sbpos_y = (float)(MyRenderer.fullscreen_height*-0.5);
		}
		
		int systembar_color = Color.parseColor(prefs.getString(res.getString(R.string.systembar_color), res.getString(R.string.default_systembar_color)));
		float R = Color.red(systembar_color)/255.0f;
		float G = Color.green(systembar_color)/255.0f;
		float B = Color.blue(systembar_color)/255.0f;
		float A = Color.alpha(systembar_color)/255.0f;
		float[] VerticesData =   { 
                                   0f, 0.0f, 0.0f,   R,         G,         B,         A,
                                   0f, height, 0.0f, R,         G,         B,         A, 
        	                      width, 0.0f, 0.0f,    R,         G,         B,         A,
        	                      0.0f, height, 0.0f,   R,         G,         B,         A, 
        	                      width, height, 0.0f,  R,         G,         B,         A, 
        	                      width, 0.0f, 0.0f,    R,         G,         B,         A
			                };
		
		// The buffer is reallocated on every call. clear() only resets the old buffer's position.
		if (sb_vertex_buffer != null)
		{
			sb_vertex_buffer.clear();
		}
		sb_vertex_buffer = ByteBuffer.allocateDirect(VerticesData.length * 4)
		        .order(ByteOrder.nativeOrder()).asFloatBuffer();
		sb_vertex_buffer.put(VerticesData).position(0);
	}

	/**
	 * When background images are enabled, loads the chosen file, falling back to the launcher icon
	 * if the path is empty or the file is missing. It scales the image to the background area and
	 * builds a white textured quad the size of the result. When images are disabled, only the old
	 * buffer's position is reset.
	 */
	public static void LoadBackgroundImage()
	{
		if (bgimage_vertex_buffer != null)
		{
			bgimage_vertex_buffer.clear();
		}
        if (KineticWallpaper.bgimage_enabled)
        {
		Resources res = KineticWallpaper.mContext.getResources();    
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(KineticWallpaper.mContext);

		String bgimage = prefs.getString(res.getString(R.string.background_image), "");
		String bgimage_scaling = prefs.getString(res.getString(R.string.background_image_scaling), res.getString(R.string.default_background_image_scaling));
		File file = new File(bgimage);
		
		int bmp_width;
		int bmp_height;
		int ofs_x = 0;
		int ofs_y = 0;
		
		// In non-fullscreen mode the bitmap matches the home-screen area, and the offsets hold the
		// size of the system-bar band.
		if (bg_fullscreen)
		{
			bmp_width = MyRenderer.fullscreen_width;
			bmp_height = MyRenderer.fullscreen_height;
		}
		else
		{
			bmp_width = (int)HomescreenSize.x;			
			bmp_height = (int)HomescreenSize.y;			
			ofs_x = (int)(MyRenderer.fullscreen_width-HomescreenSize.x);			
			ofs_y = (int)(MyRenderer.fullscreen_height-HomescreenSize.y);			
		}
		if (bgimage == null || bgimage.equals("") || !file.exists())
		{
			bgimage_bitmap = BitmapTools.LoadBitmap(KineticWallpaper.mContext.getResources(), R.drawable.ic_launcher, bmp_width, bmp_height);
		}
		else
		{
			bgimage_bitmap = BitmapTools.LoadBitmap(bgimage, bmp_width, bmp_height);
		}
		
		// The resized result is copied to an immutable ARGB_8888 bitmap. The intermediate bitmap
		// is recycled only when the copy is a different object.
		Bitmap tmpbitmap = BitmapTools.ResizeBitmap(KineticWallpaper.mContext.getResources(), bgimage_bitmap, bmp_width, bmp_height, bgimage_scaling);
		bgimage_bitmap = tmpbitmap.copy(Bitmap.Config.ARGB_8888, false);
		if (tmpbitmap != bgimage_bitmap)
		{
			tmpbitmap.recycle();
		}
		// Centres the image over the full screen. Example: a 1184-tall image with a 96 offset
		// gives bgpos_y = -(1184+96)/2 = -640, half of a 1280 screen.
		bgpos_x = (float)((bgimage_bitmap.getWidth() + ofs_x)*-0.5);
		bgpos_y = (float)((bgimage_bitmap.getHeight() + ofs_y)*-0.5);
		float[] VerticesData =   { 
                                   0f, 0.0f, 0.0f,							1.0f, 1.0f, 1.0f, 1.0f,
                                   0f, bgimage_bitmap.getHeight(), 0.0f, 	1.0f, 1.0f, 1.0f, 1.0f,
                                   bgimage_bitmap.getWidth(), 0.0f, 0.0f, 	1.0f, 1.0f, 1.0f, 1.0f,
                                   0.0f, bgimage_bitmap.getHeight(), 0.0f, 	1.0f, 1.0f, 1.0f, 1.0f,
                                   bgimage_bitmap.getWidth(), bgimage_bitmap.getHeight(), 0.0f, 	1.0f, 1.0f, 1.0f, 1.0f,
                                   bgimage_bitmap.getWidth(), 0.0f, 0.0f, 	1.0f, 1.0f, 1.0f, 1.0f
		                        };
		bgimage_vertex_buffer = ByteBuffer.allocateDirect(VerticesData.length * 4)
		        .order(ByteOrder.nativeOrder()).asFloatBuffer();
		bgimage_vertex_buffer.put(VerticesData).position(0);
        }
	}

	/**
	 * Loads the block texture at blocksize_max on each side. That value is a world-unit size only
	 * after InitializeBlocks has converted it. Without additive colour the image is made grayscale
	 * first, and in both cases it is lightened by the configured intensity.
	 */
	public static void LoadBlockImage()
	{
        if (KineticWallpaper.blockimage_enabled)
        {
        	Resources res = KineticWallpaper.mContext.getResources();    
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(KineticWallpaper.mContext);

    		String blockimage = prefs.getString(res.getString(R.string.block_image), "");
    		String blockimage_scaling = prefs.getString(res.getString(R.string.block_image_scaling), res.getString(R.string.default_block_image_scaling));
    		int blockimage_color_intensity = prefs.getInt(res.getString(R.string.block_image_color_intensity), res.getInteger(R.integer.default_block_image_color_intensity));
    		boolean block_image_color_is_additive = prefs.getBoolean(res.getString(R.string.block_image_color_is_additive), res.getBoolean(R.bool.default_block_image_color_is_additive));
    		File file = new File(blockimage);
    		if (blockimage == null || blockimage.equals("") || !file.exists())
    		{
    			blockimage_bitmap = BitmapTools.LoadBitmap(res, R.drawable.ic_launcher, blocksize_max, blocksize_max);
    		}
    		else
    		{
    			blockimage_bitmap = BitmapTools.LoadBitmap(blockimage, blocksize_max, blocksize_max);
    		}
    		
    		Bitmap tmpbitmap = BitmapTools.ResizeBitmap(KineticWallpaper.mContext.getResources(), blockimage_bitmap, blocksize_max, blocksize_max, blockimage_scaling);
    		blockimage_bitmap = tmpbitmap.copy(Bitmap.Config.ARGB_8888, false);
    		if (tmpbitmap != blockimage_bitmap)
    		{
    			tmpbitmap.recycle();
    		}
    		if (!block_image_color_is_additive)
    		{
    			blockimage_bitmap = BitmapTools.toGrayscale(blockimage_bitmap);
    		}
    		blockimage_bitmap = BitmapTools.Lighten(blockimage_bitmap, blockimage_color_intensity);
        }
	}

	/**
	 * Loads the whitepixel drawable with size arguments of 0,0.
	 */
	public static void LoadNullImage()
	{
		notex_bitmap = BitmapTools.LoadBitmap(KineticWallpaper.mContext.getResources(), R.drawable.whitepixel, 0, 0);
	}
	
	/**
	 * One update pass. The order matters. The rotation baseline is set on reload so that the first
	 * HandleOrientation sees no turn. HandleOrientation may set callUpdateSurface and
	 * translateBlocks. UpdateSurface captures the old world centre before resizing the world.
	 * HandleBlockTranslation then moves blocks from the old centre to the new one.
	 */
	public static void HandleSurfaceView()	
	{
		if(reloadwallpaper)
		{
			Clock.InitializeClock();
			KineticWallpaper.old_screen_rotation = display.getRotation();
		}
			
		HandleOrientation();	
		KineticWallpaper.UpdateSurface();
		if (translateBlocks != OC_NONE)
		{
			HandleBlockTranslation(translateBlocks);
		}
		KineticWallpaper.InitializeBlocks();
		KineticWallpaper.CycleBGColors();
	
		
		// Clears the per-pass flags. Resetting MyRenderer.screensize_set means a pending quarter
		// turn waits until that flag is true again.
		KineticWallpaper.reloadwallpaper = false;
		MyRenderer.screensize_set = false;
		callUpdateSurface = false;
		translateBlocks = OC_NONE;
		
	}
	
	/**
	 * Turns a change in display rotation into a pending turn, applies it when allowed, and maps
	 * screen_tilt into Physics.world_gravity for the current rotation.
	 */
	private static void HandleOrientation()
	{

		//Handle Orientation Changes
		screen_rotation = KineticWallpaper.display.getRotation();
		int new_oc = GetOrientationChange();
		if (new_oc != OC_NONE)
		{
			if (orientationChanged == OC_NONE)
			{
				orientationChanged = new_oc;
			}
			else
			{
				orientationChanged = OC_NONE;			//Cancel a pending orientation change if another rotation arrives.
			}
		}
		// A half turn is applied at once and needs no surface rebuild, since the world keeps its
		// dimensions. A quarter turn waits for MyRenderer.screensize_set and then asks
		// UpdateSurface to resize the world.
		if ((orientationChanged != OC_NONE) && ((orientationChanged == OC_FLIP) || (MyRenderer.screensize_set)))
		{
			translateBlocks = orientationChanged;
			orientationChanged = OC_NONE;
			Physics.correct_out_of_bounds_objects = true;
			if (translateBlocks != OC_FLIP)
			{
				callUpdateSurface = true;
			}
		}
		
		//Calculate acceleration vector
		if (orientationChanged != OC_NONE)	//While an orientation change is pending, skip movement for a short period.
		{
			// Movement is paused until 0.65 after the current clock time, and the pause is renewed
			// on each pass while a turn is pending.
			Physics.skipmoveTime = Clock.time+0.65;
		}
		else
		{
		    // Swaps and negates the tilt axes so gravity follows the device's physical tilt
		    // whatever the screen rotation. Example: at ROTATION_90, gravity is (tilt.y, tilt.x).
		    switch(screen_rotation)
		    {
		    case Surface.ROTATION_0:
		    	Physics.world_gravity.set(KineticWallpaper.screen_tilt.x*-1.0, KineticWallpaper.screen_tilt.y);
		    	break;
		    case Surface.ROTATION_90:
		    	Physics.world_gravity.set(KineticWallpaper.screen_tilt.y, KineticWallpaper.screen_tilt.x);
		    	break;
		    case Surface.ROTATION_180:
		    	Physics.world_gravity.set(KineticWallpaper.screen_tilt.x, KineticWallpaper.screen_tilt.y*-1.0);
		    	break;
		    case Surface.ROTATION_270:
		    	Physics.world_gravity.set(KineticWallpaper.screen_tilt.y*-1.0, KineticWallpaper.screen_tilt.x*-1.0);
		    	break;
		    }
		}
		old_screen_rotation = screen_rotation;
	}
	
	/**
	 * Compares the Surface rotation values 0 to 3 with wraparound. +1, or -3 going from 3 to 0, is
	 * named clockwise. -1, or +3, is counterclockwise. A difference of 2 is a flip, and anything
	 * else is no change.
	 */
	private static int GetOrientationChange()
	{
		if ((KineticWallpaper.screen_rotation == KineticWallpaper.old_screen_rotation+1) || (KineticWallpaper.screen_rotation == KineticWallpaper.old_screen_rotation-3))
		{
			return OC_CLOCKWISE;
		}
		if ((KineticWallpaper.screen_rotation == KineticWallpaper.old_screen_rotation-1) || (KineticWallpaper.screen_rotation == KineticWallpaper.old_screen_rotation+3))
		{
			return OC_COUNTERCLOCKWISE;
		}
		if ((KineticWallpaper.screen_rotation == KineticWallpaper.old_screen_rotation+2) || (KineticWallpaper.screen_rotation == KineticWallpaper.old_screen_rotation-2))
		{
			return OC_FLIP;
		}
		return OC_NONE;
	}
	
	/**
	 * Runs only when a rotation or a reload asks for it. SetOldWorldCenter must run before
	 * Block.SetupWorld, so that the old centre is recorded before the world is resized. The vertex
	 * buffers are then rebuilt at the new sizes, and the renderers are told to reload textures.
	 */
	static void UpdateSurface()
	{
		if (callUpdateSurface || KineticWallpaper.reloadwallpaper)
		{
			    OnSDCardMountReceiver.allowTextureLoadForSDMount = true;
		        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(KineticWallpaper.mContext);
			    Resources res = KineticWallpaper.mContext.getResources();    
				bg_fullscreen = prefs.getBoolean(res.getString(R.string.background_fullscreen), res.getBoolean(R.bool.default_background_fullscreen));
				boolean world_fullscreen = prefs.getBoolean(res.getString(R.string.world_fullscreen), res.getBoolean(R.bool.default_world_fullscreen));
				SetOldWorldCenter();
				SetHomescreenSize();
				Block.SetupWorld((int)HomescreenSize.x, (int)HomescreenSize.y, MyRenderer.fullscreen_width, MyRenderer.fullscreen_height, world_fullscreen);
			    SetupBGVertexBuffer();
			    SetupSystemBarVertexBuffer();
				MyRenderer.SetRenderersToLoadTextures();
		}
	}
	
	private static void SetOldWorldCenter()
	{
		old_world_center.set(Obj.obj_world.pos);
	}
	
	/**
	 * HomescreenSize comes from the display metrics. MyRenderer.fullscreen_* give the full size,
	 * and the difference between the two is the system-bar band.
	 */
	private static void SetHomescreenSize()
	{
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);	
		HomescreenSize.set(outMetrics.widthPixels, outMetrics.heightPixels);
	}
	
	/**
	 * Moves each object's position, anchor and velocity about the world centre by a quarter or
	 * half turn. Example, clockwise: old centre (360,640), new centre (640,360), block at
	 * (460,700) has offset (100,60) and moves to (700,260), and velocity (3,4) becomes (4,-3).
	 */
	public static void HandleBlockTranslation(int oc)
	{
		double new_world_center_x = Obj.obj_world.pos.x;
		double new_world_center_y = Obj.obj_world.pos.y;
		double oldvel_x;
		double oldvel_y;
		double old_ofs_x;
		double old_ofs_y;
		double old_anchor_ofs_x;
		double old_anchor_ofs_y;
		// A flip does not run UpdateSurface, so the old centre is taken from the current world and
		// the blocks are mirrored about that same point.
		if (oc == OC_FLIP)
		{
			SetOldWorldCenter();
		}
		Obj obj;
		int len = Obj.obj_list.size();
		for (int count=0; count < len; count++)
		{
			obj = Obj.obj_list.get(count);
			oldvel_x = obj.vel.x;  
			oldvel_y = obj.vel.y;
			old_ofs_x = obj.pos.x-old_world_center.x;
			old_ofs_y = obj.pos.y-old_world_center.y;
			old_anchor_ofs_x = obj.anchorPos.x-old_world_center.x;
			old_anchor_ofs_y = obj.anchorPos.y-old_world_center.y;
			switch (oc)
			{
				case OC_NONE:
					break;
				case OC_CLOCKWISE:
					obj.pos.x = new_world_center_x+old_ofs_y;
					obj.pos.y = (-1.0*old_ofs_x)+new_world_center_y;
					obj.anchorPos.x = new_world_center_x+old_anchor_ofs_y;	//Rotate orbit anchor point for block
					obj.anchorPos.y = (-1.0*old_anchor_ofs_x)+new_world_center_y;	//Rotate orbit anchor point for block
					obj.vel.x = oldvel_y;
					obj.vel.y = -1.0*oldvel_x;
					break;
				case OC_COUNTERCLOCKWISE:
					obj.pos.x = (-1.0*old_ofs_y)+new_world_center_x;
					obj.pos.y = new_world_center_y+old_ofs_x;
					obj.anchorPos.x = (-1.0*old_anchor_ofs_y)+new_world_center_x;	//Rotate orbit anchor point for block
					obj.anchorPos.y = new_world_center_y+old_anchor_ofs_x;	//Rotate orbit anchor point for block
					obj.vel.x = -1.0*oldvel_y;
					obj.vel.y = oldvel_x;
					break;
				case OC_FLIP:
					obj.pos.x = (-1.0*old_ofs_x)+new_world_center_x;
					obj.pos.y = (-1.0*old_ofs_y)+new_world_center_y;
					obj.anchorPos.x = (-1.0*old_anchor_ofs_x)+new_world_center_x;	//Rotate orbit anchor point for block
					obj.anchorPos.y = (-1.0*old_anchor_ofs_y)+new_world_center_y;	//Rotate orbit anchor point for block
					obj.vel.x = -1.0*oldvel_x;
					obj.vel.y = -1.0*oldvel_y;
					break;
			}
		}
	}

	/**
	 * Makes onCreateSurfaceHolder set up context, display, sensor and PhysicsHandler only once.
	 * Later calls, and the listeners they pass, are ignored.
	 */
	private static boolean wallpaperInitialized = false;
	
	/**
	 * Stores the context and display, registers the listener for accelerometer events at game
	 * rate, and sets reloadwallpaper so the next HandleSurfaceView does a full rebuild.
	 */
	public static void onCreateSurfaceHolder(Context context, SensorEventListener listener)
	{
		if (!wallpaperInitialized)
		{
			WallpaperPrefsActivity.SetDefaultPreset(context, false);
			mContext = context;
	        display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			KineticWallpaper.sensorManager = (SensorManager) KineticWallpaper.mContext.getSystemService(Context.SENSOR_SERVICE);
			KineticWallpaper.sensor_accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			
	        KineticWallpaper.sensorManager.registerListener(listener, KineticWallpaper.sensor_accelerometer, SensorManager.SENSOR_DELAY_GAME);
	        physicsHandler = new PhysicsHandler();
	        KineticWallpaper.reloadwallpaper = true;
	        wallpaperInitialized = true;
		}
	}
	
	/**
	 * Stops accelerometer delivery to the listener. sensorManager is set only by
	 * onCreateSurfaceHolder, so that method must have run first.
	 */
	public static void onPause(SensorEventListener listener)
    {
		KineticWallpaper.sensorManager.unregisterListener(listener);
    }
	
	public static void onResume(SensorEventListener listener)
    {
		// Asks Physics to correct objects that are out of bounds before re-registering the
		// listener at game rate.
		Physics.correct_out_of_bounds_objects = true;
		KineticWallpaper.sensorManager.registerListener(listener, KineticWallpaper.sensor_accelerometer, SensorManager.SENSOR_DELAY_GAME);		
    }
}
