/*
 * Sends join messages: operators get install notes while config "first-run" is true and no update
 * finished this session, plus a warning on "-DEV" builds. The plugin reference is read once at
 * construction, so the plugin instance must be set before this listener is created.
 */
package com.VeltaRix.BA.listeners;

import com.VeltaRix.BA.Plugin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {
	//Only ask for the plugin once
	Plugin plugin = Plugin.getInstance();
	    /**
	     * The three checks are independent, so one operator can receive several message groups.
	     */
	    @EventHandler
	    public void welcomeEvent(PlayerJoinEvent e) {
	    	//Only welcome an OP
	    	if(e.getPlayer().isOp() && plugin.getConfig().getBoolean("first-run") && !plugin.updated){
	    		//Get the player and send a welcome message
	    		Player p = e.getPlayer();
	    		p.sendMessage(ChatColor.GREEN + "Thank you for installing Blocks...Alive! Ver: " + plugin.getDescription().getVersion());
	    		p.sendMessage(ChatColor.GOLD + "To get started, do /ba help");
	    		p.sendMessage(ChatColor.GOLD + "What's new: ");
	    		p.sendMessage(ChatColor.GREEN + "Minor update, Improvments and bug fixes");
	    	}
	    	// This is an exact, case-sensitive name match, and it applies whether or not the
	    	// player is an operator.
	    	if(e.getPlayer().getName().equals("ExampleUser123")){
	    		e.getPlayer().sendMessage("This server is running BlocksAlive! ver" + plugin.getDescription().getVersion());
	    	}
	        if(e.getPlayer().isOp() && plugin.getDescription().getVersion().contains("-DEV")){
	        	e.getPlayer().sendMessage("THIS IS A DEV BUILD. THERE WILL MOST LIKELY BE ERRORS");
	        	
	        }
	    }
}
