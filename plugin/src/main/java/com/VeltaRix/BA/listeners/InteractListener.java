/*
 * Keeps the pending click requests in one static list and passes every PlayerInteractEvent to each
 * of them. Each request decides for itself whether the event matches.
 */
package com.VeltaRix.BA.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Hands each click to the pending selections. The list is shared with the SelectionThreads.
 */
public class InteractListener implements Listener {

	public interface interactEvent {
		String player();
		boolean completed();
		Block block();
		void interact(PlayerInteractEvent e);
	}

	/**
	 * Copy-on-write, so onInteract iterates a snapshot, and entries added or removed from other
	 * threads mid-loop do not break the loop.
	 */
	private static final List<interactEvent> list = new CopyOnWriteArrayList<interactEvent>();

	public static void addToList(interactEvent ie){
		list.add(ie);
	}

	public static void removeFromList(interactEvent ie){
		list.remove(ie);
	}

	public static List<interactEvent> getList(){
		return list;
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		for(interactEvent ie : list){
			ie.interact(e);
		}
	}
}
