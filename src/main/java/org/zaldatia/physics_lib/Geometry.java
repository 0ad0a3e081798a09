/*
 * Geometry helpers for the Coord vectors and angles in degrees. The intersection methods return
 * nothing; they write their outcome into the shared static fields line_intersectwithinlines and
 * line_intersection, which the caller reads right after the call. The vector helpers return shared
 * static Coord instances, so each result is overwritten by the next call to the same method and
 * must be copied if it is needed later.
 */
package org.zaldatia.physics_lib;

public class Geometry
{
	
	public static boolean	line_intersectwithinlines;
	public static Coord		line_intersection	= new Coord();
	private static final Coord GetLineNormal_ofs = new Coord();
	private static final Coord GetReflectionVector_coord	= new Coord();
	private static final Coord normal_mag = new Coord();
	private static final Coord normalized_normal_coord = new Coord();
	
	/**
	 * Treats both inputs as infinite lines: the flag is set whenever the lines are not parallel,
	 * whether or not the point lies on either segment.
	 */
	public static void SetLineIntersection_new(final double x1, final double y1, final double x2, final double y2, final double x3, final double y3, final double x4, final double y4)
	{
		line_intersectwithinlines = false;
		line_intersection.x = 0;
		line_intersection.y = 0;
		
		// d is zero for parallel or coincident lines, which leaves the flag false and the point at
		// (0,0).
		final double d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
		
		if (d != 0)
		{
			final double xi = ((x3 - x4) * (x1 * y2 - y1 * x2) - (x1 - x2) * (x3 * y4 - y3 * x4)) / d;
			final double yi = ((y3 - y4) * (x1 * y2 - y1 * x2) - (y1 - y2) * (x3 * y4 - y3 * x4)) / d;
			
			line_intersectwithinlines = true;
			line_intersection.set(xi, yi);
		}
	}

	public static void SetLineIntersection(final double x1, final double y1, final double x2, final double y2, final double x3, final double y3, final double x4, final double y4)
	{
		
		final double EPS = 0;
		line_intersectwithinlines = false;
		line_intersection.x = 0;
		line_intersection.y = 0;
		
		/* first, check to see if the lines even intersect their bounding boxes */
		
		final double boxA_x = Math.min (x1, x2);
		final double boxA_w = Math.abs (x1 - x2);
		final double boxB_x = Math.min (x3, x4);
		final double boxB_w = Math.abs (x3 - x4);
		// The box tests use >=, so boxes that only touch still go on to the exact test.
		if ((boxA_x + boxA_w >= boxB_x) && (boxB_x + boxB_w >= boxA_x)) {
			
			final double boxA_y = Math.min (y1, y2);
			final double boxA_h = Math.abs (y1 - y2);
			final double boxB_y = Math.min (y3, y4);
			final double boxB_h = Math.abs (y3 - y4);
			if ((boxA_y + boxA_h >= boxB_y) && (boxB_y + boxB_h >= boxA_y)) {
				
				double bx = x2 - x1;
				double by = y2 - y1;
				double dx = x4 - x3;
				double dy = y4 - y3;
				
				// Cross product of the two direction vectors; zero means the segments are
				// parallel.
				double b_dot_d_perp = bx * dy - by * dx;
				
				/* colinear lines are not treated as intersecting */
				if (b_dot_d_perp != 0) {
					
					final double cx = x3 - x1;
					final double cy = y3 - y1;
					// t is the position along the first segment and u the position along the
					// second. For (0,0)-(2,0) against (1,-1)-(1,1): the cross product is 4, t =
					// 2/4 = 0.5 and u = 2/4 = 0.5, so the point is (1,0).
					final double t = (cx * dy - cy * dx) / b_dot_d_perp;
					// EPS is zero, so a hit exactly at an endpoint (t or u equal to 0 or 1) is
					// kept.
					if (t < -EPS || t > 1+EPS) {
						return;
					}
					final double u = (cx * by - cy * bx) / b_dot_d_perp;
					if (u < -EPS || u > 1+EPS) {
						return;
					}
					line_intersectwithinlines = true;
					line_intersection.set(t * bx + x1, t * by + y1);
				}
			}
		}
	}
	
	/**
	 * Resets the shared result first, because segIntersection only writes on a hit.
	 */
	public static void SetLineIntersection_old(final Coord L1A, final Coord L1B, final Coord L2A, final Coord L2B)
	{
		
		line_intersectwithinlines = false;
		line_intersection.x = 0;
		line_intersection.y = 0;
		
		if (BoxesIntersect(L1A, L1B, L2A, L2B)) {
			segIntersection(L1A.x, L1A.y, L1B.x, L1B.y, L2A.x, L2A.y, L2B.x, L2B.y);
		}
		
	}
	
	private static boolean BoxesIntersect(final Coord L1A, final Coord L1B, final Coord L2A, final Coord L2B)
	{
		/* first, check to see if the lines even intersect their bounding boxes */
		final double boxA_x = Math.min(L1A.x, L1B.x);
		final double boxA_w = Math.max(L1A.x, L1B.x) - boxA_x;
		final double boxB_x = Math.min(L2A.x, L2B.x);
		final double boxB_w = Math.max(L2A.x, L2B.x) - boxB_x;
		// Strict comparisons, so boxes that merely touch at an edge are rejected here.
		if (boxA_x + boxA_w > boxB_x && boxB_x + boxB_w > boxA_x) {
			final double boxA_y = Math.min(L1A.y, L1B.y);
			final double boxA_h = Math.max(L1A.y, L1B.y) - boxA_y;
			final double boxB_y = Math.min(L2A.y, L2B.y);
			final double boxB_h = Math.max(L2A.y, L2B.y) - boxB_y;
			if (boxA_y + boxA_h > boxB_y && boxB_y + boxB_h > boxA_y) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Does not clear the shared result itself; on a miss the previous values stay in place.
	 */
	public static void segIntersection(final double x1, final double y1,
										final double x2, final double y2,
										final double x3, final double y3,
										final double x4, final double y4)
	{
		final double EPS = 0;
		final double bx = x2 - x1;
		final double by = y2 - y1;
		final double dx = x4 - x3;
		final double dy = y4 - y3;
		
		double b_dot_d_perp = bx * dy - by * dx;
		
		if (b_dot_d_perp != 0) {
		    final double cx = x3 - x1;
		    final double cy = y3 - y1;
		    final double t = (cx * dy - cy * dx) / b_dot_d_perp;
		    if (t < -EPS || t > 1+EPS) {
		    	return;
		    }
		    final double u = (cx * by - cy * bx) / b_dot_d_perp;
		    if (u < -EPS || u > 1+EPS) {
		    	return;
		    }
		    line_intersectwithinlines = true;
		    line_intersection.set(t * bx + x1, t * by + y1);
		}
	}
	
	public static double GetCoordLength(final Coord coord_ofs)
	{
		return Math.sqrt(coord_ofs.x * coord_ofs.x + coord_ofs.y * coord_ofs.y);
	}
	
	/**
	 * Signed difference in (-180, 180]: angA 10 and angB 350 give -340, which becomes 20.
	 */
	public static double GetAngleDifference_Rel(final double angA, final double angB)
	{
		double diff = angA - angB;
		while (diff <= -180) {
			diff += 360;
		}
		while (diff > 180) {
			diff -= 360;
		}
		return diff;
	}
	
	/**
	 * Unsigned difference in [0, 360): angA 350 and angB 10 give 340.
	 */
	public static double GetAngleDifference_Abs(final double angA, final double angB)
	{
		double diff = angA - angB;
		while (diff < 0) {
			diff += 360;
		}
		while (diff >= 360) {
			diff -= 360;
		}
		return diff;
	}
	
	public static boolean AngleIsWithinAngles(double ang, double angL, double angR, final boolean fullrange)
	{
		while (ang < 0) {
			ang += 360;
		}
		while (ang >= 360) {
			ang -= 360;
		}
		
		while (angL < 0) {
			angL += 360;
		}
		while (angL >= 360) {
			angL -= 360;
		}
		
		while (angR < 0) {
			angR += 360;
		}
		while (angR >= 360) {
			angR -= 360;
		}
		
		// After all three angles are in [0,360), ang and angL are moved below angR. The arc is
		// then checked going upward from angL to angR. For angL 350, angR 10 and ang 5, angL
		// becomes -10 and 5 lies inside. For ang 180, ang becomes -180, which is below -10, so it
		// is outside.
		while (ang > angR) {
			ang -= 360;
		}
		while (angL > angR) {
			angL -= 360;
		}
		
		// fullrange decides whether landing exactly on either edge counts as inside.
		if ((ang > angL && ang < angR) || (fullrange && (ang == angL || ang == angR))) {
			return true;
		}
		return false;
	}
	
	public static double GetLineAngle(final Coord head, final Coord tail)
	{
		// Direction from tail to head in degrees, in (-180, 180].
		return Math.toDegrees(Math.atan2(head.y - tail.y, head.x - tail.x));
	}
	
	public static double GetOffsetAngle(final Coord ofs)
	{
		return Math.toDegrees(Math.atan2(ofs.y, ofs.x));
	}
	
	public static Coord GetLineNormal(final Coord head, final Coord tail)
	{
		GetLineNormal_ofs.equals_subtract(head, tail);
		// Maps (dx, dy) to (dy, -dx): head (1,0) and tail (0,0) give (0,-1).
		GetLineNormal_ofs.set(GetLineNormal_ofs.y, GetLineNormal_ofs.x * -1.0);	// Rotate 90 degrees
		GetLineNormal_ofs.normalize();
		return GetLineNormal_ofs;
	}
	
	/**
	 * Computes v - 2(n·v)n, which needs a unit-length normal. v = (1,-1) and n = (0,1) give a dot
	 * of -1, so 2n is added and the result is (1,1).
	 */
	public static Coord GetReflectionVector(final Coord velocity, final Coord normal)
	{
		GetReflectionVector_coord.set(normal);
		GetReflectionVector_coord.scale(-2 * GetDotProduct(normal, velocity));
		GetReflectionVector_coord.x += velocity.x;
		GetReflectionVector_coord.y += velocity.y;
		return GetReflectionVector_coord;
	}
	
	/**
	 * Projects base_coord onto the direction of normal_coord. Base (3,4) and normal (0,2) give a
	 * unit normal of (0,1), a dot of 4, a length of 5, and acos(0.8) turned back into 0.8 × 5 = 4,
	 * so the result is (0,4).
	 */
	public static Coord GetNormalMagnitude(final Coord base_coord, final Coord normal_coord)
	{
		final double coord_len = GetCoordLength(base_coord);
		
		// Normalize normal_coord
		normalized_normal_coord.set(normal_coord);
		normalized_normal_coord.normalize();
		
		normal_mag.set(0.0, 0.0);
		
		if (coord_len > 0) {
			
			final double dot = GetDotProduct(base_coord, normalized_normal_coord);
			
			if (dot != 0) {
				final double acos = Math.acos(dot / coord_len);
				// If rounding pushes dot/len outside [-1,1], acos gives NaN and the zero vector is
				// returned.
				if (!Double.isNaN(acos)) {
					final double scale = Math.cos(acos) * coord_len;
					
					if (!Double.isNaN(scale)) {
						normal_mag.set(normalized_normal_coord);
						normal_mag.scale(scale);
					}
				}
			}
		}
		
		return normal_mag;
	}
	
	public static double GetDotProduct(final Coord coordA, final Coord coordB)
	{
		return coordA.x * coordB.x + coordA.y * coordB.y;
	}
	
}
