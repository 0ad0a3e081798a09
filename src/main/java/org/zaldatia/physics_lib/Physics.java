package org.zaldatia.physics_lib;

import java.util.Random;

public class Physics {
	private static final int SLIDE_STATE_NOT = 0;
	private static final int SLIDE_STATE_BEGIN = 1;
	private static final int SLIDE_STATE_SLIDE = 2;
	
	public static boolean maxspeed_enabled = false;
	public static boolean collisions_enabled;
	public static double maxspeed = 0;
	public static double jitter_time_range_min = 0;
	public static double jitter_time_range_max = 0;
	public static double elasticity = 0;
	public static double tether_force = 0;
	public static double tether_delay = 0;
	public static double jitter = 0;
	public static double friction = 0;
	public static int random_bounce_angle = 0;
	
	public static boolean jitter_time_changed = false;
	
	public static Coord world_gravity = new Coord();
	public static double gravity_magnitude = 0;
	
	public static double atmospheric_density = 0;
	public static double atmospheric_drag = 0;
	
	public static boolean correct_out_of_bounds_objects = false;
	
	public static double skipmoveTime = 0;
	/**
	 * This is both the gap kept from surfaces and the smallest move that counts as movement.
	 */
	public static final double collision_buffer = 0.001;
	
	public static double tether_force_scale = 0.1;
	public static double elasticity_scale = 0.01;
	public static double friction_scale = 10;
	public static double jitter_scale = 10;
	public static double maxspeed_scale = 100;
	
	/**
	 * Multiplies in place, so a second call scales again. Example: friction 0.5 becomes 5.
	 */
	public static void ScaleValues() {
		tether_force = tether_force * tether_force_scale;
		elasticity = elasticity * elasticity_scale;
		friction = friction * friction_scale;
		jitter = jitter * jitter_scale;
		maxspeed = maxspeed * maxspeed_scale;
	}
	
	private static Obj collision_object;
	private static final Coord collision_targetpos = new Coord();
	private static boolean collision = false;
	private static int collision_face = 0;
	
	public static boolean tether_is_suspended = false;
	public static double tether_delay_time = 0;
	
	private static Random r = new Random();
	
	/**
	 * These scratch vectors are shared by all calls, so the physics methods must not run
	 * concurrently.
	 */
	private static Coord coord_ofs = new Coord();
	private static Coord tether_vel = new Coord();
	private static Coord oldpos = new Coord();
	
	private static Coord existing_tether_vel = new Coord();
	private static Coord predictedvel = new Coord();
	private static Coord subtractvel = new Coord();
	private static Coord correctionVel = new Coord();
	private static Coord movedist = new Coord();
	private static Coord dist_ofs = new Coord();
	
	private static Coord surface_normal = new Coord();
    private static Coord reflection_vel = new Coord();
    
    private static Coord bounce_vel = new Coord();
    private static Coord slide_vel = new Coord();
    private static Coord transfer_bounce_vel = new Coord();
    private static Coord transfer_slide_vel = new Coord();
    
    private static Coord friction_normal = new Coord();
    private static Coord relative_slide_vel = new Coord();
    private static Coord platform_slide_vel = new Coord();
    
    private static Coord objA_lineStart = new Coord();
    private static Coord objA_lineEnd = new Coord();
    private static Coord objB_lineStart = new Coord();
    private static Coord objB_lineEnd = new Coord();
    
	private static Coord targetpos = new Coord();
	private static Coord ofs = new Coord();
	private static Coord original_ofs = new Coord();
	private static Coord collision_ofs = new Coord();
	private static Coord line_intersection = new Coord();
	
	private static boolean line_intersectwithinlines;
	private static double frametime_to_target_frametime_ratio;
	private static boolean obj_moved;
	private static int slide_state;
	
	public void postMove(Obj o) {
	}
	
	public void Move() {
		if (Clock.time < skipmoveTime) {
			return;
		} else if (Quadtree.root == null) {
			return;
		}
		skipmoveTime = 0;
		
		frametime_to_target_frametime_ratio = 1;
		if (Clock.max_fps != 0) {
			// Example: target_fps 60 and max_fps 30 give 2, doubling each frame's forces. max_fps
			// above 60 counts as 60.
			frametime_to_target_frametime_ratio = Clock.target_fps / Math.min(60, Clock.max_fps);
		}
		
		int len = Obj.obj_list.size();
		
		for (int count = 0; count < len; count++) {
			Obj obj = Obj.obj_list.get(count);
			
			obj.frameforce.set(0, 0);
			subtractvel.set(0, 0);
			
			// A corrected object skips every other force this frame.
			if ((correct_out_of_bounds_objects || obj.out_of_bounds) && CorrectOutOfBoundsObject(obj)) {
				continue;
			}
			
			double gravity_scale;
			if (gravity_magnitude != 0) {
				obj.frameforce.set(Physics.world_gravity.x, Physics.world_gravity.y);
				obj.frameforce.scale(gravity_magnitude);

				if (atmospheric_density == 0) {
					gravity_scale = obj.density;
				} else {
					if (obj.density >= atmospheric_density) {
						// Example with atmosphere 1: density 3 gives 2, 0.5 gives -1, and an equal
						// density gives 0 (floats). Density 0 takes the fixed -999, which avoids
						// dividing by zero.
						gravity_scale = obj.density / atmospheric_density - 1;
					} else if (obj.density == 0) {
						gravity_scale = -999;
					} else {
						gravity_scale = (atmospheric_density / obj.density - 1) * -1;
					}
				}
				//a zero atmospheric density is a vacuum, where the object's density
				//scales the gravity directly. otherwise the ratio between the object's
				//density and the atmosphere's sets the scale, and objects less dense
				//than the atmosphere fall up.
				
				obj.frameforce.scale(gravity_scale);
			}
			
			if (jitter_time_changed) {
				// Zeroing forces a new jitter direction on the next check for each object.
				obj.jitter_time = 0;
			}
			if (jitter > 0) {
				if (Clock.time >= obj.jitter_time) {
					double dir = r.nextDouble() * Math.PI * 2;
					obj.jitter_ofs.x = Math.cos(dir);
					obj.jitter_ofs.y = Math.sin(dir);
					obj.jitter_ofs.scale(jitter);
					
					obj.jitter_time = Clock.time + r.nextDouble() * (jitter_time_range_max - jitter_time_range_min) + jitter_time_range_min;
				}
				obj.frameforce.add(obj.jitter_ofs);
			}
			
			if (tether_force > 0) {
				if (!tether_is_suspended) {
					// tether_delay_time is shared, so the delay holds back every object's tether
					// at once.
					if (Clock.time >= tether_delay_time) {
						tether_delay_time = 0;
						
						coord_ofs.equals_subtract(obj.anchorPos, obj.pos);
						
						double dist_to_anchor = Geometry.GetCoordLength(coord_ofs);
						if (dist_to_anchor > 0) {
							predictedvel.set(obj.vel);
							predictedvel.add(obj.frameforce);
							
							//apply any friction before acceleration
							subtractvel.set(predictedvel);
							// min caps the cancelled share at the full predicted velocity.
							subtractvel.scale(Math.min(1, 1 - elasticity));
							obj.frameforce.subtract(subtractvel);
							predictedvel.subtract(subtractvel);
							
							tether_vel.set(coord_ofs);
							tether_vel.normalize();
							// The first bound is 90% of the speed that would reach the anchor this
							// frame, which keeps it from overshooting. Example: distance 10, ratio
							// 1, frametime 0.1 gives 90, and tether_force 0.5 gives 5.
							tether_vel.scale(Math.min(
									dist_to_anchor / frametime_to_target_frametime_ratio / Clock.frametime * 0.9,
									tether_force * dist_to_anchor
							));
							
							//take the part of the predicted velocity that already heads
							//along the tether, and only add the rest of the tether force
							existing_tether_vel.set(Geometry.GetNormalMagnitude(predictedvel, tether_vel));
							if (Geometry.GetAngleDifference_Abs(
									Geometry.GetOffsetAngle(tether_vel), 
									Geometry.GetOffsetAngle(existing_tether_vel)
							) < 90) {
								// Only the part of the tether already supplied is removed, never
								// more than the tether itself.
								double existing_dist = Geometry.GetCoordLength(existing_tether_vel);
								existing_dist = Math.min(existing_dist, Geometry.GetCoordLength(tether_vel));
								existing_tether_vel.normalize();
								existing_tether_vel.scale(existing_dist);
								tether_vel.subtract(existing_tether_vel);
							}
							
							obj.frameforce.add(tether_vel);
						}
					}
				}
			}
			
			if (atmospheric_drag > 0) {
				friction_normal.set(obj.vel);
				friction_normal.normalize();
				
				friction_normal.scale(
						Math.min(Geometry.GetCoordLength(obj.vel), atmospheric_drag) * -1
				);
				
				obj.frameforce.add(friction_normal);
			}
			
			// The frame-rate ratio is applied once, after every force is summed.
			obj.frameforce.scale(frametime_to_target_frametime_ratio);
			obj.vel.add(obj.frameforce);
			
			postMove(obj);
			
			if (maxspeed_enabled) {
				if (Geometry.GetCoordLength(obj.vel) > maxspeed) {
					obj.vel.normalize();
					obj.vel.scale(maxspeed);
				}
			}
		}
		
		// The tree is rebuilt every frame, and it stays empty when collisions are disabled.
		Quadtree.root.clear();
		if (collisions_enabled) {
			for (int count = 0; count < len; count++) {
				Quadtree.root.insert(Obj.obj_list.get(count));
			}
		}
		
		for (int count = 0; count < len; count++) {
			Obj obj = Obj.obj_list.get(count);
			
			if (collisions_enabled) {
				Quadtree.root.retrieve(obj);
			}
			
			oldpos.set(obj.pos);
			Collide(obj);
			// Displacement per second actually achieved. Platform friction reads it, and objects
			// earlier in the list already show this frame's value.
			obj.movement.equals_subtract(obj.pos, oldpos);
			obj.movement.scale(1.0 / Clock.frametime);
			
			slide_state = SLIDE_STATE_NOT;
			if (obj.kinetic_vel_transfer.x != 0 || obj.kinetic_vel_transfer.y != 0) {
				obj.frameforce.add(obj.kinetic_vel_transfer);
				obj.vel.add(obj.kinetic_vel_transfer);
				obj.kinetic_vel_transfer.set(0, 0);
			}
		}
		
		jitter_time_changed = false;
		correct_out_of_bounds_objects = false;
		
		ClearCollisionValues();
	}
	
	/**
	 * Returns true when the centre lies outside the world inset by half the object's size.
	 * Velocity is then set to 100 toward the inside on each offending axis and to 0 on the other
	 * axis. out_of_bounds keeps the check running every frame until the object is back inside.
	 */
	private static boolean CorrectOutOfBoundsObject(Obj obj) {
		boolean corrected = true;
		
		boolean corrected_x = false;
		boolean corrected_y = false;
		
		correctionVel.set(0, 0);
		
		for (int vertex_count = 0; vertex_count < 4; vertex_count++) {
			if (!corrected_x) {
				if (obj.pos.x > (Obj.obj_world.pos.x + Obj.obj_world.width * 0.5 - obj.width * 0.5)) {
					correctionVel.x = -100;
					corrected_x = true;
				} else if (obj.pos.x < (Obj.obj_world.pos.x - Obj.obj_world.width * 0.5 + obj.width * 0.5)) {
					correctionVel.x = 100;
					corrected_x = true;
				}
			}
			
			if (!corrected_y) {
				if (obj.pos.y > (Obj.obj_world.pos.y + Obj.obj_world.height * 0.5 - obj.height * 0.5)) {
					correctionVel.y = -100;
					corrected_y = true;
				} else if (obj.pos.y < (Obj.obj_world.pos.y - Obj.obj_world.height * 0.5 + obj.height * 0.5)) {
					correctionVel.y = 100;
					corrected_y = true;
				}
			}
			
			if (corrected_x && corrected_y) {
				break;
			}
		}
		
		if (!corrected_x && !corrected_y) {
			obj.out_of_bounds = false;
			corrected = false;
		} else {
			obj.out_of_bounds = true;
			obj.frameforce.set(correctionVel);
			obj.vel.set(correctionVel);
		}
		
		return corrected;
	}
	
	private static void ClearCollisionValues() {
		collision = false;
		collision_object = null;
	}
	
	private static void Collide(Obj objA) {
		// A motionless object returns before any state is cleared or collision tested.
		if (objA.vel.x == 0 && objA.vel.y == 0) {
			return;
		}
		
		ClearCollisionValues();
		
		movedist.set(objA.vel);
		movedist.scale(Clock.frametime);
		
		collision_targetpos.x = objA.pos.x + movedist.x;
		collision_targetpos.y = objA.pos.y + movedist.y;
		
		if (collisions_enabled) {
			// retrieve fills local_obj_list with neighbours; the scan stops at the first null
			// entry or at the array end.
			for (int i = 0; i < Quadtree.local_obj_list.length && Quadtree.local_obj_list[i] != null; i++) {
				Obj objB = Quadtree.local_obj_list[i];
				
				if (objB != objA) {
					CollisionCheck(objA, objB);
				}
			}
		}
		
		// The world is checked last and even with collisions disabled, so the boundary always
		// applies. Earlier hits have already shortened collision_targetpos, so this check sees
		// only the remaining path.
		CollisionCheck(objA, Obj.obj_world);
		
		obj_moved = false;
		
		dist_ofs.equals_subtract(collision_targetpos, objA.pos);
		if (Geometry.GetCoordLength(dist_ofs) > collision_buffer) {
			obj_moved = true; //keep track of whether the object actually moved in this time slice
		}
		
		if (collision) {
			CollideWithSurface(objA);
		}
		
		// Slide begin happens at most once per object per frame: the recursion runs with
		// SLIDE_STATE_SLIDE, and CollideWithSurface sets BEGIN only from SLIDE_STATE_NOT. Move
		// resets the state after each object.
		if (slide_state == SLIDE_STATE_BEGIN) {
			if (objA.vel.x != 0 || objA.vel.y != 0) {
				slide_state = SLIDE_STATE_SLIDE;
				Collide(objA); //recurse to build skidding envelope
			}
		} else if (obj_moved) {
			// Moves under collision_buffer are dropped, so an object pressed against a surface
			// stays put instead of creeping.
			objA.pos.set(collision_targetpos);
		}
	}
	
	private static void CollideWithSurface(Obj obj) {
		//standard surfaces (north, east, south, west)
		switch (collision_face) {
		// Each normal points against the direction of travel that CollisionCheck assigned to that
		// face.
		case 0: surface_normal.x = 0; surface_normal.y = -1; break;
		case 1: surface_normal.x = 1; surface_normal.y = 0; break;
		case 2: surface_normal.x = 0; surface_normal.y = 1; break;
		case 3: surface_normal.x = -1; surface_normal.y = 0; break;
		}
		
		//deflect the object's vector along the surface normal, much like a mirror
		reflection_vel.set(Geometry.GetReflectionVector(obj.vel, surface_normal));
		
		//break up the result into slide (tangent)
		//and bounce (normal) parts based on the
		//properties for this object
		bounce_vel.set(Geometry.GetNormalMagnitude(reflection_vel, surface_normal));
		slide_vel.equals_subtract(reflection_vel, bounce_vel);
		
		//save a copy of these velocities for kinetic transfers
		transfer_slide_vel.set(slide_vel);
		transfer_bounce_vel.set(bounce_vel);
		
		//mass is used to determine each object's share
		//of the kinetic transfer. this is done on a linear
		//scale, where the lower mass object will contribute
		//less, and the larger mass object will contribute
		//more. this is continually applied each impact.
		double objA_M = Math.max(0.001, obj.density);
		double objB_M = Math.max(0.001, collision_object.density);
		
		double loss_scale;
		if (!collision_object.ismobile) {
			loss_scale = (1 - elasticity);
		} else {
			// Example: elasticity 0.2, densities 2 against 1 gives 0.5 * 0.8 = 0.4, so the bounce
			// keeps 60%.
			loss_scale = Math.min(1, objB_M / objA_M) * (1 - elasticity);
		}
		
		bounce_vel.scale(1 - loss_scale);
		// Hitting a lighter mobile object while moving flips the reflected part back, so the
		// heavier object keeps pushing through.
		if (obj_moved && (collision_object.ismobile) && objB_M / objA_M < 1) {
			bounce_vel.scale(-1);
		}
		
		if (friction > 0) {
			if (!collision_object.ismobile && collision_object.movement.x == 0 && collision_object.movement.y == 0) {
				relative_slide_vel.set(slide_vel);
			} else {
				// Friction works against motion relative to the platform's movement along the
				// slide direction.
				platform_slide_vel.set(Geometry.GetNormalMagnitude(collision_object.movement, slide_vel));
				relative_slide_vel.equals_subtract(slide_vel, platform_slide_vel);
			}
			
			//friction should always be opposite the relative direction
			//of the object. object velocity can be negative friction (acceleration)
			//if the object was just traveling slower in the moving platform's
			//direction. this will push the object in that same direction so it
			//appears to "stick" until it starts moving faster.
			friction_normal.set(relative_slide_vel);
			friction_normal.normalize();
			
			// Capped at the relative speed, so friction can stop sliding but never reverse it.
			friction_normal.scale(
					Math.min(
							Geometry.GetCoordLength(relative_slide_vel), 
							friction * frametime_to_target_frametime_ratio
					) * -1
			);
			
			slide_vel.add(friction_normal);
		}
		
		//when the object didn't move and the bounce is no stronger
		//than this frame's force, the object begins to slide instead
		if (!obj_moved && slide_state == SLIDE_STATE_NOT) {
			// Squared lengths are compared, which avoids square roots and gives the same order.
			if ((bounce_vel.x * bounce_vel.x + bounce_vel.y * bounce_vel.y) <= (obj.frameforce.x * obj.frameforce.x + obj.frameforce.y * obj.frameforce.y)) {
				slide_state = SLIDE_STATE_BEGIN;
			}
		}
		
		if (slide_state != SLIDE_STATE_BEGIN && random_bounce_angle > 0) {
			double bounce_vel_len = Geometry.GetCoordLength(bounce_vel);
			
			// nextInt(2r) gives 0..2r-1, so the offset ranges from -r+1 to r degrees. For example,
			// 10 gives -9..10.
			int rand_ang = random_bounce_angle - r.nextInt(random_bounce_angle * 2);
			double reflection_ang = Math.toRadians(Geometry.GetOffsetAngle(bounce_vel) + rand_ang);
			bounce_vel.x = Math.cos(reflection_ang);
			bounce_vel.y = Math.sin(reflection_ang);
			bounce_vel.scale(bounce_vel_len);
			
			//the randomized angle preserves the length of the new vector so 
			//excessive energy isn't added.
		}
		
		if (slide_state == SLIDE_STATE_BEGIN) {
			// Starting a slide drops the bounce part entirely.
			obj.vel.set(slide_vel);
		} else {
			obj.vel.x = bounce_vel.x + slide_vel.x;
			obj.vel.y = bounce_vel.y + slide_vel.y;
		}
		
		if (collision_object.ismobile) {
			//for mobile targets (ie. platform vs. object), the target
			//object receives its share of the impact, opposite to the
			//resulting vector for objA.
			transfer_bounce_vel.scale(objA_M / objB_M * loss_scale * -1);
			
			// The slide transfer is the velocity friction took from A, passed on to B.
			transfer_slide_vel.x -= slide_vel.x;
			transfer_slide_vel.y -= slide_vel.y;
			
			// This is an assignment, so only the last impact on B in a frame survives. B gets it
			// when its own iteration runs, which is next frame if B was already processed.
			collision_object.kinetic_vel_transfer.x = transfer_bounce_vel.x + transfer_slide_vel.x;
			collision_object.kinetic_vel_transfer.y = transfer_bounce_vel.y + transfer_slide_vel.y;
		}
	}
	
	private static void CollisionCheck(Obj objA, Obj objB) {
		int side_count, collisionSide = 0;
		double ofsA_x = 0, ofsA_y = 0, ofsB_out = 0, ofsB_spread;
		
		for (side_count = 0; side_count < 2; side_count++) {
			objA_lineStart.x = objA.pos.x;
			objA_lineStart.y = objA.pos.y;
			objA_lineEnd.x = collision_targetpos.x;
			objA_lineEnd.y = collision_targetpos.y;
			
			objB_lineStart.x = objB.pos.x;
			objB_lineStart.y = objB.pos.y;
			objB_lineEnd.x = objB.pos.x;
			objB_lineEnd.y = objB.pos.y;
			
			if (side_count == 0) {
				if (objA.vel.x == 0) {
					continue;
				}
				
				if (objA.vel.x < 0) { //check for collision in the west direction
					collisionSide = 1;
					ofsA_x = objA.width * -0.5; //ofsA moves the line segment to the appropriate edge,
					ofsA_y = 0;
					ofsB_out = objB.width * 0.5; //ofsB shoves the line segment out to the appropriate face,
				}
				else if (objA.vel.x > 0) { //check for collision in the east direction
					collisionSide = 3;
					ofsA_x = objA.width * 0.5;
					ofsA_y = 0;
					ofsB_out = objB.width * -0.5;
				}

				// Inverted objects collide on their inside faces, so the segment is pushed inward
				// instead of outward.
				if (objB.inverted) {
					ofsB_out *= -1;
				}
				
				// B's face is lengthened by half of A's height at each end, so A's edge midpoint
				// hits anywhere their extents overlap.
				ofsB_spread = (objB.height * 0.5) + (objA.height * 0.5); //and ofsB spreads it out how ever far the object's width and height necessitates.
									
				objB_lineStart.x += ofsB_out;
				objB_lineEnd.x += ofsB_out;
				
				objB_lineStart.y -= ofsB_spread;
				objB_lineEnd.y += ofsB_spread;
			}
			else if (side_count == 1) {
				if (objA.vel.y == 0) {
					continue;
				}
				
				if (objA.vel.y < 0) { //check for collision in the north direction
					collisionSide = 2;
					ofsA_x = 0;
					ofsA_y = objA.height * -0.5;
					ofsB_out = objB.height * 0.5; //see above comments
				}
				else if (objA.vel.y > 0) { //check for collision in the south direction
					collisionSide = 0;
					ofsA_x = 0;
					ofsA_y = objA.height * 0.5;
					ofsB_out = objB.height * -0.5;
				}

				if (objB.inverted) {
					ofsB_out *= -1;
				}
				
				ofsB_spread = (objB.width * 0.5) + (objA.width * 0.5);
				
				objB_lineStart.y += ofsB_out;
				objB_lineEnd.y += ofsB_out;
				
				objB_lineStart.x -= ofsB_spread;
				objB_lineEnd.x += ofsB_spread;
			}
			
			objA_lineStart.x += ofsA_x;
			objA_lineEnd.x += ofsA_x;
			objA_lineStart.y += ofsA_y;
			objA_lineEnd.y += ofsA_y;
			
			SetLineIntersection(
					objA_lineStart.x, objA_lineStart.y, 
					objA_lineEnd.x, objA_lineEnd.y, 
					objB_lineStart.x, objB_lineStart.y, 
					objB_lineEnd.x, objB_lineEnd.y
			);
			
			if (line_intersectwithinlines) {
				collision = true;
				
				targetpos.x = line_intersection.x;
				targetpos.y = line_intersection.y;
				targetpos.x -= ofsA_x;
				targetpos.y -= ofsA_y; //scale the point of origin on collision to the corner of the crate
				
				// ofs now aliases a shared static Coord from GetCollisionOffset and is only valid
				// until the next call.
				ofs = GetCollisionOffset(objA.pos, targetpos);
				targetpos.x += ofs.x; targetpos.y += ofs.y; //and add the global buffer offset
				
				collision_object = objB;
				collision_face = collisionSide;
				
				collision_targetpos.x = targetpos.x;
				collision_targetpos.y = targetpos.y;
				
				// A hit on an ordinary object ends the check after the first axis. The world keeps
				// going, so a corner can clip both axes, and collision_face keeps the last one
				// found.
				if (objB != Obj.obj_world) {
					return;
				}
			}
		}
	}
	
	/**
	 * Backs the target off toward the object by collision_buffer. Example: pos (0,0), target
	 * (10,0) gives (-0.001,0), so the target becomes 9.999. If the target is closer than the
	 * buffer, the whole offset is returned and the object stays at pos.
	 */
	private static Coord GetCollisionOffset(Coord objpos, Coord targetpos) {
		original_ofs.equals_subtract(objpos, targetpos);
		
		collision_ofs.set(original_ofs);
		collision_ofs.normalize();
		collision_ofs.set(collision_ofs.x * collision_buffer, collision_ofs.y * collision_buffer);
		
		//pick the shorter distance because it's possible for the
		//buffered intersection to go past the original target, 
		//and we don't want to wreck the slide/skid envelope
		if (
				collision_ofs.x * collision_ofs.x + collision_ofs.y * collision_ofs.y
				>=
				original_ofs.x * original_ofs.x + original_ofs.y * original_ofs.y
		) {
			return original_ofs;
		}
		
		return collision_ofs;
	}
	
	/**
	 * t is the fraction along A's path and u the fraction along B's face. Example: (0,0)-(10,0)
	 * against (5,-1)-(5,1) gives t = u = 0.5 at (5,0). Parallel segments, even overlapping ones,
	 * never report a hit.
	 */
	private static void SetLineIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4) {
		//segment intersection test using perpendicular dot products
		line_intersectwithinlines = false;
		line_intersection.x = 0;
		line_intersection.y = 0;
		
		double bx = x2 - x1, by = y2 - y1;
		double dx = x4 - x3, dy = y4 - y3;
		double b_dot_d_perp = bx * dy - by * dx;
		
		if (b_dot_d_perp != 0) {
			double cx = x3 - x1, cy = y3 - y1;
			
			double t = (cx * dy - cy * dx) / b_dot_d_perp;
			if (t < 0 || t > 1) {
				return;
			}
			
			double u = (cx * by - cy * bx) / b_dot_d_perp;
			if (u < 0 || u > 1) {
				return;
			}
			
			line_intersectwithinlines = true;
			line_intersection.x = x1 + t * bx;
			line_intersection.y = y1 + t * by;
		}
	}
}
