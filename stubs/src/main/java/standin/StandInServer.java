// Stand-in of a Bukkit server: loads a plug-in jar by its plugin.yml and runs console lines, 20 ticks a second.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import com.palmergames.bukkit.towny.Towny;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final PrintStream out;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Object[]> handlers = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Object> permissionDefaults = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Mob> entities = new HashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) { out.println(message); }
		public boolean hasPermission(String name) { return true; }
		public String getName() { return "CONSOLE"; }
	};

	/** Arguments: the plug-in jar, then WorldGuard=VERSION, Towny or PlaceholderAPI for those stand-in plug-ins. */
	public static void main(String[] args) throws Exception {
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		StandInServer server = new StandInServer(System.out, args);
		Thread reader = new Thread(() -> {
			for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) lines.add(in.nextLine());
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		server.run(lines);
	}

	@SuppressWarnings("unchecked")
	public StandInServer(PrintStream out, String... args) throws Exception {
		this.out = out;
		Bukkit.setServer(this);
		File metrics = new File("plugins/bStats/config.yml");
		metrics.getParentFile().mkdirs();
		if (!metrics.exists()) Files.write(metrics.toPath(), "enabled: false\n".getBytes());
		for (int i = 1; i < args.length; i++) {
			String[] name = (args[i] + "=1.0").split("=");
			JavaPlugin.next = new PluginDescriptionFile(name[0], name[1], "standin");
			enable(name[0].equals("Towny") ? new Towny() : new JavaPlugin() { });
		}
		Map<String, Map<String, Map<String, Object>>> yml;
		try (JarFile jar = new JarFile(args[0])) {
			yml = new Yaml().load(jar.getInputStream(jar.getEntry("plugin.yml")));
		}
		yml.get("commands").forEach((name, section) -> {
			commands.put(name, new PluginCommand(name));
			for (Object alias : (List<Object>) section.get("aliases")) commands.put(alias.toString(), commands.get(name));
		});
		yml.get("permissions").forEach((name, section) -> permissionDefaults.put(name, section.get("default")));
		Map<String, Object> description = (Map<String, Object>) (Map<String, ?>) yml;
		JavaPlugin.next = new PluginDescriptionFile((String) description.get("name"), description.get("version").toString(), (String) description.get("main"));
		ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, getClass().getClassLoader());
		enable((Plugin) loader.loadClass(JavaPlugin.next.getMain()).newInstance());
	}

	private void enable(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
		run(() -> ((JavaPlugin) plugin).setEnabled(true));
	}

	/** Runs the lines in order on this thread, the tick thread, until a line `stop`. */
	public void run(BlockingQueue<String> lines) {
		for (long resume = 0; ; tick++) {
			while (tick >= resume && !lines.isEmpty()) {
				String line = lines.poll();
				String[] words = line.trim().split("\\s+");
				if (words[0].equals("stop")) {
					out.println("Stopping the server");
					List<Plugin> enabled = new ArrayList<>(plugins.values());
					Collections.reverse(enabled);
					for (Plugin plugin : enabled) ((JavaPlugin) plugin).setEnabled(false);
					return;
				}
				if (words[0].equals("wait")) resume = tick + Long.parseLong(words[1]);
				else if (!words[0].isEmpty()) run(() -> console(line, words));
			}
			for (Task task : new ArrayList<>(tasks)) {
				if (task.next > tick || task.cancelled) continue;
				task.next = tick + task.period;
				task.cancelled = task.period == 0;
				run(task.runnable);
			}
			tasks.removeIf(task -> task.cancelled);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** What throws is printed, and the server goes on. */
	private void run(Runnable runnable) {
		try {
			runnable.run();
		} catch (Throwable t) {
			t.printStackTrace(out);
		}
	}

	/** The line as typed: for `tab`, a last space asks for the next argument. */
	private void console(String line, String[] words) {
		Mob entity = entities.get(words[words.length > 1 ? 1 : 0]);
		switch (words[0]) {
			case "join":
				OnlinePlayer player = new OnlinePlayer(words[1]);
				for (String permission : Arrays.copyOfRange(words, 2, words.length)) {
					if (permission.equals("op")) player.op = true;
					else player.permissions.put(permission.replaceFirst("^-", ""), !permission.startsWith("-"));
				}
				entities.put(words[1], player);
				out.println(words[1] + " joined the game");
				callEvent(new PlayerJoinEvent(player));
				break;
			case "spawn":
				entities.put(words[2], new Mob(EntityType.valueOf(words[1]), words[2]));
				break;
			case "tp":
				entity.location = new Location(getWorld(words.length > 5 ? words[5] : "world"),
						Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				break;
			case "shoot":
				shoot(entity, entities.get(words[2]), words.length > 3 ? Double.parseDouble(words[3]) : 1);
				break;
			case "say":
				String text = line.trim().split("\\s+", 3)[2];
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) entity, text);
				if (!text.startsWith("/")) out.println("<" + words[1] + "> " + text);
				else callEvent(event);
				if (text.startsWith("/") && !event.isCancelled()) dispatch(entity, text.substring(1));
				break;
			case "tab":
				String[] typed = line.substring(line.indexOf('/') + 1).split(" ", -1);
				PluginCommand command = commands.get(typed[0].toLowerCase());
				out.println("[" + words[1] + " tab] "
						+ (command == null ? "[]" : command.tabComplete(entity, typed[0], Arrays.copyOfRange(typed, 1, typed.length))));
				break;
			case "region":
				double[] c = Arrays.stream(words, 3, 9).mapToDouble(Double::parseDouble).toArray();
				WGBukkit.getRegionManager(getWorld(words[1])).addRegion(new ProtectedRegion(words[2], Arrays.copyOf(c, 3), Arrays.copyOfRange(c, 3, 6)));
				break;
			case "town":
				((Towny) plugins.get("Towny")).towns.put(words[1], words[2]);
				break;
			default:
				dispatch(console, line.trim());
		}
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) sender.sendMessage("Unknown command.");
		else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** The arrow flies from the shooter's eyes to the height above the target's feet in three ticks, then hits for 6. */
	private void shoot(Mob shooter, Mob target, double height) {
		FlyingArrow arrow = new FlyingArrow(shooter);
		callEvent(new EntityShootBowEvent(shooter, arrow));
		Location from = arrow.location, to = target.location;
		new BukkitRunnable() {
			int step;

			public void run() {
				double part = ++step / 3.0;
				arrow.location = new Location(to.getWorld(), from.getX() + (to.getX() - from.getX()) * part,
						from.getY() + (to.getY() + height - from.getY()) * part, from.getZ() + (to.getZ() - from.getZ()) * part);
				if (step < 3) return;
				cancel();
				EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(arrow, target, EntityDamageEvent.DamageCause.PROJECTILE, 6);
				callEvent(event);
				if (!event.isCancelled()) target.damage(event.getDamage());
				arrow.onGround = true;
			}
		}.runTaskTimer(null, 1, 1);
	}

	public PluginManager getPluginManager() { return this; }
	public BukkitScheduler getScheduler() { return this; }
	public ConsoleCommandSender getConsoleSender() { return console; }
	public World getWorld(String name) { return worlds.computeIfAbsent(name, StandInWorld::new); }
	public PluginCommand getPluginCommand(String name) { return commands.get(name); }
	public Plugin getPlugin(String name) { return plugins.get(name); }
	public boolean isPluginEnabled(String name) { return plugins.containsKey(name) && plugins.get(name).isEnabled(); }

	/**
	 * The plugin argument is ignored here, whereas Bukkit ties each listener to its plug-in.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler != null) handlers.add(new Object[] {listener, method, handler.priority()});
			method.setAccessible(handler != null);
		}
		handlers.sort(Comparator.comparing(handler -> (EventPriority) handler[2]));
	}

	public void callEvent(Event event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (method.getParameterTypes()[0].isInstance(event)) run(() -> {
				try {
					method.invoke(handler[0], event);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException("Could not pass " + event.getClass().getSimpleName(), e);
				}
			});
		}
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0).getTaskId(); }
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return runTaskTimer(plugin, task, delay, 0); }

	/** A period of 0 runs the task once. */
	public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.runnable = runnable;
		task.next = tick + Math.max(1, delay);
		task.period = period;
		tasks.add(task);
		return task;
	}

	private class Task implements BukkitTask {
		Runnable runnable;
		long next, period;
		boolean cancelled;

		/**
		 * The id is the task's index in the list, so it shifts when earlier tasks are removed and
		 * is -1 once the task is gone, unlike Bukkit's fixed ids.
		 */
		public int getTaskId() { return tasks.indexOf(this); }
		public void cancel() { cancelled = true; }
	}

	private class StandInWorld implements World {
		private final String name;

		StandInWorld(String name) { this.name = name; }
		public String getName() { return name; }

		public void spawnParticle(Particle particle, Location at, int count, double offsetX, double offsetY, double offsetZ, double extra) {
			out.println(String.format(Locale.ROOT, "[%s] %s x%d at %.2f %.2f %.2f", name, particle, count, at.getX(), at.getY(), at.getZ()));
		}
	}

	private class Thing implements Entity {
		EntityType type = EntityType.ARROW;
		String name = "Arrow";
		UUID uuid = UUID.randomUUID();
		Location location = new Location(StandInServer.this.getWorld("world"), 0, 64, 0);
		boolean dead, onGround;

		public Location getLocation() { return location; }
		public World getWorld() { return location.getWorld(); }
		public UUID getUniqueId() { return uuid; }
		public EntityType getType() { return type; }
		public boolean isDead() { return dead; }
		public boolean isOnGround() { return onGround; }
		/**
		 * Always false here: no metadata can be set, unlike Bukkit entities.
		 */
		public boolean hasMetadata(String metadataKey) { return false; }
		public void sendMessage(String message) { }
		public boolean hasPermission(String permission) { return false; }
		public String getName() { return name; }
	}

	private class Mob extends Thing implements LivingEntity {
		double health = 20;

		Mob(EntityType type, String name) {
			this.type = type;
			this.name = name;
		}

		public double getHealth() { return health; }

		public void damage(double amount) {
			health = Math.max(0, health - amount);
			if (health == 0 && !dead) out.println(name + " died");
			dead = health == 0;
		}
	}

	private class OnlinePlayer extends Mob implements Player {
		final Map<String, Boolean> permissions = new HashMap<>();
		boolean op;

		/** The UUID is the one an offline-mode server gives the name, so it is the same after a restart. */
		OnlinePlayer(String name) {
			super(EntityType.PLAYER, name);
			uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
		}

		public void sendMessage(String message) { out.println("[" + name + "] " + message); }

		/** A permission given at join wins; else plugin.yml's default: true for all, op (or none) for operators. */
		public boolean hasPermission(String permission) {
			Object def = permissionDefaults.get(permission);
			return permissions.getOrDefault(permission, Boolean.TRUE.equals(def) || op && !Boolean.FALSE.equals(def));
		}

		/**
		 * Only permissions given at join are listed, without plugin.yml defaults, unlike Bukkit,
		 * which lists what the player effectively holds.
		 */
		public Set<PermissionAttachmentInfo> getEffectivePermissions() {
			return permissions.entrySet().stream().map(entry -> new PermissionAttachmentInfo(entry.getKey(), entry.getValue())).collect(Collectors.toSet());
		}

		/**
		 * Fade timings are ignored; the title is only printed.
		 */
		public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { out.println("[" + name + " title] " + title + " | " + subtitle); }
		/**
		 * The location is ignored; the sound is only printed for this player.
		 */
		public void playSound(Location location, Sound sound, float volume, float pitch) { out.println("[" + name + " sound] " + sound + " " + volume + " " + pitch); }

		public Spigot spigot() {
			return new Spigot() {
				// The position is ignored: every message is printed as an action bar line.
				public void sendMessage(ChatMessageType position, BaseComponent... components) {
					out.println("[" + name + " actionbar] " + BaseComponent.toLegacyText(components));
				}
			};
		}
	}

	private class FlyingArrow extends Thing implements Arrow {
		final Mob shooter;

		FlyingArrow(Mob shooter) {
			this.shooter = shooter;
			location = new Location(shooter.getWorld(), shooter.location.getX(), shooter.location.getY() + 1.5, shooter.location.getZ());
		}

		public ProjectileSource getShooter() { return shooter; }
	}
}
