package com.VeltaRix.BA.listeners;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Completed once the player performs the action. The block is set before completed, as another
 * thread waits on completed.
 */
public class InteractPlayer implements InteractListener.interactEvent {
	private final Player p;
	private final Action a;
	private volatile Block block;
	private volatile boolean completed = false;

	public InteractPlayer(Player p, Action a){
		this.p = p;
		this.a = a;
	}

	@Override
	public String player(){
		return p.getName();
	}

	@Override
	public boolean completed(){
		return completed;
	}

	@Override
	public Block block(){
		return block;
	}

	@Override
	public void interact(PlayerInteractEvent e){
		if(!completed && e.getPlayer().getName().equals(p.getName()) && e.getAction() == a){
			block = e.getClickedBlock();
			completed = true;
		}
	}
}
