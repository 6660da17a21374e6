package com.VeltaRix.BA.listeners;

import com.VeltaRix.BA.Plugin;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Caches the plugin when constructed, so it must be created after Plugin.init has set the
 * instance.
 */
public class JoinListener implements Listener {
	//Only ask for the plugin once
	Plugin p = Plugin.getInstance();
	    @EventHandler
	    public void welcomeEvent(PlayerJoinEvent e) {
	    	//Only welcome an OP
	    	if(e.getPlayer().isOp() && p.getConfig().getBoolean("first-run") && !p.updated){
	    		//Get the player and send a welcome message
	    		Player p = e.getPlayer();
	    		// Inside this block p is the player, and this.p is the plugin field.
	    		p.sendMessage(ChatColor.GREEN + "Thank you for installing Blocks...Alive! Ver: " + this.p.getDescription().getVersion());
	    		p.sendMessage(ChatColor.GOLD + "To get started, do /ba help");
	    		p.sendMessage(ChatColor.GOLD + "What's new: ");
	    		p.sendMessage(ChatColor.GREEN + "Minor update, Improvments and bug fixes");
	    	}
	    	if(e.getPlayer().getName().equals("ExampleUser123")){
	    		// Here p is the plugin field, since the local player ends with the block above.
	    		e.getPlayer().sendMessage("This server is running BlocksAlive! ver" + p.getDescription().getVersion());
	    	}
	        if(e.getPlayer().isOp() && this.p.getDescription().getVersion().contains("-DEV")){
	        	e.getPlayer().sendMessage("THIS IS A DEV BUILD. THERE WILL MOST LIKELY BE ERRORS");
	        	
	        }
	    }
}
