// Stand-in for a Bukkit server (see README): loads the plugins of <folder>/plugins, runs their
// commands, events and tasks, and holds the one world and its players. No network, physics or mob AI.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarFile;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Creature;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

import standin.StandinEntity.StandinPlayer;

/**
 * Serves as Server, PluginManager and BukkitScheduler at once, so the handlers, commands and tasks
 * that plugins register land in its own lists; the console thread drives it, handing each line to
 * console and calling tick about twenty times a second.
 */
public class StandinServer implements Server, PluginManager, BukkitScheduler {
	private static final Map<EntityType, Material> DROPS = new HashMap<EntityType, Material>();
	static {
		DROPS.put(EntityType.ZOMBIE, Material.ROTTEN_FLESH);
		DROPS.put(EntityType.PIG, Material.PORK);
		DROPS.put(EntityType.COW, Material.LEATHER);
	}
	private final File folder;
	public final StandinWorld world = new StandinWorld(this);
	/** Every line the server printed, for tests to read. */
	public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
	final Set<String> ops = ConcurrentHashMap.newKeySet();
	private final Map<String, StandinPlayer> players = new ConcurrentHashMap<String, StandinPlayer>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private final List<Object[]> handlers = new CopyOnWriteArrayList<Object[]>();
	private final List<Task> tasks = new CopyOnWriteArrayList<Task>();
	private final ExecutorService async = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	});
	private volatile long ticks;
	private volatile boolean running;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			log(ChatColor.stripColor(message));
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public boolean isOp() {
			return true;
		}
	};

	public StandinServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		for (Handler h : root.getHandlers()) {
			root.removeHandler(h);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord r) {
				log("[" + r.getLevel() + "] " + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public synchronized void log(String line) {
		System.out.println(line);
		lines.add(line);
	}

	/** A file of a plugin's jar or classes folder, or null. */
	public static InputStream resource(File plugin, String name) throws IOException {
		if (plugin.isDirectory()) {
			File f = new File(plugin, name);
			return f.exists() ? new ByteArrayInputStream(Files.readAllBytes(f.toPath())) : null;
		}
		try (JarFile jar = new JarFile(plugin)) {
			if (jar.getEntry(name) == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = jar.getInputStream(jar.getEntry(name));
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new ByteArrayInputStream(out.toByteArray());
		}
	}

	/** Loads every plugin in plugins/ (a jar in plugins/update first replaces its namesake) and enables it. */
	public void start() throws Exception {
		File dir = new File(folder, "plugins");
		File[] updates = getUpdateFolderFile().listFiles();
		// Every file in update is moved, even one with no namesake in plugins, whereas Bukkit only
		// copies an update over a jar it is loading.
		for (File f : updates == null ? new File[0] : updates) {
			Files.move(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		File[] files = dir.listFiles();
		// Plugins load and enable in file-name order; depend and softdepend in plugin.yml are not
		// read, unlike in Bukkit.
		Arrays.sort(files == null ? new File[0] : files);
		for (File f : files == null ? new File[0] : files) {
			InputStream yml = f.getName().endsWith(".jar") || f.isDirectory() ? resource(f, "plugin.yml") : null;
			if (yml != null) {
				load(f, new Yaml().<Map<String, Object>>load(yml));
			}
		}
		running = true;
		for (JavaPlugin p : plugins) {
			log("[INFO] [" + p.getDescription().getName() + "] Enabling " + p.getDescription().getName() + " v" + p.getDescription().getVersion());
			p.onEnable();
		}
		log("[INFO] Done! Type a verb, or stop");
	}

	@SuppressWarnings("unchecked")
	private void load(File file, Map<String, Object> yml) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
		Map<String, PluginCommand> own = new HashMap<String, PluginCommand>();
		if (yml.get("commands") instanceof Map) {
			for (Object name : ((Map<Object, Object>) yml.get("commands")).keySet()) {
				own.put(name.toString(), new PluginCommand());
			}
		}
		commands.putAll(own);
		if (yml.get("permissions") instanceof Map) {
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) yml.get("permissions")).entrySet()) {
				Object value = e.getValue() instanceof Map ? ((Map<Object, Object>) e.getValue()).get("default") : null;
				permissionDefaults.put(e.getKey().toString(), String.valueOf(value));
			}
		}
		plugin.init(this, new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")), (String) yml.get("main")), file, own);
		plugins.add(plugin);
	}

	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		// Plugins are disabled in load order, where Bukkit disables them in reverse.
		for (JavaPlugin p : plugins) {
			log("[INFO] [" + p.getDescription().getName() + "] Disabling " + p.getDescription().getName() + " v" + p.getDescription().getVersion());
			p.onDisable();
		}
		async.shutdownNow();
		log("[INFO] Stopped");
	}

	public boolean isRunning() {
		return running;
	}

	/** What a permission node gives this entity: set by hand, else the plugins' default (ops have undeclared nodes). */
	boolean permits(StandinEntity e, String node) {
		if (e.permissions.containsKey(node)) {
			return e.permissions.get(node);
		}
		String def = permissionDefaults.containsKey(node) ? permissionDefaults.get(node) : "op";
		// Only the exact defaults true, false and not op are read; any other value, or none, acts
		// as op, whereas Bukkit also accepts spellings such as notop or !op.
		return def.equals("true") || (def.equals("not op") ? !e.isOp() : !def.equals("false") && e.isOp());
	}

	/** Runs one console line on the calling (main) thread; see README for the verbs. */
	public void console(String line) {
		String[] w = line.trim().split(" +");
		try {
			switch (w[0]) {
			case "join":
				StandinPlayer p = new StandinPlayer(w[1]);
				p.place(world, new Location(world, 0.5, 64, 0.5), EntityType.PLAYER);
				players.put(w[1], p);
				log(w[1] + " joined the game");
				callEvent(new PlayerJoinEvent(p));
				break;
			case "op":
				ops.add(w[1]);
				break;
			case "deop":
				ops.remove(w[1]);
				break;
			case "as":
				log(w[1] + " issued server command: " + line.trim().split(" +", 3)[2]);
				dispatchCommand(player(w[1]), line.trim().split(" +", 3)[2].replaceFirst("^/", ""));
				break;
			case "hold":
				player(w[1]).hand = new ItemStack(Material.valueOf(w[2].toUpperCase()));
				break;
			case "tp":
				player(w[1]).location = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
				break;
			case "click":
				callEvent(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w, 2)));
				break;
			case "use":
				callEvent(new PlayerInteractEntityEvent(player(w[1]), entity(w[2])));
				break;
			case "hit":
				callEvent(new EntityDamageByEntityEvent(entity(w[1]), player(w[2])));
				break;
			case "target":
				((Creature) entity(w[1])).setTarget(player(w[2]));
				break;
			case "kill":
				kill(entity(w[1]));
				break;
			case "setblock":
				block(w, 1).setType(Material.valueOf(w[4].toUpperCase()));
				if (w.length > 5) {
					((StandinWorld.StandinBlock) block(w, 1)).setData(Byte.parseByte(w[5]));
				}
				break;
			case "block":
				log(w[1] + " " + w[2] + " " + w[3] + " is " + block(w, 1).getType());
				break;
			case "entities":
				for (StandinEntity e : world.entities) {
					log(e.toString());
				}
				break;
			case "effects":
				effects(player(w[1]));
				break;
			case "lag":
				Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
				break;
			case "stop":
				stop();
				break;
			default:
				dispatchCommand(console, line.trim());
			}
		} catch (Exception e) {
			log("Error in '" + line + "': " + e);
		}
	}

	private StandinPlayer player(String name) {
		if (!players.containsKey(name)) {
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return players.get(name);
	}

	private StandinEntity entity(String id) {
		for (StandinEntity e : world.entities) {
			if (e.id == Integer.parseInt(id)) {
				return e;
			}
		}
		throw new IllegalArgumentException("no entity " + id);
	}

	private org.bukkit.block.Block block(String[] w, int from) {
		return world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	private void kill(StandinEntity e) {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		if (e instanceof LivingEntity && !(e instanceof Player)) {
			if (DROPS.containsKey(e.type)) {
				drops.add(new ItemStack(DROPS.get(e.type)));
			}
			callEvent(new EntityDeathEvent((LivingEntity) e, drops));
		}
		e.remove();
		log(ChatColor.stripColor(e.getName()) + " (" + e.id + ") died; drops: " + drops);
	}

	private void effects(StandinPlayer p) {
		Map<String, Integer> count = new LinkedHashMap<String, Integer>();
		for (String e : p.effects) {
			count.put(e, count.containsKey(e) ? count.get(e) + 1 : 1);
		}
		p.effects.clear();
		if (count.isEmpty()) {
			log("no effects for " + p.name);
		}
		for (Map.Entry<String, Integer> e : count.entrySet()) {
			log(e.getKey() + " x" + e.getValue());
		}
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		if (words[0].equalsIgnoreCase("say")) {
			log("[Server] " + commandLine.trim().substring(3).trim());
			return true;
		}
		PluginCommand c = commands.get(words[0].toLowerCase());
		// A command with no executor set counts as unknown here, while Bukkit's PluginCommand
		// falls back to its owning plugin's onCommand.
		if (c == null || c.getExecutor() == null) {
			sender.sendMessage("Unknown command: " + commandLine);
			return false;
		}
		try {
			// A false result is only returned, without the usage message Bukkit sends, and an
			// exception is logged below rather than thrown on as Bukkit's CommandException.
			return c.getExecutor().onCommand(sender, c, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			log("[SEVERE] Unhandled exception executing '" + commandLine + "': " + e);
			return false;
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public List<World> getWorlds() {
		return Collections.<World>singletonList(world);
	}

	@Override
	public File getUpdateFolderFile() {
		return new File(folder, "plugins/update");
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// getMethods lists public methods only, so a private or protected handler is never
		// registered, unlike Bukkit, which also scans declared methods.
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes().length == 1) {
				handlers.add(new Object[] {listener, m});
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		// Handlers run in registration order, ignoring the EventHandler priority and
		// ignoreCancelled settings that Bukkit honours.
		for (Object[] h : handlers) {
			Method m = (Method) h[1];
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(h[0], event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					log("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to " + h[0].getClass().getName() + ": "
							+ (e.getCause() == null ? e : e.getCause()));
				}
			}
		}
	}

	/** One server tick: runs the tasks that are due, the asynchronous ones on other threads. */
	public void tick() {
		ticks++;
		for (Task t : tasks) {
			if (!t.cancelled && t.next <= ticks) {
				t.next += t.period;
				// A period of 0 or less runs once, so a runTaskTimer period of 0 fires once here,
				// where Bukkit treats it as 1 and repeats every tick.
				t.cancelled |= t.period <= 0;
				if (t.async) {
					async.execute(t);
				} else {
					t.run();
				}
			}
		}
		tasks.removeIf(t -> t.cancelled);
	}

	private Task schedule(Runnable r, long delay, long period, boolean async) {
		Task t = new Task(r, ticks + Math.max(1, delay), period, async);
		tasks.add(t);
		return t;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(task, 0, 0, false);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period, false);
	}

	@Override
	public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period, true);
	}

	private class Task implements BukkitTask, Runnable {
		final Runnable task;
		volatile long next;
		final long period;
		final boolean async;
		volatile boolean cancelled;

		Task(Runnable task, long next, long period, boolean async) {
			this.task = task;
			this.next = next;
			this.period = period;
			this.async = async;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			try {
				task.run();
			} catch (RuntimeException e) {
				log("[WARNING] A task threw " + e);
			}
		}
	}
}
