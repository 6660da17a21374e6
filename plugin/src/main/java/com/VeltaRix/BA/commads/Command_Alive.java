/*
 * Handles /ba alive. With no arguments, a pending right-click selection spawns a zombie block with
 * normal AI. A number raises blocks within that radius of the player. Otherwise the first word is
 * tried as a SuperBlocks name and then as an EntityType, and the second word as a BlockAI.
 * selection registers an InteractPlayer with a SelectionThread, whose callback calls spawnBA on
 * the chosen block. The ownerCommand field is shared by all of these steps.
 */
package com.VeltaRix.BA.commads;

import com.VeltaRix.BA.entities.BlockAI;
import com.VeltaRix.BA.entities.BlockEntity;
import com.VeltaRix.BA.entities.BlockOwner;
import com.VeltaRix.BA.listeners.InteractListener;
import com.VeltaRix.BA.listeners.InteractPlayer;
import com.VeltaRix.BA.threads.SelectionThread;
import com.VeltaRix.tools.SuperBlocks;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class Command_Alive implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command command, String label,
			String[] args) {
		// Only players can select blocks, so every other sender is refused.
		if(!(s instanceof Player)){
			s.sendMessage(ChatColor.RED+"You must be here to witness the rise of the blocks!");
			return true;
		}
		Player p = (Player) s;
		if(args.length == 0){
			selection(p,EntityType.ZOMBIE,BlockAI.NORMAL,SuperBlocks.NONE,args);
			return true;
		}else{
			// ownerCommand is an instance field shared between calls, so clear it before the command's
			// words are appended.
			ownerCommand = "";
			try {
				// parseInt throws NumberFormatException, a subclass of IllegalArgumentException,
				// so "/ba alive 5" takes radius 5 and "/ba alive skeleton" falls through to the
				// mob parsing below.
				surround(p,Integer.parseInt(args[0]),args);
				return true;
			} catch (IllegalArgumentException e) {
				String mob = args[0].toUpperCase();
				try{
					if(args.length == 1){
						try{
							// The SuperBlocks name is tried first. "/ba alive owner" matches
							// OWNER, but selection then refuses it because only one argument was
							// given.
							selection(p,EntityType.ZOMBIE,BlockAI.NORMAL,SuperBlocks.valueOf(mob),args);
						} catch (IllegalArgumentException ex) {
							selection(p,EntityType.valueOf(mob),BlockAI.NORMAL,SuperBlocks.NONE,args);
						}
						
					}else if(args.length >= 2){
						try{
							// A bad AI name makes both attempts throw, and so does a non-living
							// mob rejected inside selection; the outer catch reports either one.
							selection(p,EntityType.ZOMBIE,BlockAI.valueOf(args[1].toUpperCase()),SuperBlocks.valueOf(mob),args);
						} catch (IllegalArgumentException ex) {
							selection(p,EntityType.valueOf(mob),BlockAI.valueOf(args[1].toUpperCase()),SuperBlocks.NONE,args);
						}
					}
				}catch(IllegalArgumentException ie){
					p.sendMessage(ChatColor.RED+"That's not a valid mob/ai! Usage: /ba alive <mob> <ai>. Leave ai blank for no AI");
				}
				return true;
			}
		}
	}
	/**
	 * Scans a cube of side 2r+1; radius 1 checks 27 blocks. A block is kept when it is not air and
	 * the block above it is none of dirt, stone, sand, snow block or grass.
	 */
	private List<Block> getNearbyBlocksFloor(Location location, int radius){
    	List<Block> blocks = new ArrayList<Block>();
    	for(int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++){
			for(int y = location.getBlockY() - radius; y <= location.getBlockY() + radius; y++){
				for(int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z++){
					Block b = location.getWorld().getBlockAt(x,y,z);
					Block above = b.getRelative(BlockFace.UP);
					if(b.getType().equals(Material.AIR) || above.getType().equals(Material.DIRT) || above.getType().equals(Material.STONE) || above.getType().equals(Material.SAND) || above.getType().equals(Material.SNOW_BLOCK)|| above.getType().equals(Material.GRASS))
						continue;
					blocks.add(location.getWorld().getBlockAt(x,y,z));
				}
			}
    	}
		return blocks;
	}
	private void surround(Player p, int radius, String[] args) {
		int count = 0;
		// Only the bare number form is supported; "/ba alive 5 x" gets the not-yet message.
		if(args.length == 1){
			// The scan covers (2r+1)^3 blocks on the main thread, so the radius is capped at 30.
			if(radius > 30){
				p.sendMessage(ChatColor.RED+"Limiting the radius to 30");
				radius = 30;
			}
			List<Block> blocks = getNearbyBlocksFloor(p.getLocation(),radius);
			for(Block b: blocks){
				// Each candidate rises with a 30% chance, so 100 candidates give about 30. A
				// negative radius makes every loop empty and reports 0.
				if(Math.random() < 0.3){
					this.spawnBA(BlockAI.NORMAL, EntityType.ZOMBIE,SuperBlocks.NONE,b,p,this.ownerCommand);
					count++;
				}
			}
			p.sendMessage(""+ChatColor.RED+count+ChatColor.GOLD+" blocks have been risen!");
			return;
		}
		p.sendMessage("You cannot customise this yet!");
	}
	/**
	 * The selection callback reads this field when it runs, not a copy taken when the selection
	 * was made.
	 */
	String ownerCommand = "";
	private void selection(Player p, final EntityType et, final BlockAI ai,final SuperBlocks sb, String[] args) {
		// Only a living type can be a living block; onCommand reports any other as not valid.
		if(!et.isAlive()) throw new IllegalArgumentException(et.toString());

		p.sendMessage(ChatColor.GREEN+"Right click a block to apply effect!");
		// A selection is already pending for this player
		for(InteractListener.interactEvent ie: InteractListener.getList()){
			if(ie.player().equals(p.getName())){
				return;
			}
		}
		
		if(sb.equals(SuperBlocks.OWNER)){
			if(args.length <= 2){
				p.sendMessage(ChatColor.RED+"You need to give a command for Owner Block! Usage: /ba owner <ai> <command>");
				return;
			}
			// Words from index 2 onward are joined with a trailing space, so [owner, normal, say,
			// hi] yields "say hi ".
			for(int i = 2;i < args.length;i++){
				ownerCommand += args[i]+" ";
			}
		}
		// onRun spawns on ie1.block(), the block recorded by this interact event.
		final InteractListener.interactEvent ie1 = new InteractPlayer(p,Action.RIGHT_CLICK_BLOCK);
		new SelectionThread(ie1, new SelectionThread.run(){

			@Override
			public void onRun() {
				spawnBA(ai,et,sb,ie1.block(),p,ownerCommand);
				if(sb.equals(SuperBlocks.NONE))
					p.sendMessage(ChatColor.GREEN+"Effect Applied. Created a "+et.toString().toLowerCase()+" with ai "+ai.toString());
				else
					p.sendMessage(ChatColor.GREEN+"Effect Applied. Created a "+sb.toString().toLowerCase()+" with ai "+ai.toString());
				
			}
			
		});
		
	}
	/**
	 * Any SuperBlocks value other than NONE makes a BlockOwner with the command; the entity type
	 * is then ignored.
	 */
	private void spawnBA(BlockAI ai,EntityType e, SuperBlocks sb, Block b, Player p,String ownerCommand){
		if(sb.equals(SuperBlocks.NONE)){
			new BlockEntity(b,p,e,ai);
		}else{
			new BlockOwner(b,p,ownerCommand,ai);
		}
	}
}
