/*
 * Calls reloadConfig and then checkConfig on BACommand.p, so the check runs on the freshly loaded
 * file, then confirms to the sender in green.
 */
package com.VeltaRix.BA.commads;

import com.VeltaRix.BA.BACommand;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Command_Reload implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		BACommand.p.reloadConfig();
		BACommand.p.checkConfig();
		sender.sendMessage(ChatColor.GREEN+"Config reloaded!");
		return true;
	}

}
