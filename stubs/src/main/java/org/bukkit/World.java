// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	Entity spawnEntity(Location location, EntityType type);

	FallingBlock spawnFallingBlock(Location location, Material material, byte data);

	List<Entity> getEntities();
}
