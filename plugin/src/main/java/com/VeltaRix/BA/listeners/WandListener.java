/*
 * Selects a tracked living block for a player who right-clicks its entity while holding the item
 * type stored as their wand.
 */
package com.VeltaRix.BA.listeners;

import com.VeltaRix.BA.Plugin;
import com.VeltaRix.BA.entities.BlockEntity;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class WandListener implements Listener {

	@EventHandler
	public void onUse(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		// Only with the wand in hand
		if (Plugin.wand.get(p) != p.getItemInHand().getType()) return;
		for (BlockEntity be : Plugin.blocks) {
			if (be.getEntity().getUniqueId().equals(e.getRightClicked().getUniqueId())) {
				// The map is keyed by block, so a later player's selection replaces the earlier
				// one.
				Plugin.selection.put(be, p);
				p.sendMessage(ChatColor.GREEN + "Living block selected!");
			}
		}
	}
}
