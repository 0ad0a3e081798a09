package org.zaldatia.kinetic_lib;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.zaldatia.physics_lib.Clock;
import org.zaldatia.physics_lib.Obj;

/**
 * Draws the wallpaper in pixels with the origin at the screen centre and y down. Each renderer has
 * its own GL context, so each loads its own textures.
 */
public class MyRenderer implements GLSurfaceView.Renderer
{
	private static final int TEXTURE_NONE = 0;
	private static final int TEXTURE_BACKGROUND = 1;
	private static final int TEXTURE_BLOCK = 2;
	
	public static int fullscreen_width, fullscreen_height;
	public static boolean screensize_set = false;
	
	/**
	 * Every live renderer; the engine removes its own when it is destroyed.
	 */
	static final List<MyRenderer> renderers = new CopyOnWriteArrayList<MyRenderer>();
	
	/**
	 * Texture coordinates in the pattern of the vertex buffers' quads, once for each of the up to
	 * five faces of a block.
	 */
	private static final FloatBuffer texcoord_buffer;
	static
	{
		float[] face = { 0f, 0f,  0f, 1f,  1f, 0f,  0f, 1f,  1f, 1f,  1f, 0f };
		texcoord_buffer = ByteBuffer.allocateDirect(5 * face.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (int i=0; i < 5; i++)
		{
			texcoord_buffer.put(face);
		}
		texcoord_buffer.position(0);
	}
	
	private final GLSurfaceView view;
	private int rendermode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	boolean loadTextures = true;
	
	private int mvp_matrix_handle;
	private int texture_handle;
	private int position_handle;
	private int color_handle;
	private int texcoord_handle;
	private int[] textures = new int[3];
	
	private float[] viewprojection_matrix = new float[16];
	private float[] mvp_matrix = new float[16];
	
	public MyRenderer(GLSurfaceView view)
	{
		this.view = view;
		renderers.add(this);
	}
	
	/**
	 * Every renderer loads its textures again on its next frame.
	 */
	public static void SetRenderersToLoadTextures()
	{
		for (MyRenderer renderer : renderers)
		{
			renderer.loadTextures = true;
		}
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, LoadShader(GLES20.GL_VERTEX_SHADER, R.raw.vertex_shader_0));
		GLES20.glAttachShader(program, LoadShader(GLES20.GL_FRAGMENT_SHADER, R.raw.fragment_shader_0));
		GLES20.glLinkProgram(program);
		GLES20.glUseProgram(program);
		
		mvp_matrix_handle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
		texture_handle = GLES20.glGetUniformLocation(program, "u_Texture");
		position_handle = GLES20.glGetAttribLocation(program, "a_Position");
		color_handle = GLES20.glGetAttribLocation(program, "a_Color");
		texcoord_handle = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
		GLES20.glEnableVertexAttribArray(position_handle);
		GLES20.glEnableVertexAttribArray(color_handle);
		GLES20.glEnableVertexAttribArray(texcoord_handle);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glUniform1i(texture_handle, 0);
		GLES20.glGenTextures(3, textures, 0);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		// A new context has no textures yet.
		loadTextures = true;
	}
	
	private int LoadShader(int type, int resId)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, Tools.readTextFileFromRawResource(KineticWallpaper.mContext, resId));
		GLES20.glCompileShader(shader);
		return shader;
	}
	
	/**
	 * The eye is on the z axis at D = the longer screen side, looking at the screen plane, and the
	 * frustum is chosen so that at z = 0 the view spans -w/2..w/2 and -h/2..h/2 with y down: a
	 * block at z = 0 lands on the same pixels as without perspective. The near plane is at D/10,
	 * where the frustum spans a tenth of the screen.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		GLES20.glViewport(0, 0, width, height);
		fullscreen_width = width;
		fullscreen_height = height;
		
		float D = Math.max(width, height);
		float[] projection_matrix = new float[16];
		float[] view_matrix = new float[16];
		// Bottom and top are swapped so that y grows downwards.
		Matrix.frustumM(projection_matrix, 0, width*-0.05f, width*0.05f, height*0.05f, height*-0.05f, D*0.1f, D*3f);
		Matrix.setLookAtM(view_matrix, 0, 0f, 0f, D, 0f, 0f, 0f, 0f, 1f, 0f);
		Matrix.multiplyMM(viewprojection_matrix, 0, projection_matrix, 0, view_matrix, 0);
		screensize_set = true;
	}
	
	public void onDrawFrame(GL10 gl)
	{
		// With max_fps the clock may hold this frame back; it is still drawn, but nothing moves.
		boolean frameAdvanced = Clock.AdvanceFrame();
		KineticWallpaper.HandleSurfaceView();
		if (loadTextures)
		{
			LoadTextures();
		}
		if (frameAdvanced)
		{
			TouchEvents.handleTouchEvents();
			KineticWallpaper.physicsHandler.Move();
		}
		
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		texcoord_buffer.position(0);
		GLES20.glVertexAttribPointer(texcoord_handle, 2, GLES20.GL_FLOAT, false, 0, texcoord_buffer);
		
		if (KineticWallpaper.bgimage_enabled)
		{
			Draw(KineticWallpaper.bgimage_vertex_buffer, KineticWallpaper.bgpos_x, KineticWallpaper.bgpos_y, textures[TEXTURE_BACKGROUND]);
		}
		else
		{
			Draw(KineticWallpaper.bg_vertex_buffer, fullscreen_width*-0.5f, fullscreen_height*-0.5f, textures[TEXTURE_NONE]);
		}
		
		if (KineticWallpaper.blocks_are_transparent)
		{
			GLES20.glEnable(GLES20.GL_BLEND);
		}
		if (KineticWallpaper.blocks_are_3d)
		{
			GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		}
		int blocktexture = textures[KineticWallpaper.blockimage_enabled ? TEXTURE_BLOCK : TEXTURE_NONE];
		boolean moved = false;
		Obj obj;
		int len = Obj.obj_list.size();
		for (int count=0; count < len; count++)
		{
			obj = Obj.obj_list.get(count);
			Draw(((Block)obj).vertex_buffer, (float)obj.pos.x, (float)obj.pos.y, blocktexture);
			if (obj.movement.x != 0 || obj.movement.y != 0)
			{
				moved = true;
			}
		}
		GLES20.glDisable(GLES20.GL_BLEND);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		
		if (!KineticWallpaper.bg_fullscreen)
		{
			Draw(KineticWallpaper.sb_vertex_buffer, KineticWallpaper.sbpos_x, KineticWallpaper.sbpos_y, textures[TEXTURE_NONE]);
		}
		
		// Battery saving draws only when asked to: this renderer asks for the next frame while
		// blocks move, and the engine asks on a touch or a tilt change.
		int mode = KineticWallpaper.battery_save_mode_enabled ? GLSurfaceView.RENDERMODE_WHEN_DIRTY : GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		if (mode != rendermode)
		{
			rendermode = mode;
			view.setRenderMode(mode);
		}
		if (KineticWallpaper.battery_save_mode_enabled && moved)
		{
			view.requestRender();
		}
	}
	
	/**
	 * The bitmaps are made again for the current settings and screen, then uploaded; the null
	 * texture always, the images only when enabled.
	 */
	private void LoadTextures()
	{
		loadTextures = false;
		KineticWallpaper.LoadBackgroundImage();
		KineticWallpaper.LoadBlockImage();
		KineticWallpaper.LoadNullImage();
		LoadTexture(textures[TEXTURE_NONE], KineticWallpaper.notex_bitmap);
		if (KineticWallpaper.bgimage_enabled)
		{
			LoadTexture(textures[TEXTURE_BACKGROUND], KineticWallpaper.bgimage_bitmap);
		}
		if (KineticWallpaper.blockimage_enabled)
		{
			LoadTexture(textures[TEXTURE_BLOCK], KineticWallpaper.blockimage_bitmap);
		}
	}
	
	private void LoadTexture(int texture, Bitmap bitmap)
	{
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		// Images of any size need clamping and no mipmaps in GL ES 2.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
	}
	
	/**
	 * Draws a buffer of 7-float vertices (X, Y, Z, R, G, B, A) with its origin at (x, y).
	 */
	private void Draw(FloatBuffer vertex_buffer, float x, float y, int texture)
	{
		Matrix.translateM(mvp_matrix, 0, viewprojection_matrix, 0, x, y, 0f);
		GLES20.glUniformMatrix4fv(mvp_matrix_handle, 1, false, mvp_matrix, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		vertex_buffer.position(0);
		GLES20.glVertexAttribPointer(position_handle, 3, GLES20.GL_FLOAT, false, 7 * 4, vertex_buffer);
		vertex_buffer.position(3);
		GLES20.glVertexAttribPointer(color_handle, 4, GLES20.GL_FLOAT, false, 7 * 4, vertex_buffer);
		vertex_buffer.position(0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertex_buffer.capacity() / 7);
	}
}
