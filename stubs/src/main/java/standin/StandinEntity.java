// Stand-in for a Bukkit server (see README): an entity of the world, with no physics or mob AI. One
// class holds the members of every entity interface; the nested classes give each kind its type.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Every spawned entity takes the next id of one counter shared by all entities and joins the
 * world's list in place; the console's verbs find entities by that id.
 */
public class StandinEntity implements Entity {
	private static final AtomicInteger IDS = new AtomicInteger();
	final int id = IDS.incrementAndGet();
	final UUID uuid = UUID.randomUUID();
	/** Permissions given to this entity by hand, over the plugins' defaults. */
	public final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	StandinWorld world;
	EntityType type;
	Location location;
	String customName;
	volatile boolean valid = true;
	boolean invulnerable, silent, removeWhenFarAway = true;
	LivingEntity target;
	Integer fuse;
	Vector direction;
	Material material;

	static StandinEntity spawn(StandinWorld world, Location location, EntityType type) {
		Class<?> kind = type.getEntityClass();
		StandinEntity e = kind == Monster.class ? new MonsterImpl() : kind == Creature.class ? new CreatureImpl()
				: kind == TNTPrimed.class ? new Tnt() : kind == Fireball.class ? new Ball() : new Falling();
		return e.place(world, location, type);
	}

	StandinEntity place(StandinWorld world, Location location, EntityType type) {
		this.world = world;
		this.location = location;
		this.type = type;
		world.entities.add(this);
		return this;
	}

	@Override
	public int getEntityId() {
		return id;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public boolean isValid() {
		return valid;
	}

	@Override
	public void remove() {
		valid = false;
		world.entities.remove(this);
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	@Override
	public void setCustomName(String name) {
		customName = name;
	}

	@Override
	public void setInvulnerable(boolean flag) {
		invulnerable = flag;
	}

	@Override
	public void setSilent(boolean flag) {
		silent = flag;
	}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		// Distances are measured per axis from this entity's location point only, where Bukkit
		// measures from its bounding box grown by x, y and z.
		for (StandinEntity e : world.entities) {
			if (e != this && Math.abs(e.location.getX() - location.getX()) <= x
					&& Math.abs(e.location.getY() - location.getY()) <= y && Math.abs(e.location.getZ() - location.getZ()) <= z) {
				near.add(e);
			}
		}
		return near;
	}

	@Override
	public void sendMessage(String message) {
	}

	@Override
	public String getName() {
		return customName != null ? customName : type.toString();
	}

	@Override
	public boolean hasPermission(String name) {
		return world.server.permits(this, name);
	}

	@Override
	public boolean isOp() {
		return false;
	}

	public void setRemoveWhenFarAway(boolean remove) {
		removeWhenFarAway = remove;
	}

	@SuppressWarnings("unchecked")
	public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
		// The projectile appears at this entity's location with no shooter or velocity set, both
		// of which Bukkit gives it.
		for (EntityType t : EntityType.values()) {
			if (t.getEntityClass() == projectile) {
				return (T) spawn(world, location, t);
			}
		}
		throw new IllegalArgumentException("No projectile " + projectile);
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setFuseTicks(int fuseTicks) {
		fuse = fuseTicks;
	}

	public void setDirection(Vector direction) {
		this.direction = direction;
	}

	@Override
	public String toString() {
		return id + " " + type.toString().toLowerCase() + (customName == null ? "" : " '" + ChatColor.stripColor(customName) + "'")
				+ " at " + location + (DisguiseAPI.getDisguise(this) == null ? "" : " disguise " + DisguiseAPI.getDisguise(this))
				+ (material == null ? "" : " block " + material) + (invulnerable ? " invulnerable" : "") + (silent ? " silent" : "")
				+ (removeWhenFarAway ? "" : " persistent")
				+ (target == null ? "" : " target " + target.getName()) + (fuse == null ? "" : " fuse " + fuse)
				+ (direction == null ? "" : " direction " + direction);
	}

	static class CreatureImpl extends StandinEntity implements Creature {
	}

	static class MonsterImpl extends CreatureImpl implements Monster {
	}

	static class Tnt extends StandinEntity implements TNTPrimed {
	}

	static class Ball extends StandinEntity implements Fireball {
	}

	static class Falling extends StandinEntity implements FallingBlock {
	}

	/** A player without a client: what it is sent is printed, effects played to it are kept for the console. */
	public static class StandinPlayer extends StandinEntity implements Player {
		final String name;
		ItemStack hand = new ItemStack(Material.AIR);
		final List<String> effects = new ArrayList<String>();

		StandinPlayer(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isOp() {
			return world.server.ops.contains(name);
		}

		@Override
		public void sendMessage(String message) {
			world.server.log("[to " + name + "] " + ChatColor.stripColor(message));
		}

		@Override
		public boolean isOnline() {
			return valid;
		}

		@Override
		public ItemStack getItemInHand() {
			return hand;
		}

		@Override
		public void playEffect(Location location, Effect effect, int data) {
			effects.add(effect + " at " + location);
		}
	}
}
