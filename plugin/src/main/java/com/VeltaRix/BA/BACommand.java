/*
 * Routes /ba subcommands. The first argument, lower-cased, picks one of the executors built once
 * in the constructor. The remaining arguments are passed on only if the sender holds the
 * permission 'blocksalive.' plus the subcommand name. The constructor also stores the plugin in
 * the static p so other code can reach it.
 */
package com.VeltaRix.BA;

import com.VeltaRix.BA.commads.Command_Alive;
import com.VeltaRix.BA.commads.Command_Fall;
import com.VeltaRix.BA.commads.Command_Help;
import com.VeltaRix.BA.commads.Command_Killall;
import com.VeltaRix.BA.commads.Command_Reload;
import com.VeltaRix.BA.commads.Command_Spawn;
import com.VeltaRix.BA.commads.Command_Wand;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class BACommand implements CommandExecutor
{
	public static Plugin p;
	
	CommandExecutor fall;
	CommandExecutor alive;
	CommandExecutor spawn;
	CommandExecutor killall;
	CommandExecutor wand;
	CommandExecutor help;
	CommandExecutor reload;
	
	public BACommand(Plugin p) 
	{
		BACommand.p = p;
		this.fall = new Command_Fall();
		this.alive = new Command_Alive();
		this.spawn = new Command_Spawn();
		this.killall = new Command_Killall();
		this.wand = new Command_Wand();
		this.help = new Command_Help();
		this.reload = new Command_Reload();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) 
	{		
		if(args.length == 0) {sender.sendMessage(ChatColor.YELLOW + "Blocks...Alive!" + ChatColor.RED + " By ExampleDev");sender.sendMessage(ChatColor.GREEN + "Type '/ba help' for help"); return true;}
		
		// Drops the subcommand word. '/ba Spawn zombie stone normal 5' gives option 'spawn' and
		// cargs [zombie, stone, normal, 5], and a lone subcommand gives an empty array.
		String cargs[] = new String[args.length - 1];
		
		for(int i = 1; i < args.length; i++)
		{
			cargs[i - 1] = args[i];
		}
		
		String option = args[0].toLowerCase();
		switch(option)
		{
		case "fall": runCommand("fall", this.fall, sender, command, label, cargs); return true;
		case "alive": runCommand("alive", this.alive, sender, command, label, cargs); return true;
		case "spawn": runCommand("spawn", this.spawn, sender, command, label, cargs); return true;
		case "killall": runCommand("killall", this.killall, sender, command, label, cargs); return true;
		case "wand": runCommand("wand", this.wand, sender, command, label, cargs); return true;
		case "help": runCommand("help", this.help, sender, command, label, cargs); return true;
		case "reload": runCommand("reload", this.reload, sender, command, label, cargs); return true;
		}
		
		sender.sendMessage(ChatColor.RED + "That's not an option!"); return true;
	}
	
	private boolean runCommand(String commandname, CommandExecutor c, CommandSender user, Command command, String label, String[] args)
	{
		// A sender without the permission gets no message. This method returns false, but
		// onCommand still returns true, so Bukkit prints no usage line either.
		if(user.hasPermission("blocksalive." + commandname))
		{
			return c.onCommand(user, command, label, args);
		}
		
		return false;
	}
}
