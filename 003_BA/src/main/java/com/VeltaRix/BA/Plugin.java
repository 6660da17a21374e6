/*
 * Runs the plugin's lifecycle for living blocks. onEnable creates the AI task and the updater,
 * makes the static collections that other classes reach through this class, registers the
 * listeners, checks the config and, if the last run did not record a clean stop, fuzzy-kills in
 * every world before scheduling the AI and lag tasks. onDisable records the shutdown and first-run
 * flags, stops the AI task and removes every tracked block's entity. The update callback sets the
 * updated flag, which the join handler and onDisable both read.
 */
package com.VeltaRix.BA;

import com.VeltaRix.BA.commads.Command_Killall;
import com.VeltaRix.BA.entities.BlockEntity;
import com.VeltaRix.BA.entities.OwnerListener;
import com.VeltaRix.BA.listeners.EntityDeathListener;
import com.VeltaRix.BA.listeners.InteractListener;
import com.VeltaRix.BA.listeners.WandListener;
import com.VeltaRix.BA.threads.AIThread;
import com.VeltaRix.tools.LagDetector;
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

public class Plugin extends JavaPlugin implements Listener{
	//AIs
	private AIThread ai;
	//AI Bukkit Tasks
	private BukkitTask airun;
	//Updater
	private Updater updater;
	/**
	 * Set true only by the update callback on SUCCESS; it hides the join welcome for this session
	 * and is written back as first-run on disable.
	 */
	private boolean updated = false;

	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent e){
		// Ops get the welcome only while first-run is true and no update finished in this session.
		if(e.getPlayer().isOp()){
			if(this.getConfig().getBoolean("first-run") && !this.updated){
				Player p = e.getPlayer();
				p.sendMessage(ChatColor.GREEN+"Thank you for installing Blocks...Alive! Ver: "+this.getDescription().getVersion());
				p.sendMessage(ChatColor.GOLD+"To get started, do /ba help");
				p.sendMessage(ChatColor.GOLD+"What's new: ");
				p.sendMessage(new String[]{ChatColor.GREEN+"Rise blocks out of the ground with /ba alive <number> Note: defaults to zombie block. Not customisable...yet!",ChatColor.AQUA+"Customise the /ba alive command with /ba alive <mob> <ai>. Now supports the owner block with /ba alive owner <ai> <command>",ChatColor.GREEN+"/ba reload now rechecks config for errors"});
				}
		}
		if(e.getPlayer().getName().equals("ExampleDevPlayer")){
			e.getPlayer().sendMessage("This server is running BlocksAlive! ver"+this.getDescription().getVersion());
		}
		if(e.getPlayer().isOp()){
			if(this.getDescription().getVersion().contains("-DEV")){
				e.getPlayer().sendMessage("THIS IS A DEV BUILD. THERE WILL MOST LIKELY BE ERRORS");
			}
			
		}
	}
	@Override
	public void onEnable(){
		this.ai = new AIThread();
		// The auto-update option picks DEFAULT or NO_DOWNLOAD; callback is a field initializer, so
		// it is already set when onEnable runs.
		this.updater = new Updater(this,257565,this.getFile(),this.getConfig().getBoolean("auto-update") ? Updater.UpdateType.DEFAULT : Updater.UpdateType.NO_DOWNLOAD,callback,true);
		// The collections are rebuilt on each enable, so anything tracked before is dropped;
		// addBlock and the other static helpers need this to have run first.
		Plugin.blocks = new ArrayList<BlockEntity>();
		Plugin.wand = new HashMap<Player,Material>();
		Plugin.selection = new HashMap<BlockEntity,Player >();
		this.saveDefaultConfig();
		this.getConfig().options().header("BlocksAlive By ExampleDev Ver: "+this.getDescription().getVersion());
		if(this.getDescription().getVersion().contains("-DEV")){
			this.getLogger().warning("THIS IS A DEV BUILD. THERE WILL MOST LIKELY BE ERRORS");
		}

		this.getServer().getPluginManager().registerEvents(this,this);
		this.getServer().getPluginManager().registerEvents(new InteractListener(),this);
		this.getServer().getPluginManager().registerEvents(new EntityDeathListener(),this);
		this.getServer().getPluginManager().registerEvents(new WandListener(),this);
		this.getServer().getPluginManager().registerEvents(new OwnerListener(),this);
		checkConfig();
		this.getCommand("ba").setExecutor(new BACommand(this));
		// A false flag means the previous run never reached onDisable, which is the only place
		// that sets it true.
		if(this.getConfig().getBoolean("shutdown") == false){
			this.getLogger().warning("Please when using this plugin, make sure to shut the server down correctly! Failing to do so will result in unwanted entities on your server. Performing a fuzzy kill...");
			for(World w: this.getServer().getWorlds()){
				Command_Killall.fuzzyKillAll(w);
			}
		}
		// Resetting the flag and saving it now means a crash during this run leaves false on disk
		// for the next start.
		this.getConfig().set("shutdown",false);
		this.saveConfig();
		// The AI runs every 2 ticks after a 10-tick delay; its handle is kept so onDisable can
		// cancel it.
		this.airun = Bukkit.getScheduler().runTaskTimer(this, this.ai, 10, 2);
		Bukkit.getScheduler().runTaskTimer(this, new LagDetector(), 100, 1);
		this.getLogger().info("Started AI Thread and Lag Checker!");
		this.getLogger().info("Time to take over the World!");
	}
	@Override
	public void onDisable(){
		this.getLogger().info("Shutting Down: Saving configs");
		// Reloading from disk first means only the two keys set below differ from the saved file.
		this.reloadConfig();
		// After an update first-run stays true, so ops are welcomed on the next start.
		this.getConfig().set("first-run",this.updated);
		this.getConfig().set("shutdown",true);
		this.saveConfig();
		this.getLogger().info("Shutting Down: AI Thread");
		this.ai.running = false;
		this.airun.cancel();
		this.getLogger().info("Killing all rogue blocks");
		// Only the entities are removed; the list keeps its entries until the next onEnable
		// replaces it.
		for(BlockEntity be: Plugin.blocks){
			be.getEntity().remove();
		}

		this.getLogger().info("Shutdown Complete: That's all folks!");
	}
	public static void addBlock(BlockEntity be){
		Plugin.blocks.add(be);
	}
	public static void removeBlock(BlockEntity be){
		Plugin.blocks.remove(be);
	}
	/**
	 * The int overload removes by position; the BlockEntity overload removes the first equal
	 * element.
	 */
	public static void removeBlock(int index){
		Plugin.blocks.remove(index);
	}
	public static int getListSize(){
		return Plugin.blocks.size();
	}
		private Updater.UpdateCallback callback = new Updater.UpdateCallback(){

			@Override
			public void onFinish(Updater updater) {
				switch(updater.getResult()){
				case SUCCESS:
					Plugin.this.getLogger().info("You have successfully updated!");
					Plugin.this.getConfig().set("first-run",true);
					Plugin.this.saveConfig();
					Plugin.this.updated = true;
					break;
				case NO_UPDATE:
					Plugin.this.getLogger().info("You are running the latest version!");
					break;
				case DISABLED:
					Plugin.this.getLogger().info("The update system is disabled! It is recommended to turn it on to know when to update");
					break;
				// Every case ends in break, so placing default before UPDATE_AVAILABLE changes
				// nothing.
				default:
					Plugin.this.getLogger().info("Update Failed. Reason: "+updater.getResult().toString());
				break;
				case UPDATE_AVAILABLE:
					Plugin.this.getLogger().info("An update is avaliable! It is highly recommended to update. Change auto-update to true in the config to automatically update or download the latest here: https://dev.bukkit.org/projects/blocks-alive");
				}
				
			}
			
		};
		public void checkConfig(){
			List<String> fb = new ArrayList<String>();
			// copyDefaults(true) fills in any missing keys from the bundled defaults before the
			// blacklist is read.
			this.getConfig().options().copyDefaults(true);
			fb = this.getConfig().getStringList("fall.blacklist");
			// The loop walks a second getStringList result while entries are removed from fb. For
			// example, [sand, foo, stick] becomes [sand]: foo makes valueOf throw, and STICK is
			// not a block. Case is ignored when the name is checked, but entries are stored as
			// written.
			for(String s: this.getConfig().getStringList("fall.blacklist")){
				try{
					 if(Material.valueOf(s.toUpperCase()).isBlock() == false){
						 this.getLogger().warning("Error in config! Material '"+s+"'is not a Block. Removing from the list...");
						 // remove drops one occurrence per pass, so an invalid name listed twice
						 // is removed on both passes.
						 fb.remove(s);
					 }
				 }catch(IllegalArgumentException e){
					 this.getLogger().warning("Error in config! Entry '"+s+"' is not a valid object. Removing from the list...");
					 fb.remove(s);
				 }
			 }
			 this.getConfig().set("fall.blacklist",fb);
			 this.getLogger().info("Config Check Complete!");
			 this.saveConfig();
		}
		
		public static List<BlockEntity> blocks;
		public static Map<Player,Material> wand;
		public static Map<BlockEntity,Player> selection;
	}
