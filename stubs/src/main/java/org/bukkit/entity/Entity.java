// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
	int getEntityId();

	UUID getUniqueId();

	EntityType getType();

	World getWorld();

	Location getLocation();

	boolean isValid();

	void remove();

	String getCustomName();

	void setCustomName(String name);

	void setInvulnerable(boolean flag);

	void setSilent(boolean flag);

	List<Entity> getNearbyEntities(double x, double y, double z);
}
