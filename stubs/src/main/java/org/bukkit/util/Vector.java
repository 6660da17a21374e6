// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector subtract(Vector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}

	@Override
	public String toString() {
		return x + "," + y + "," + z;
	}
}
