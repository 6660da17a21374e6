/*
 * Bootstraps the plugin. On enable it creates the static block list, wand map and selection map,
 * cleans the fall blacklist in the config, registers the listeners and the /ba executor, and
 * schedules the AI task. On disable it stops that task and removes every tracked entity. A
 * 'shutdown' config flag links the two: disable writes true, and enable reads it and resets it to
 * false. A run that never reaches onDisable therefore leaves false behind, and the next enable
 * does a fuzzy kill in every world. The static members stay null until onEnable runs, so the
 * static helpers below must not be called earlier.
 */
package com.VeltaRix.BA;

import com.VeltaRix.BA.commads.Command_Killall;
import com.VeltaRix.BA.entities.BlockEntity;
import com.VeltaRix.BA.entities.OwnerListener;
import com.VeltaRix.BA.listeners.EntityDeathListener;
import com.VeltaRix.BA.listeners.InteractListener;
import com.VeltaRix.BA.listeners.WandListener;
import com.VeltaRix.BA.threads.AIThread;
import com.VeltaRix.BA.threads.UpdaterThread;
import com.VeltaRix.tools.Updater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Plugin extends JavaPlugin implements Listener
{
	private AIThread ai;
	private BukkitTask airun;
	private Updater updater;
	private UpdaterThread updatert;
	/**
	 * Holds every living block currently tracked. The static helpers below edit it and onDisable
	 * removes each one's entity. No synchronization is applied to it here.
	 */
	public static List<BlockEntity> blocks;
	public static Map<Player, Material> wand;
	public static Map<BlockEntity, Player> selection;
	
	
	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent e)
	{
		// Greets operators only while 'first-run' is true. onDisable sets it to false, so the
		// greeting stops after the first time the plugin is disabled.
		if(!e.getPlayer().isOp() || !this.getConfig().getBoolean("first-run")){return;}
		Player p = e.getPlayer();
		p.sendMessage(ChatColor.GREEN + "Thank you for installing Blocks...Alive!");
		p.sendMessage(ChatColor.GOLD + "To get started, do /ba help");
	}
	
	@Override
	public void onEnable()
	{
		this.ai = new AIThread();
		this.updatert = new UpdaterThread(this.updater, this, this.getFile());
		this.updatert.start();
		blocks = new ArrayList<BlockEntity>();
		wand = new HashMap<Player, Material>();
		selection = new HashMap<BlockEntity, Player>();
		
		this.saveDefaultConfig();
		this.getConfig().options().header("BlocksAlive By ExampleDev");
		this.getServer().getPluginManager().registerEvents(this, this);
		this.getServer().getPluginManager().registerEvents(new InteractListener(), this);
		this.getServer().getPluginManager().registerEvents(new EntityDeathListener(), this);
		this.getServer().getPluginManager().registerEvents(new WandListener(), this);
		this.getServer().getPluginManager().registerEvents(new OwnerListener(), this);
		
		List<String> fb = new ArrayList<String>();
		this.getConfig().options().copyDefaults(true);
		fb = this.getConfig().getStringList("fall.blacklist");
		// Each entry is upper-cased to a Material name. Unknown names, where valueOf throws, are
		// dropped from fb, and so are non-block materials such as the item 'diamond'. The cleaned
		// list is written back below.
		for(String s : this.getConfig().getStringList("fall.blacklist"))
		{
			try
			{
				if(!Material.valueOf(s.toUpperCase()).isBlock())
				{
					this.getLogger().warning("Error in config! Material '" + s + "'is not a Block. Removing from the list...");
					fb.remove(s);
				}
			}
			catch(IllegalArgumentException e) {  this.getLogger().warning("Error in config! Entry '" + s + "' is not a valid object. Removing from the list..."); fb.remove(s); }
		}
		this.getConfig().set("fall.blacklist", fb);
		
		// Remember whether the last run ended with a clean shutdown before resetting the flag
		boolean cleanShutdown = this.getConfig().getBoolean("shutdown");
		this.getConfig().set("shutdown", false);
		
		// A single save persists both the cleaned blacklist and the reset shutdown flag.
		this.saveConfig();
		this.getLogger().info("Config Check Complete!");
		
		this.getCommand("ba").setExecutor(new BACommand(this));
		
		if(!cleanShutdown)
		{
			this.getLogger().warning("Please when using this plugin, make sure to shut the server down correctly! Failing to do so will result in unwanted entities on your server. Performing a fuzzy kill...");
			for(World w : this.getServer().getWorlds())
			{
				Command_Killall.fuzzyKillAll(w);
			}
		}
		
		// The first run comes after 10 ticks and then every 2 ticks. runTaskTimer runs the task on
		// the main server thread, so it can touch the world directly.
		this.airun = Bukkit.getScheduler().runTaskTimer(this, this.ai, 10L, 2L);
		this.getLogger().info("Started AI Thread!");
		
		this.getLogger().info("Time to take over the World!");
	}
	
	
	@Override
	public void onDisable()
	{
		this.getLogger().info("Shutting Down: Saving configs");
		// Reloading reads the file from disk and discards unsaved in-memory changes, so only the
		// two flags set here are added before saving.
		this.reloadConfig();
		this.getConfig().set("first-run", false);
		this.getConfig().set("shutdown", true);
		this.saveConfig();
		
		this.getLogger().info("Shutting Down: AI Thread");		
		// The flag is cleared before the task is cancelled. cancel only prevents future runs of
		// the timer.
		this.ai.running = false;
		this.airun.cancel();
		
		this.getLogger().info("Killing all rogue blocks");
		for(BlockEntity be : blocks)
		{
			be.getEntity().remove();
		}
		
		this.getLogger().info("Shutdown Complete: That's all folks!");
	}
	
	public static void addBlock(BlockEntity be)
	{
		blocks.add(be);
	}
	
	public static void removeBlock(BlockEntity be)
	{
		blocks.remove(be);
	}
	
	/**
	 * Removes by position, unlike the overload above. An index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public static void removeBlock(int index)
	{
		blocks.remove(index);
	}
	
	public static int getListSize()
	{
		return blocks.size();
	}
}
