/*
 * Mutable 2D vector of doubles that its own methods change in place, so callers reuse instances
 * instead of allocating new ones. Lengths come from Geometry.GetCoordLength.
 */
package org.zaldatia.physics_lib;

public final class Coord
{
	
	/**
	 * Class that contains COORDINATE (x,y) as class DOUBLEs
	 */
	
	public double	x	= 0;
	public double	y	= 0;
	
	public void set(final Coord sourcecoord) {
		x = sourcecoord.x;
		y = sourcecoord.y;
	}

	public void set(final double x, final double y) {
		this.x = x;
		this.y = y;
	}
	public void add(final Coord coord) {
		x += coord.x;
		y += coord.y;
	}
	public void subtract(final Coord coord) {
		x -= coord.x;
		y -= coord.y;
	}
	public void scale(final double scale) {
		x *= scale;
		y *= scale;
	}
	
	public void equals_add(final Coord coordA, final Coord coordB)
	{
		x = coordA.x + coordB.x;
		y = coordA.y + coordB.y;
	}

	public void equals_subtract(final Coord coordA, final Coord coordB)
	{
		x = coordA.x - coordB.x;
		y = coordA.y - coordB.y;
	}

	/**
	 * A zero-length vector is left as it is rather than divided by zero.
	 */
	public void normalize() {
		final double len = Geometry.GetCoordLength(this);
		if (len != 0.0) {
			x /= len;
			y /= len;
		}
	}

	/**
	 * Floors each component to a tenth, toward negative infinity: 1.27 becomes 1.2 and -1.21
	 * becomes -1.3.
	 */
	public void round() {
		x = Math.floor(x * 10) * 0.1;
		y = Math.floor(y * 10) * 0.1;
	}
	
}
