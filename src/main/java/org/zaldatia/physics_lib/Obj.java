package org.zaldatia.physics_lib;

import java.util.ArrayList;
import java.util.List;

public class Obj
{
	
	public Coord		anchorPos			= new Coord();					// Local position
	public double		width				= 20;							// Width of Physics Object
	public double		height				= 20;							// Height of Physics Object
	public double		depth				= 20;
	public double		density				= 1;							// Density of Physics Object
	public boolean		ismobile			= false;
	public boolean		inverted			= false;
	public Coord		pos					= new Coord();					// Location of Physics Object
	public Coord		vel					= new Coord();					// Velocity of Physics Object
	public Coord		movement			= new Coord();					// Movement delta
	public Coord		jitter_ofs			= new Coord();					// Current jitter offset
	public double		jitter_time			= 0;							// Time since start of jitter effect
	public int			slide_state			= 0;							// Current slide mode
	public boolean		out_of_bounds		= false;						// If true, this object has gone outside the Physics World
	public Coord		frameforce			= new Coord();					// Force accumulated for the current frame
	public Coord		kinetic_vel_transfer= new Coord();
	
	/**
	 * World object; SetupWorld marks it inverted.
	 */
	public static Obj	obj_world			= new Obj();
	public static List<Obj> obj_list = new ArrayList<Obj>();
	
	public void clear() {
		
	}
	
	public static void ClearObjects() {
		final int len = obj_list.size();
		// Each object's clear() runs before the list is emptied.
		for (int i = 0; i < len; i++) {
			obj_list.get(i).clear();
		}
		obj_list.clear();
	}
	
	public static void SetupWorld(final Coord wPos, final Coord wSize) {
		Obj.obj_world.inverted = true;
		Obj.obj_world.pos.set(wPos);
		Obj.obj_world.width = wSize.x;
		Obj.obj_world.height = wSize.y;
		
		// The root is built on the first call; later calls clear and reuse it.
		if (Quadtree.root == null) {
			Quadtree.root = new Quadtree(0, wPos, wSize);
		} else {
			Quadtree.root.clear();
			Quadtree.root.SetValues (0, wPos, wSize);
		}
	}
	
	public void addConstantForce (final Coord force) {
		frameforce.add (force);
	}
	
	public void addBurstForce (final Coord force) {
		// Adds the force scaled, leaving the caller's vector as it is. At frametime 1/120 and
		// target_fps 60 the factor is 2. With frametime 0, as before the first AdvanceFrame, the
		// frame counts as one at target_fps, and the factor is 1.
		double scale = Clock.frametime > 0 ? 1.0 / (Clock.frametime * Clock.target_fps) : 1.0;
		frameforce.x += force.x * scale;
		frameforce.y += force.y * scale;
	}
	
}
