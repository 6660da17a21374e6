/*
 * When a mob dies, finds the living block whose entity has the same UUID and replaces that mob's
 * drops with one item of the block's material. It then removes that entry from Plugin.blocks. Mobs
 * not in the list keep their normal drops.
 */
package com.VeltaRix.BA.listeners;

import com.VeltaRix.BA.BACommand;
import com.VeltaRix.BA.Plugin;
import com.VeltaRix.BA.entities.BlockEntity;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class EntityDeathListener implements Listener {

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		for (int i = 0; i < Plugin.blocks.size(); i++) {
			BlockEntity b = Plugin.blocks.get(i);
			if (b.getEntity().getUniqueId().equals(event.getEntity().getUniqueId())) {
				ItemStack blockreward = new ItemStack(b.getMaterial());
				event.getDrops().clear();
				event.getDrops().add(blockreward);
				Plugin.blocks.remove(b);
				BACommand.p.getLogger().info("Entity " + b.getEntity().getType().toString().toLowerCase() +
						" with block " + b.getMaterial().toString().toLowerCase() + " has been removed");
			}
		}
	}

}
