package com.VeltaRix.BA;

import com.VeltaRix.BA.commads.Command_Killall;
import com.VeltaRix.BA.entities.BlockEntity;
import com.VeltaRix.BA.entities.OwnerListener;
import com.VeltaRix.BA.listeners.EntityDeathListener;
import com.VeltaRix.BA.listeners.InteractListener;
import com.VeltaRix.BA.listeners.JoinListener;
import com.VeltaRix.BA.listeners.WandListener;
import com.VeltaRix.BA.threads.AIThread;
import com.VeltaRix.tools.LagDetector;
import com.VeltaRix.tools.Updater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Main plugin class. The static collections and the instance exist only after onEnable has run
 * init.
 */
public class Plugin extends JavaPlugin implements Listener {

	private AIThread ai;
	private BukkitTask airun;
	private Updater updater;
	public boolean updated = false;
	private BukkitTask lagrun;

	//Public stuff
	public static List<BlockEntity> blocks;
	public static Map<Player, Material> wand;
	public static Map<BlockEntity, Player> selection;
	private static Plugin instance;
	@Override
	public void onEnable(){
		//Create the new Instances of all the variables
		init();

		//Tells the Updater class to do its thing
		updater = new Updater (
				this, 
				257565, 
				getFile(), 
				getConfig().getBoolean("auto-update") ? 
						Updater.UpdateType.DEFAULT : Updater.UpdateType.NO_DOWNLOAD, 
						callback, true);

		//Check for config and create it. 
		saveDefaultConfig();
		//Some configs to make the yml fancy
		getConfig().options().header("BlocksAlive By SampleAuthor Ver: " + getDescription().getVersion());
		//Warn the user if this is a development build
		if(getDescription().getVersion().contains("-DEV"))getLogger().warning("THIS IS A DEV BUILD. THERE WILL MOST LIKELY BE ERRORS");

		//Register all events
		registerEvents();
		//Check the config to make sure it will work
		checkConfig();
		//Register the command
		getCommand("ba").setExecutor(new BACommand(this));
		//Check for a proper shutdown
		checkShutdown();

		//Start the thread purposly after the checks. 
		//3 ticks between calls.
		airun = Bukkit.getScheduler().runTaskTimer(this, ai, 10, 3);
		// Runs off the main thread every tick after a 100-tick delay. The AI task above runs on
		// the main thread every 3 ticks after 10.
		lagrun = Bukkit.getScheduler().runTaskTimerAsynchronously(getInstance(), new LagDetector(), 100, 1);
		getLogger().info("Started AI Thread and Lag Checker!");
		getLogger().info("Time to take over the World!");
	}
	@Override
	public void onDisable(){
		//Update config
		getLogger().info("Shutting Down: Saving configs");
		// Rereads the file first, so edits made on disk while running are kept and only the two
		// flags below change.
		reloadConfig();
		//Make sure that the plugin ran once; after an update it stays true, so ops are welcomed on the next start
		getConfig().set("first-run", updated);
		//To see if we still need to do a fuzzy kill
		getConfig().set("shutdown", true);
		// shutdown=true tells checkShutdown on the next start that entities were cleaned up, so no
		// fuzzy kill is needed.
		saveConfig();




		//Kill:
		getLogger().info("Shutting Down: AI Thread");
		//Kill the AI Thread by setting the boolean to false:
		ai.running = false;
		airun.cancel();
		lagrun.cancel();
		//Kill all unwanted/rogue blocks:
		getLogger().info("Killing all rogue blocks");
		// Removes the entities from their worlds. The blocks list keeps its entries.
		for(BlockEntity be : blocks){
			be.getEntity().remove();
		}
		getLogger().info("Shutdown Complete: That's all folks!");
	}
	public static void addBlock(BlockEntity be){
		blocks.add(be);
	}
	public static void removeBlock(BlockEntity be){
		blocks.remove(be);
	}
	public static void removeBlock(int index){
		blocks.remove(index);
	}
	public static int getListSize(){return blocks.size();}
	//Controls the updater
	private Updater.UpdateCallback callback = new Updater.UpdateCallback(){
		@Override
		public void onFinish(Updater updater){
			switch(updater.getResult()){
			case SUCCESS: 
				getLogger().info("You have successfully updated!");
				getConfig().set("first-run", true);
				saveConfig();
				// Read by JoinListener, which skips the welcome while this is true.
				updated = true;
				break;
			case NO_UPDATE:
				getLogger().info("You are running the latest version!");
				break;
			case DISABLED:
				getLogger().info("The update system is disabled! It is recommended to turn it on to know when to update");
				break;
			default:
				getLogger().info("Update Failed. Reason: " + updater.getResult().toString());
				break;
			case UPDATE_AVAILABLE:
				getLogger().info("An update is avaliable! It is highly recommended to update. Change auto-update to true in the config to automatically update or download the latest here: https://downloads.example/projects/plugin");
				break;
			}
		}
	};
	public void checkConfig(){
		List<String> fb = new ArrayList<String>();
		//Check to see if all settings are in the config
		getConfig().options().copyDefaults(true);

		//Check the Fall Blacklist
			fb = getConfig().getStringList("fall.blacklist");
		// The loop walks the list from a separate getStringList call, while removals go to fb.
		for(String s : getConfig().getStringList("fall.blacklist")){
			try{
				//Try to get a block out of the string and check to see if its a block
				if(!Material.valueOf(s.toUpperCase()).isBlock()){
					//It isn't:
					getLogger().warning("Error in config! Material '" + s + "'is not a Block. Removing from the list...");
					// Entries are upper-cased, so 'stone' matches STONE. Unknown names make
					// valueOf throw, which is handled below.
					fb.remove(s);
				}
			}catch(IllegalArgumentException ex){
				//It isnt:
				getLogger().warning("Error in config! Entry '" + s + "' is not a valid object. Removing from the list...");
				fb.remove(s);
			}
		}
		//Save the it back to config
		getConfig().set("fall.blacklist", fb);
		getLogger().info("Config Check Complete!");
		//Save the config
		saveConfig();
	}
	public static Plugin getInstance(){return instance;}
	//Ease of use
	private void registerEvents(){
		getServer().getPluginManager().registerEvents(this, this);
		getServer().getPluginManager().registerEvents(new InteractListener(), this);
		getServer().getPluginManager().registerEvents(new EntityDeathListener(), this);
		getServer().getPluginManager().registerEvents(new WandListener(), this);
		getServer().getPluginManager().registerEvents(new OwnerListener(), this);
		getServer().getPluginManager().registerEvents(new JoinListener(), this);
	}
	/**
	 * Must run first in onEnable. JoinListener reads the instance when it is constructed, and the
	 * AI task iterates blocks.
	 */
	private void init(){
		blocks = new ArrayList<BlockEntity>();
		wand = new HashMap<Player, Material>();
		selection = new HashMap<BlockEntity, Player>();
		ai = new AIThread();
		instance = this;
	}
	private void checkShutdown(){
		// This is false unless onDisable set it on the last stop. A crash leaves it false, so
		// leftover entities are swept from every world.
		if(getConfig().getBoolean("shutdown") == false){
			getLogger().warning("Please when using this plugin, make sure to shut the server down correctly! Failing to do so will result in unwanted entities"
					+ " on your server. Performing a fuzzy kill...");
			for(World w : getServer().getWorlds()){
				Command_Killall.fuzzyKillAll(w);
			}
		}
		//Now we dont have to fuzzy kill
		getConfig().set("shutdown", false);
		// Cleared now so that only a completed onDisable sets it back to true.
		saveConfig();
	}
}
