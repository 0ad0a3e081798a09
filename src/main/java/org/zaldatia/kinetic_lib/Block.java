package org.zaldatia.kinetic_lib;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.zaldatia.physics_lib.Coord;
import org.zaldatia.physics_lib.Obj;

public class Block extends Obj
{
	// Shades of the sides of a 3D block, as a share of the block color.
	private static final float SHADE_TOP_BOTTOM = 0.8f;
	private static final float SHADE_LEFT_RIGHT = 0.6f;
	
	public int color;
	
	/**
	 * Vertices of 7 floats (X, Y, Z, R, G, B, A) around the block's centre, in faces of 6
	 * vertices each.
	 */
	FloatBuffer vertex_buffer;
	
	/**
	 * A square of width x height, or with blocks_are_3d a cube of that depth showing the face
	 * towards the viewer and its four sides.
	 */
	public void Initialize_Square()
	{
		float x = (float)(width*0.5);
		float y = (float)(height*0.5);
		if (!KineticWallpaper.blocks_are_3d)
		{
			vertex_buffer = ByteBuffer.allocateDirect(6 * 7 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			PutFace(-x, -y, 0,  -x, y, 0,  x, -y, 0,  x, y, 0,  1.0f);
		}
		else
		{
			// z_front is the side towards the viewer (larger z), z_back the side away from it.
			float z_front;
			float z_back;
			if (KineticWallpaper.block_z_align == KineticWallpaper.BLOCK_Z_ALIGN_FRONT)
			{
				z_front = (float)depth;
				z_back = 0f;
			}
			else if (KineticWallpaper.block_z_align == KineticWallpaper.BLOCK_Z_ALIGN_BACK)
			{
				z_front = 0f;
				z_back = (float)-depth;
			}
			else
			{
				z_front = (float)(depth*0.5);
				z_back = (float)(depth*-0.5);
			}
			vertex_buffer = ByteBuffer.allocateDirect(5 * 6 * 7 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
			PutFace(-x, -y, z_front,  -x, y, z_front,  x, -y, z_front,  x, y, z_front,  1.0f);			//Face towards the viewer
			PutFace(-x, -y, z_back,  -x, -y, z_front,  x, -y, z_back,  x, -y, z_front,  SHADE_TOP_BOTTOM);	//Top side
			PutFace(-x, y, z_front,  -x, y, z_back,  x, y, z_front,  x, y, z_back,  SHADE_TOP_BOTTOM);		//Bottom side
			PutFace(-x, -y, z_back,  -x, y, z_back,  -x, -y, z_front,  -x, y, z_front,  SHADE_LEFT_RIGHT);	//Left side
			PutFace(x, -y, z_front,  x, y, z_front,  x, -y, z_back,  x, y, z_back,  SHADE_LEFT_RIGHT);		//Right side
		}
		vertex_buffer.position(0);
	}
	
	/**
	 * Puts one face as two triangles in the pattern (0,0),(0,1),(1,0),(0,1),(1,1),(1,0), the
	 * corners given in the order (0,0),(0,1),(1,0),(1,1), so the texture coordinates of the
	 * background quads fit it too. The color channels are multiplied by shade, alpha is kept.
	 */
	private void PutFace(float x00, float y00, float z00, float x01, float y01, float z01, float x10, float y10, float z10, float x11, float y11, float z11, float shade)
	{
		float R = Color.red(color)/255.0f*shade;
		float G = Color.green(color)/255.0f*shade;
		float B = Color.blue(color)/255.0f*shade;
		float A = Color.alpha(color)/255.0f;
		float[] VerticesData =   { 
                                   x00, y00, z00,   R, G, B, A,
                                   x01, y01, z01,   R, G, B, A,
                                   x10, y10, z10,   R, G, B, A,
                                   x01, y01, z01,   R, G, B, A,
                                   x11, y11, z11,   R, G, B, A,
                                   x10, y10, z10,   R, G, B, A
			                };
		vertex_buffer.put(VerticesData);
	}
	
	/**
	 * The world is the full screen, centred at (0,0), or the home screen area. The system bars
	 * lie at the bottom or right, so the home area is the top-left part of the full screen.
	 * Example: home 1080x1800 of a full 1080x1920 screen gives a world centred at (0,-60).
	 */
	public static void SetupWorld(int homeWidth, int homeHeight, int fullWidth, int fullHeight, boolean world_fullscreen)
	{
		Coord pos = new Coord();
		Coord size = new Coord();
		if (world_fullscreen)
		{
			size.set(fullWidth, fullHeight);
		}
		else
		{
			pos.set((homeWidth-fullWidth)*0.5, (homeHeight-fullHeight)*0.5);
			size.set(homeWidth, homeHeight);
		}
		Obj.SetupWorld(pos, size);
	}
}
