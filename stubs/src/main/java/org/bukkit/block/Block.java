// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();

	void setType(Material type);

	int getTypeId();

	byte getData();

	int getX();

	int getY();

	int getZ();

	World getWorld();

	Block getRelative(BlockFace face);
}
