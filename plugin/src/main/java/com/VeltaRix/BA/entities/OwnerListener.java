/*
 * Fires when a tracked BlockOwner's entity damages a player. It runs that owner's command from the
 * console with each <player> replaced by the victim's name, so "say hi <player>" becomes "say hi
 * Steve".
 */
package com.VeltaRix.BA.entities;

import com.VeltaRix.BA.Plugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class OwnerListener implements Listener {

	@EventHandler
	public void onAttack(EntityDamageByEntityEvent e) {
		if (!(e.getEntity() instanceof Player)) return;
		for (BlockEntity be : Plugin.blocks) {
			// <player> in the command is the name of the player it touched
			if (be instanceof BlockOwner && be.getEntity().getUniqueId().equals(e.getDamager().getUniqueId())) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), be.command.replace("<player>", e.getEntity().getName()));
			}
		}
	}
}
