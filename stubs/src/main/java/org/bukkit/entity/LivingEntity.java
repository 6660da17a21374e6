// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
	void setRemoveWhenFarAway(boolean remove);

	<T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
