package com.VeltaRix.BA.entities;

import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * A zombie living block that makes the console run its command when it attacks a player.
 */
public class BlockOwner extends BlockEntity {

	public BlockOwner(Block block, Player player, String command, BlockAI ai) {
		super(block, player, EntityType.ZOMBIE, ai);
		this.command = command;
	}
}
