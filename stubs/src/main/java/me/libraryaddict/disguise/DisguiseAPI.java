// Stand-in for the LibsDisguises API (see README): only the members that BA calls.
package me.libraryaddict.disguise;

import java.util.Map;
import java.util.WeakHashMap;

import me.libraryaddict.disguise.disguisetypes.Disguise;

import org.bukkit.entity.Entity;

public class DisguiseAPI {
	private static final Map<Entity, Disguise> DISGUISES = new WeakHashMap<Entity, Disguise>();

	public static synchronized void disguiseToAll(Entity entity, Disguise disguise) {
		DISGUISES.put(entity, disguise);
	}

	public static synchronized Disguise getDisguise(Entity entity) {
		return DISGUISES.get(entity);
	}
}
