// Stand-in for a Bukkit server (see README): the one world, 'world', with flat ground and the blocks
// that were set.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

/**
 * Keeps blocks set by hand in maps keyed by "x,y,z" and derives every other block from its y
 * alone, so a StandinBlock is only a coordinate view read on each call.
 */
public class StandinWorld implements World {
	final StandinServer server;
	final List<StandinEntity> entities = new CopyOnWriteArrayList<StandinEntity>();
	private final Map<String, Material> blocks = new ConcurrentHashMap<String, Material>();
	private final Map<String, Byte> data = new ConcurrentHashMap<String, Byte>();

	StandinWorld(StandinServer server) {
		this.server = server;
	}

	@Override
	public String getName() {
		return "world";
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new StandinBlock(x, y, z);
	}

	@Override
	public Block getBlockAt(Location l) {
		return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		return StandinEntity.spawn(this, location, type);
	}

	@Override
	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) {
		StandinEntity e = StandinEntity.spawn(this, location, EntityType.FALLING_BLOCK);
		// The data byte is dropped, so the falling block keeps only its material, unlike in
		// Bukkit.
		e.material = material;
		return (FallingBlock) e;
	}

	@Override
	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	class StandinBlock implements Block {
		private final int x, y, z;

		StandinBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		@Override
		public Material getType() {
			Material set = blocks.get(x + "," + y + "," + z);
			if (set != null) {
				return set;
			}
			return y == 0 ? Material.BEDROCK : y < 60 && y > 0 ? Material.STONE : y >= 60 && y < 63 ? Material.DIRT
					: y == 63 ? Material.GRASS : Material.AIR;
		}

		@Override
		public void setType(Material type) {
			blocks.put(x + "," + y + "," + z, type);
			data.remove(x + "," + y + "," + z);
		}

		void setData(byte d) {
			data.put(x + "," + y + "," + z, d);
		}

		@Override
		public int getTypeId() {
			return getType().getId();
		}

		@Override
		public byte getData() {
			Byte d = data.get(x + "," + y + "," + z);
			return d == null ? 0 : d;
		}

		@Override
		public int getX() {
			return x;
		}

		@Override
		public int getY() {
			return y;
		}

		@Override
		public int getZ() {
			return z;
		}

		@Override
		public World getWorld() {
			return StandinWorld.this;
		}

		@Override
		public Block getRelative(BlockFace face) {
			return getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
		}
	}
}
