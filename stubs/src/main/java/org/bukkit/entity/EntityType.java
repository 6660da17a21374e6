// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.entity;

public enum EntityType {
	/**
	 * Each type maps to a broad interface rather than Bukkit's own, such as Zombie. GHAST, SLIME,
	 * MAGMA_CUBE and BAT count as Monster or Creature here, which they are not in Bukkit 1.12.
	 */
	ZOMBIE(Monster.class), SKELETON(Monster.class), CREEPER(Monster.class), SPIDER(Monster.class),
	CAVE_SPIDER(Monster.class), ENDERMAN(Monster.class), BLAZE(Monster.class), GHAST(Monster.class),
	SLIME(Monster.class), MAGMA_CUBE(Monster.class), WITCH(Monster.class), SILVERFISH(Monster.class),
	ENDERMITE(Monster.class), GUARDIAN(Monster.class), ELDER_GUARDIAN(Monster.class), SHULKER(Monster.class),
	WITHER_SKELETON(Monster.class), STRAY(Monster.class), HUSK(Monster.class), ZOMBIE_VILLAGER(Monster.class),
	PIG_ZOMBIE(Monster.class), VEX(Monster.class), VINDICATOR(Monster.class), EVOKER(Monster.class),
	ILLUSIONER(Monster.class), GIANT(Monster.class), WITHER(Monster.class), ENDER_DRAGON(Monster.class),
	PIG(Creature.class), COW(Creature.class), SHEEP(Creature.class), CHICKEN(Creature.class), SQUID(Creature.class),
	WOLF(Creature.class), MUSHROOM_COW(Creature.class), SNOWMAN(Creature.class), OCELOT(Creature.class),
	IRON_GOLEM(Creature.class), HORSE(Creature.class), SKELETON_HORSE(Creature.class), ZOMBIE_HORSE(Creature.class),
	DONKEY(Creature.class), MULE(Creature.class), LLAMA(Creature.class), RABBIT(Creature.class),
	VILLAGER(Creature.class), BAT(Creature.class), POLAR_BEAR(Creature.class), PARROT(Creature.class),
	PLAYER(Player.class), FALLING_BLOCK(FallingBlock.class), PRIMED_TNT(TNTPrimed.class), FIREBALL(Fireball.class);

	private final Class<? extends Entity> clazz;

	EntityType(Class<? extends Entity> clazz) {
		this.clazz = clazz;
	}

	public Class<? extends Entity> getEntityClass() {
		return clazz;
	}

	public boolean isAlive() {
		return LivingEntity.class.isAssignableFrom(clazz);
	}
}
