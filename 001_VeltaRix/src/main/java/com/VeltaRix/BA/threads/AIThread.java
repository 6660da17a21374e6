/*
 * Runs one sweep of block-entity behaviour over Plugin.blocks. For each block it prunes and runs
 * the matching aiInstance entries from the shared static list. It also draws a particle above
 * blocks a player has selected, and applies the built-in TORCHER and SBOMBER behaviour. Instances
 * reach the list only through addToAI, and each run walks the whole list once per block.
 */
package com.VeltaRix.BA.threads;

import com.VeltaRix.BA.BACommand;
import com.VeltaRix.BA.Plugin;
import com.VeltaRix.BA.ai.aiInstance;
import com.VeltaRix.BA.entities.BlockAI;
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

public class AIThread implements Runnable {
    public boolean running = true;

    /**
     * Static, so every AIThread shares it; entries stay until their entity is no longer valid.
     */
    private static List<aiInstance> ai = new ArrayList<>();

    public static void addToAI(aiInstance aii) {
        ai.add(aii);
    }

    @Override
    public void run() {
        for (BlockEntity be : Plugin.blocks) {
            // The index advances only when nothing was removed, because remove shifts the next
            // entry into slot ia.
            for (int ia=0; ia<ai.size();) {
                aiInstance aie = ai.get(ia);
                if (!(aie.entity.getEntity().isValid())) {
                    ai.remove(aie);
                } else {
                    ia++;
                }
                // Matching by UUID ties an aiInstance to this block's entity, so an instance runs
                // once for each block whose entity matches.
                if (be.getEntity().getUniqueId().equals(aie.entity.getEntity().getUniqueId()))
                    aie.run();
            }
            if (Plugin.selection.containsKey(be)) {
                Player p = Plugin.selection.get(be);
                Location l = new Location(be.getEntity().getWorld(), be.getEntity().getLocation().getX(), be.getEntity().getLocation().getY() + 1.5, be.getEntity().getLocation().getZ());
                // An offline selector loses the selection instead of receiving the effect.
                if (p.isOnline())
                    p.playEffect(l, Effect.HAPPY_VILLAGER, 0);
                else
                    Plugin.selection.remove(be);
            }
            if (be.getAI().equals(BlockAI.TORCHER) && be.getEntity() instanceof Creature) {
                System.out.println("here");
                Creature z = (Creature) be.getEntity();
                // Only non-Monster creatures are retargeted; if several eligible players are
                // within 30 blocks, the last one iterated stays as the target.
                if (!(z instanceof Monster)) {
                    for (Entity e : z.getNearbyEntities(30, 30, 30)) {
                        if (e instanceof Player && !e.hasPermission("blocksalive.notarget")) {
                            z.setTarget((Player) e);
                        }
                    }
                }
                if (z.getTarget() != null) {

                    try {
                        be.getEntity().setInvulnerable(true);
                        Location first_location = z.getLocation();
                        Location second_location = z.getTarget().getLocation();
                        Vector v = second_location.toVector().subtract(first_location.toVector());
                        Fireball fb = z.launchProjectile(Fireball.class);
                        fb.setDirection(v);
                    } catch (NullPointerException e) {
                        BACommand.p.getLogger().warning("My vars are turning to null! Is the server lagging?");
                    }
                }
                // TORCHER blocks skip the SBOMBER check below.
                continue;
            }
            if (be.getAI().equals(BlockAI.SBOMBER)) {
                Random r = new Random();
                be.getEntity().setInvulnerable(true);
                if (be.getEntity() instanceof Monster) {
                    Creature c = (Creature) be.getEntity();
                    // Monsters with no target drop no TNT, while other entities bomb regardless of
                    // target.
                    if (c.getTarget() == null) {
                        continue;
                    }
                }
                // The threshold is redrawn on each run from 1000 to 2999: if nextInt gives 500,
                // TNT drops once elapsed time passes 1500, and reset starts the wait again.
                if (be.getStopWatch().getElapsedTime() > r.nextInt(2000) + 1000) {
                    TNTPrimed tt = (TNTPrimed) be.getEntity().getWorld().spawnEntity(be.getEntity().getLocation(), EntityType.PRIMED_TNT);
                    tt.setFuseTicks(r.nextInt(61) + 60); // 60 to 120 ticks
                    be.getStopWatch().reset();
                }
            }
        }
        return;
    }
}
