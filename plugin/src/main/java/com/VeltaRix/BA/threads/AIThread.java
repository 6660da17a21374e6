package com.VeltaRix.BA.threads;

import com.VeltaRix.BA.BACommand;
import com.VeltaRix.BA.Plugin;
import com.VeltaRix.BA.ai.aiInstance;
import com.VeltaRix.BA.entities.BlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.util.Vector;

//This class is not thread safe

public class AIThread implements Runnable {

	public boolean running = true;
	/**
	 * Static, so entries outlive an AIThread instance and are shared by all instances.
	 */
	private static List<aiInstance> ai = new ArrayList<aiInstance>();
	public static void addToAI(aiInstance aii){
		ai.add(aii);
	}
	@Override
	public void run(){
		
		//Use a lambda to process all active blocks:
		Plugin.blocks.forEach((be) ->{
			//Check the Async AI (this is a list of aiInstance)
			//Remove if no longer able
			int ia = 0;
			// The index advances only when nothing was removed, because remove shifts the next
			// entry into the current slot. The whole list is scanned once per block.
			while(ia < ai.size()){
				aiInstance aie = ai.get(ia);
				if(!aie.entity.getEntity().isValid()) ai.remove(aie);
				else ia++;
				if(be.getEntity().getUniqueId().equals(aie.entity.getEntity().getUniqueId()))aie.run();
			}
			if(Plugin.selection.containsKey(be)){
				Player p = Plugin.selection.get(be);
				// The effect appears 1.5 blocks above the entity and is shown only to the
				// selecting player.
				Location l = new Location(be.getEntity().getWorld(), be.getEntity().getLocation().getX(), be.getEntity().getLocation().getY()+1.5, be.getEntity().getLocation().getZ());
					if(p.isOnline())p.playEffect(l,  Effect.HAPPY_VILLAGER, 0);
					else Plugin.selection.remove(be);
			}
			switch(be.getAI()){
			case TORCHER:
				torcher(be);
				break;
			case SBOMBER:
				sbomber(be);
				break;
			default:
				break;
				
			}
		});
	}
	private void sbomber(BlockEntity be) {
		Random r = new Random();
		
		//Make the block invulnerable
		be.getEntity().setInvulnerable(true);
		if(be.getEntity() instanceof Monster){
			// Monster extends Creature, so the cast holds. A monster waits until it has a target.
			Creature c = (Creature) be.getEntity();
			//Wait for a Target Acquisiton
				if(c.getTarget() == null) return;
		}
		// The threshold is redrawn each call from 1000 to 2999, so the spawn timing varies.
		if(be.getStopWatch().getElapsedTime() > r.nextInt(2000)+1000){
			TNTPrimed tt = (TNTPrimed) be.getEntity().getWorld().spawnEntity(be.getEntity().getLocation(), EntityType.PRIMED_TNT);
			// Gives a fuse of 60 to 120 ticks, which is 3 to 6 seconds at 20 ticks per second.
			tt.setFuseTicks(r.nextInt(61)+60);
			//Reset to make sure that we dont spam tnt
			be.getStopWatch().reset();
		}
	}

	private void torcher(BlockEntity be){
		//This AI needs to find a target and fire fireballs at it
		//Test if the block can target
		if(!(be.getEntity() instanceof Creature)) return;
		Creature z = (Creature) be.getEntity();
		// Each eligible player within 30 blocks is set as the target in turn, so the last one
		// iterated stays the target.
		if(!(z instanceof Monster)){
		//This isnt a monster. Do Target Acquisiton
				for(Entity e : z.getNearbyEntities(30, 30, 30))
					if(e instanceof Player)
						if(!e.hasPermission("blocksalive.notarget"))
							z.setTarget((Player) e);
		}
		if(z.getTarget() != null){
			//Fire a fireball at the target's location
			//If the location could change, then the location won't be checked until run. Use NPE
			try{
				//Never die
				be.getEntity().setInvulnerable(true);
				Location first_location = z.getLocation();
				Location second_location = z.getTarget().getLocation();

				//First, subtract the vectors
				Vector v = second_location.toVector().subtract(first_location.toVector());

				Fireball fb = z.launchProjectile(Fireball.class);
				fb.setDirection(v);
			}catch (NullPointerException e){
				BACommand.p.getLogger().warning("This is a result of bad async! Damn you developer!");
			}
		}
	}
}
