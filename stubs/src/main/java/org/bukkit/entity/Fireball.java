// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Fireball extends Projectile {
	void setDirection(Vector direction);
}
