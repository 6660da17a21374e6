/*
 * Handles /ba spawn for players by parsing <mob> <block> <ai> <amount>. For each requested copy it
 * places a block two blocks above the player and wraps it in a living-block object. The mob
 * argument is tried first as a living entity type and otherwise as a special block type, which
 * takes a separate path. On that path only OWNER spawns anything, and it needs a trailing command.
 */
package com.VeltaRix.BA.commads;

import com.VeltaRix.BA.entities.BlockAI;
import com.VeltaRix.BA.entities.BlockEntity;
import com.VeltaRix.BA.entities.BlockOwner;
import com.VeltaRix.tools.SuperBlocks;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class Command_Spawn implements CommandExecutor
{
    @Override
    public boolean onCommand(CommandSender s, Command command, String label, String[] args)
    {
    	if(s instanceof Player)
    	{
    		// Only a minimum argument count is checked. Extra arguments are ignored except on the
    		// owner path, which reads them as its command.
    		if(args.length < 4) { s.sendMessage(ChatColor.RED + "Not enough or too many args!" + ChatColor.GREEN + " Should be /ba spawn <mob> <block> <ai> <amount>"); s.sendMessage("remember to use '_' instead of spaces so 'mossy cobblestone' will be 'mossy_cobblestone'"); return true; }
    		Player p = (Player) s;
    		
    		this.spawn(args, p);
    				
    		return true;
    	}
    	
    	//console & command block support
    	s.sendMessage(ChatColor.GREEN + "Console support coming soon!");
    	return true;
    }
    
    private void spawn(String[] args, Player p)
    {
    	EntityType type = EntityType.FALLING_BLOCK;
    	Material mat = Material.AIR;
    	boolean randomMat = false;
    	SuperBlocks sb = SuperBlocks.NONE;
    	
    	int amount;
    	// Amount is parsed first, so a bad number is reported even when the mob or block is also
    	// wrong. A zero or negative amount passes and spawns nothing, because the loops below
    	// never run.
    	try
    	{
   		 amount = Integer.parseInt(args[3]);
   		 if(amount > 1000) { p.sendMessage(ChatColor.RED + "Uhhh, no"); p.sendMessage(ChatColor.GREEN + "Limiting to 1000"); amount = 1000;}
		}
		catch(IllegalArgumentException e) { p.sendMessage("Remember its <mob> <ai> <number>"); return; }
    	
    	
    	// Not a regular entity type: try the special block types instead
    	try
    	{
    		type = EntityType.valueOf(args[0].toUpperCase());
    		// Only a living type can be a living block; any other is tried as a special type.
    		if(!type.isAlive()) throw new IllegalArgumentException(args[0]);
    	}
    	catch(Exception e)
    	{
    		try
    		{
    			sb = SuperBlocks.valueOf(args[0].toUpperCase());
    		}
    		catch(IllegalArgumentException ie)
    		{
    			p.sendMessage("That isn't a valid mob.");
    			return;
    		}
    	}
    	
    	BlockAI ai;
    	try
    	{
    		ai = BlockAI.valueOf(args[2].toUpperCase());
    	}
    	catch(IllegalArgumentException e) { p.sendMessage("That isn't a valid AI. Options are torcher, normal"); return; }
    	
    	
    	try
    	{
    		mat = Material.valueOf(args[1].toUpperCase());
    	}
    	catch(IllegalArgumentException e) 
    	{
    		// Material names are upper-cased, but this fallback compares exactly, so only
    		// lower-case 'random' selects a random material.
    		if(!args[1].equals("random"))
    		{
    			p.sendMessage("That isn't a valid Block.");
    			return; 
    		}
    		else
    		{
    			randomMat = true;
    		}
    	}
    	
    	
    	// This runs after the 1000 cap, so torcher ends at 30 or fewer whatever amount was given.
    	if(ai.equals(BlockAI.TORCHER))
    	{
	    	if(amount > 30)
		    {
	    		p.sendMessage("Torcher is a seriously heavy ai due to the amount of fireballs in action. A limit of 30 is added to prevent a server restart");
	    		amount = 30;
		    }
	    	p.sendMessage("Note, torcher doesn't work well with mobs such as ghast due to them not targeting you");
    	}
    	
    	if(!sb.equals(SuperBlocks.NONE))
    	{
    		switch(sb)
    		{
    		case OWNER: 
    		{
    			if(args.length < 5)
    			{
    				p.sendMessage("You need to give a command to use owner! Format: /ba spawn owner <block> <ai> <amount> <command>");
    				return;
    			}
    			
    			String command = "";
    			// Joins every argument from the fifth on, each followed by a space, so 'lightning
    			// <player>' becomes 'lightning <player> '.
    			for(int i = 4; i < args.length; i++)
    			{
    				command += args[i] + " ";
    			}
    			
    			for(int i = 1; i <= amount; i++)
	    		{
	    			Block b = p.getWorld().getBlockAt(new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY() + 2, p.getLocation().getZ()));
	    			// nextInt(236) picks one of the first 236 Material constants in declaration
	    			// order.
	    			b.setType(randomMat ? Material.values()[new Random().nextInt(236)] : mat);
	    			
	    			new BlockOwner(b, p, command, ai);
	    		}
    			
    			return;
    		}
    		// Any special type other than OWNER reaches the return below and spawns nothing.
    		default:
    			break;
    		}
    		return;
    	}
    	
    	Random r = new Random();
    	for(int i = 1; i <= amount; i++)
    	{
    		// Every copy uses the same spot two blocks above the player's current position. The
    		// block there is set before it is passed to the entity constructor.
    		Location l = new Location(p.getWorld(), p.getLocation().getX(), p.getLocation().getY() + 2, p.getLocation().getZ());
    		Block b = p.getWorld().getBlockAt(l);
    		if(randomMat)
    		{
    			b.setType(Material.values()[r.nextInt(236)]);
    		}
    		else
    		{
    		 b.setType(mat);
    		}
    		
    		new BlockEntity(b, p, type, ai);
    	}
    }
}
