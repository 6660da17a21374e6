// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public interface Player extends LivingEntity {
	boolean isOnline();

	ItemStack getItemInHand();

	void playEffect(Location location, Effect effect, int data);
}
