/*
 * Turns a placed block into a living mob. It records the block's type id and data, sets the block
 * to air, spawns a mob of the given type there and disguises it to every player as a falling block
 * with that id and data. The new instance registers itself through Plugin.addBlock. It keeps the
 * AI, a stop watch started at creation, the original block and the disguise; getMaterial looks the
 * material up again from the stored id on each call.
 */
package com.VeltaRix.BA.entities;

import com.VeltaRix.BA.BACommand;
import com.VeltaRix.BA.Plugin;
import com.VeltaRix.tools.StopWatch;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MiscDisguise;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class BlockEntity {
	
	int id;
	BlockAI ai;
	StopWatch stopWatch;
	Block block;
	String command;
	MiscDisguise disguise;
	LivingEntity entity;
	
	public BlockEntity(Block block, Player player, EntityType type, BlockAI ai) {
		this.ai = ai;
		stopWatch = new StopWatch();
		stopWatch.start();
		// Read the type id and data before the block is set to air, or those of air would be recorded.
		id = block.getTypeId();
		byte data = block.getData();
		block.setType(Material.AIR);
		// Adding 0.5 to x and z puts the mob at the centre of the block's column, and y stays at
		// the block's base.
		Location spawnloc = new Location(block.getWorld(), block.getX() + 0.5, block.getY(), block.getZ() + 0.5);
		// The mob is spawned in the player's world, not the block's, and cast to LivingEntity, so
		// the type passed in must be a living type.
		entity = (LivingEntity) player.getWorld().spawnEntity(spawnloc, type);
		// Build a readable name from the material, e.g. GOLD_BLOCK -> " Gold Block"
		String[] namebase = Material.getMaterial(id).toString().split("_");
		StringBuilder sb = new StringBuilder();
		for (String word : namebase) {
			sb.append(" " + word.charAt(0));
			sb.append(word.substring(1).toLowerCase());
		}
		// Uses the id and data read before the block became air, so the disguise shows the
		// original block.
		disguise = new MiscDisguise(DisguiseType.FALLING_BLOCK, id, data);
		BACommand.p.getLogger().info("Spawning living block with Entity " + getEntity().getType().toString().toLowerCase() 
				+ " and id " + id);
		this.block = block;
		DisguiseAPI.disguiseToAll(entity, disguise);
		Plugin.addBlock(this);
		// sb begins with a space from the first word, so for GOLD_BLOCK the name ends in " Gold
		// Block".
		entity.setCustomName("a" + ChatColor.DARK_PURPLE + sb);
		entity.setSilent(true);
		// Stops the server from despawning the mob when players move away, so the registered entry
		// keeps its entity.
		entity.setRemoveWhenFarAway(false);
	}
	
	public Entity getEntity() {
		return entity;
	}
	
	public MiscDisguise getDisguise() {
		return disguise;
	}
	
	public Block getBlock() {
		return block;
	}
	
	public Material getMaterial() {
		return Material.getMaterial(id);
	}
	
	public BlockAI getAI() {
		return ai;
	}
	
	public void setAI(BlockAI ai) {
		this.ai = ai;
	}
	
	public StopWatch getStopWatch() {
		return stopWatch;
	}

}
