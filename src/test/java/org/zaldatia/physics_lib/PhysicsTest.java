/*
 * Checks the physics library one rule at a time on a small world of blocks. Before each test,
 * setUp clears the object list, sets the world size and switches forces and limits off, so a
 * test's own settings are the only ones in effect. Blocks come from block, which also adds them to
 * the shared object list.
 */
package org.zaldatia.physics_lib;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The physics rules the wallpaper's blocks rest on, in plain Java. */
public class PhysicsTest
{
	private final Physics physics = new Physics();

	/**
	 * Settings are static and shared, so every test starts from here: elasticity stays 0.5 and a
	 * frame lasts 1/60 s.
	 */
	@Before
	public void setUp()
	{
		Coord pos = new Coord();
		Coord size = new Coord();
		size.set(1000, 1000);
		Obj.SetupWorld(pos, size);
		Obj.ClearObjects();
		Physics.gravity_magnitude = 0;
		Physics.atmospheric_density = 0;
		Physics.atmospheric_drag = 0;
		Physics.elasticity = 0.5;
		Physics.friction = 0;
		Physics.random_bounce_angle = 0;
		Physics.jitter = 0;
		Physics.tether_force = 0;
		Physics.maxspeed_enabled = false;
		Physics.correct_out_of_bounds_objects = false;
		Physics.skipmoveTime = 0;
		Clock.max_fps = 0;
		Clock.time = 1;
		Clock.frametime = 1.0 / 60;
	}

	private static Obj block(double x, double y, double vel_x)
	{
		Obj obj = new Obj();
		obj.ismobile = true;
		obj.pos.set(x, y);
		obj.anchorPos.set(obj.pos);
		obj.vel.set(vel_x, 0);
		Obj.obj_list.add(obj);
		return obj;
	}

	@Test
	public void collisionsStopABlockAtTheOtherAndPushIt()
	{
		// At 6000 per second over a 1/60 frame the block moves 100, from -100 to 0; with
		// collisions on it stops at -20 and hands motion to the other block.
		Obj moving = block(-100, 0, 6000);
		Obj still = block(0, 0, 0);
		Physics.collisions_enabled = true;
		physics.Move();
		assertEquals(-20, moving.pos.x, 0.01);
		assertTrue(still.vel.x > 0);

		moving.pos.set(-100, 0);
		moving.vel.set(6000, 0);
		Physics.collisions_enabled = false;
		physics.Move();
		assertEquals(0, moving.pos.x, 0.01);
	}

	@Test
	public void worldEdgeBouncesBlockBackInside()
	{
		// The same 100-unit step would reach 550; the edge holds it at 490 and reverses its
		// velocity.
		Obj obj = block(450, 0, 6000);
		physics.Move();
		assertEquals(490, obj.pos.x, 0.01);
		assertTrue(obj.vel.x < 0);
	}

	@Test
	public void blocksLighterThanTheAtmosphereRise()
	{
		Obj light = block(-200, 0, 0);
		light.density = 0.5;
		Obj heavy = block(200, 0, 0);
		heavy.density = 3;
		Physics.world_gravity.set(0, 1);
		Physics.gravity_magnitude = 10;
		Physics.atmospheric_density = 1;
		physics.Move();
		// Only the block less dense than the atmosphere gains negative, upward velocity.
		assertEquals(-10, light.vel.y, 1e-9);
		assertEquals(20, heavy.vel.y, 1e-9);
	}

	@Test
	public void clockHoldsFramesBackAtMaxFpsAndCapsLongFrames() throws Exception
	{
		Clock.InitializeClock();
		Thread.sleep(100);
		// A 100 ms frame is cut to 2/60 s; at one frame per second, an immediate second call is
		// refused.
		assertTrue(Clock.AdvanceFrame());
		assertEquals(2.0 / 60, Clock.frametime, 1e-9);
		Clock.max_fps = 1;
		assertTrue(Clock.AdvanceFrame());
		assertFalse(Clock.AdvanceFrame());
	}

	@Test
	public void burstForceLeavesTheCallersVectorAndStaysFiniteBeforeTheFirstFrame()
	{
		Obj obj = block(0, 0, 0);
		Coord force = new Coord();
		force.set(3, 0);
		Clock.frametime = 1.0 / 120;
		// Two bursts of 3 at 1/120 s add 6 each, while the caller's vector stays 3.
		obj.addBurstForce(force);
		obj.addBurstForce(force);
		assertEquals(3, force.x, 0);
		assertEquals(12, obj.frameforce.x, 1e-9);
		// A zero frametime must still give a finite force.
		Clock.frametime = 0;
		obj.addBurstForce(force);
		assertFalse(Double.isInfinite(obj.frameforce.x) || Double.isNaN(obj.frameforce.x));
	}

	@Test
	public void retrieveFindsEveryNeighbourPastFiveHundred()
	{
		for (int i = 0; i < 600; i++)
		{
			// 20 columns 20 apart by 30 rows 10 apart keeps all 600 blocks close to the first one.
			Quadtree.root.insert(block(-400 + (i % 20) * 20, -320 + (i / 20) * 10, 0));
		}
		// The second pass checks that a repeated retrieve still finds all 600.
		for (int pass = 0; pass < 2; pass++)
		{
			Quadtree.root.retrieve(Obj.obj_list.get(0));
			int found = 0;
			// The result array ends at its first null or at its length.
			while (found < Quadtree.local_obj_list.length && Quadtree.local_obj_list[found] != null)
			{
				found++;
			}
			assertEquals(600, found);
		}
	}
}
