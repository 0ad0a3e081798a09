/*
 * Runs the wallpaper on OpenGL ES 2. Each engine creates a GLSurfaceView that renders into the
 * engine's own surface, and a MyRenderer that adds itself to a shared list. Visibility changes
 * pause and resume both KineticWallpaper and the GL view. Touches go to TouchEvents, sensor
 * readings go into KineticWallpaper.screen_tilt, and both request a frame, so a view drawing only
 * on request still reacts. onDestroy takes the renderer out of the shared list and then ends the
 * GL thread.
 */
package org.zaldatia.kinetic_lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class KineticWallpaperService extends WallpaperService
{
	@Override
	public Engine onCreateEngine()
	{
		return new KineticEngine();
	}
	
	class KineticEngine extends Engine implements SensorEventListener
	{
		private WallpaperGLSurfaceView glSurfaceView;
		MyRenderer renderer;
		
		/**
		 * A GLSurfaceView that draws into the engine's surface instead of one of its own.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView
		{
			WallpaperGLSurfaceView(Context context)
			{
				super(context);
			}
			
			@Override
			public SurfaceHolder getHolder()
			{
				// GLSurfaceView takes its surface from getHolder(), so returning the engine's
				// holder points rendering at the wallpaper surface.
				return getSurfaceHolder();
			}
			
			void onDestroy()
			{
				// Ends the GL thread.
				super.onDetachedFromWindow();
			}
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			KineticWallpaper.onCreateSurfaceHolder(KineticWallpaperService.this, this);
			// Without this call the engine receives no onTouchEvent calls.
			setTouchEventsEnabled(true);
			
			glSurfaceView = new WallpaperGLSurfaceView(KineticWallpaperService.this);
			// GLSurfaceView requires the client version and config chooser to be set before
			// setRenderer, which starts the GL thread, so these calls must come first.
			glSurfaceView.setEGLContextClientVersion(2);
			// RGB 888 with a 16 bit depth buffer for 3D blocks.
			glSurfaceView.setEGLConfigChooser(8, 8, 8, 0, 16, 0);
			renderer = new MyRenderer(glSurfaceView);
			glSurfaceView.setRenderer(renderer);
		}
		
		@Override
		public void onVisibilityChanged(boolean visible)
		{
			if (visible)
			{
				KineticWallpaper.onResume(this);
				glSurfaceView.onResume();
			}
			else
			{
				KineticWallpaper.onPause(this);
				glSurfaceView.onPause();
			}
		}
		
		@Override
		public void onTouchEvent(MotionEvent event)
		{
			TouchEvents.onTouchEvent(event);
			// This request matters when the view renders only on request; when rendering
			// continuously it has no visible effect.
			glSurfaceView.requestRender();
		}
		
		@Override
		public void onDestroy()
		{
			super.onDestroy();
			// Once removed, SetRenderersToLoadTextures no longer flags this renderer.
			MyRenderer.renderers.remove(renderer);
			glSurfaceView.onDestroy();
		}
		
		public void onSensorChanged(SensorEvent event)
		{
			// Only the first two axes are compared, so a change in the third value alone requests
			// no frame.
			if ((event.values[0] != KineticWallpaper.screen_tilt.x) || (event.values[1] != KineticWallpaper.screen_tilt.y))
			{
				KineticWallpaper.screen_tilt.set(event.values[0], event.values[1]);
				glSurfaceView.requestRender();
			}
		}
		
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	}
}
