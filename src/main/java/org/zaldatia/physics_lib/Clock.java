package org.zaldatia.physics_lib;

public class Clock
{
	private static double	system_time;			// System time
	private static double	system_time_lastframe;	// System time of last frame
	public static double	system_frametime;		// System time since last frame was rendered
	
	public static double	nextframe_time				= 0;
	public static int		max_fps						= 0;
	public static float		target_fps					= 60;
	public static double	time, frametime;
	
	public static void InitializeClock ()
	{
		system_time = GetSystemTimeInSeconds ();
		// Only differences of nanoTime mean anything, so the first frametime is measured from this
		// call.
		system_time_lastframe = Clock.system_time;
		Clock.time = 0;
		Clock.nextframe_time = 0;
		Physics.tether_delay_time = 0;
	}
	
	public static boolean AdvanceFrame ()
	{
		system_time = GetSystemTimeInSeconds ();
		
		if (max_fps > 0) {
			// Don't advance time at all until it's time to advance
			if (system_time < nextframe_time) {
				return false;
			}
			
			// The next deadline counts from this call, not from the previous deadline, so late
			// frames push later ones back instead of catching up.
			nextframe_time = system_time + 1.0 / max_fps;
		}
		
		
		system_frametime = system_time - system_time_lastframe;
		system_time_lastframe = system_time;
		
		double maxfpsforframe = max_fps;
		if (maxfpsforframe == 0.0) {
			maxfpsforframe = target_fps;
		}
		
		// With max_fps 0 and target_fps 60 the cap is 2/60 ≈ 0.033 s, so a 0.5 s stall advances
		// time by only 0.033 s.
		frametime = Math.min (system_frametime, 2.0 / maxfpsforframe);	// Limit frametime to two frames at the frame rate
		time += frametime;
		
		return true;
	}
	
	private static double GetSystemTimeInSeconds ()
	{
		return System.nanoTime () * 1E-9;
	}
	
}
