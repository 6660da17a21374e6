// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.entity;

public interface Creature extends LivingEntity {
	void setTarget(LivingEntity target);

	LivingEntity getTarget();
}
