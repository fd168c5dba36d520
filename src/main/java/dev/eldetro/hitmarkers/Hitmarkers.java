/*
 * Plugin entry point: on enable it creates or loads four YAML files, registers the listeners and
 * the hitmarkers command, looks for optional plugins to hook into, checks for updates and copies
 * settings into fields. Most settings sit in public static fields that other classes read
 * directly, while the file handles are instance fields reached through the plugin reference passed
 * to each listener. The toggled list of player UUIDs is read from data.yml at start and written
 * back under data.save on disable. Hook and update messages are printed from delayed scheduler
 * tasks, not inline during enable.
 */
package dev.eldetro.hitmarkers;

import dev.eldetro.hitmarkers.commands.HitmarkerCommand;
import dev.eldetro.hitmarkers.commands.HitmarkerTabComplete;
import dev.eldetro.hitmarkers.config.CommentedConfiguration;
import dev.eldetro.hitmarkers.listeners.HitmarkerHit;
import dev.eldetro.hitmarkers.listeners.HitmarkerToggleCommand;
import dev.eldetro.hitmarkers.listeners.ProjectileTrail;
import dev.eldetro.hitmarkers.metrics.Metrics;
import dev.eldetro.hitmarkers.update.HMJoinNotifier;
import dev.eldetro.hitmarkers.update.HMUpdateChecker;
import dev.eldetro.hitmarkers.utils.rgb.IridiumColorAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Hitmarkers extends JavaPlugin {
	
	/**
	 * Handles for config.yml, data.yml, messages.yml and sounds.yml, null until generateFiles
	 * runs, so every reader depends on onEnable calling it first.
	 */
	public CommentedConfiguration configFile, dataFile, msgFile, soundsFile;
	public static Boolean update = false;
	public static Boolean checkUpdate = false;
	/**
	 * Left null until checkPAPIHook runs at the end of onEnable, then true only when
	 * PlaceholderAPI is both installed and enabled.
	 */
	public static Boolean hook_PAPI_available;
	
	public static String latestUpdate;
	public static int resourceID = 73363;
	public static String downloadLink = "https://www.spigotmc.org/resources/" + resourceID + "/";
	public static String downloadLink1 = "https://polymart.org/resource/923";
	/**
	 * Read from the plugin description while the instance is constructed, so it is available
	 * before onEnable.
	 */
	public String version = this.getDescription().getVersion();
	
	/**
	 * Player UUIDs written to data.yml under data.save on disable and read back by loadCachedData.
	 */
	public static List<UUID> toggled = new ArrayList<>();
	public static List<String> entityTypes = new ArrayList<>();
	
	/**
	 * Built once at construction and used to head console output, while editablePrefix holds the
	 * prefix taken from messages.yml.
	 */
	public String prefix = IridiumColorAPI.process("\u00a78[<GRADIENT:FF0000>&lHitmarkers</GRADIENT:FFA2A2>\u00a78]\u00a7r");
	public String editablePrefix;
	/**
	 * Stays 10 only until cache overwrites it, and a missing settings.particles.amount key then
	 * gives 0 from getInt.
	 */
	public int particleAmount = 10;
	
	public static boolean hookWorldGuard, oldWorldGuard, townyAdvanced, mobsEnabled;
	
	public static boolean chatEnabled, actionbarEnabled, titleEnabled, regionsEnabled, normalSoundEnabled,
			headshotSoundEnabled, killSoundEnabled;
	public static String normalSoundValue, headshotSoundValue, killSoundValue;
	
	/**
	 * Counts hooks found, and it is never reset, so a second checkHooks run on the same instance
	 * would add to the previous total.
	 */
	private int hookCount;
	
	@Override
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage(prefix + " \u00a77" + version + "\u00a7f, a free resource by Kestrel - \u00a77Thanks for using!");
		Bukkit.getConsoleSender().sendMessage(" ");
		
		// loadCachedData and cache read the file handles, so generateFiles has to run before them.
		this.generateFiles();
		this.registerEvents();
		this.registerCommands();
		this.checkHooks();
		this.checkUpdates();
		this.loadCachedData();
		this.cache();
		checkPAPIHook();
		new Metrics(this, 6043);
	}
	
	/**
	 * Copies values from the config, messages and sounds files into fields so readers use plain
	 * fields and skip file lookups; missing keys give Bukkit's defaults of false, 0 or null.
	 */
	public void cache() {
		mobsEnabled = configFile.getBoolean("settings.mobs.enabled");
		// This assigns a new list object, so any holder of the previous list keeps its old
		// contents.
		entityTypes = configFile.getStringList("settings.mobs.entities");
		editablePrefix = msgFile.getString("messages.prefix");
		particleAmount = configFile.getInt("settings.particles.amount");
		chatEnabled = configFile.getBoolean("settings.display.chat");
		actionbarEnabled = configFile.getBoolean("settings.display.actionbar");
		titleEnabled = configFile.getBoolean("settings.display.title");
		regionsEnabled = configFile.getBoolean("hooks.worldguard.enabled");
		normalSoundEnabled = soundsFile.getBoolean("sounds.EVENT_HIT_NORMAL.enabled");
		headshotSoundEnabled = soundsFile.getBoolean("sounds.EVENT_HIT_HEADSHOT.enabled");
		killSoundEnabled = soundsFile.getBoolean("sounds.EVENT_HIT_KILLSHOT.enabled");
		normalSoundValue = soundsFile.getString("sounds.EVENT_HIT_NORMAL.sound");
		headshotSoundValue = soundsFile.getString("sounds.EVENT_HIT_HEADSHOT.sound");
		killSoundValue = soundsFile.getString("sounds.EVENT_HIT_KILLSHOT.sound");
	}
	
	@Override
	public void onDisable() {
		// UUIDs are stored as strings because loadCachedData parses them back with
		// UUID.fromString.
		List<String> converted = new ArrayList<String>();
		
		toggled.forEach(entry -> {
			converted.add(entry.toString());
		});
		
		dataFile.set("data.save", converted);
		try {
			// A failed save is only printed, so toggles from this session are lost while shutdown
			// continues.
			dataFile.save(new File(this.getDataFolder(), "data.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void loadCachedData() {
		// Without a data section nothing is loaded, and an entry that is not a valid UUID string
		// makes UUID.fromString throw IllegalArgumentException out of onEnable.
		if (dataFile.isConfigurationSection("data"))
			for (String entry : dataFile.getStringList("data.save"))
				toggled.add(UUID.fromString(entry));
		else
			return;
	}
	
	private void registerEvents() {
		Bukkit.getPluginManager().registerEvents(new HitmarkerHit(this), this);
		Bukkit.getPluginManager().registerEvents(new HitmarkerToggleCommand(this), this);
		Bukkit.getPluginManager().registerEvents(new ProjectileTrail(this), this);
		Bukkit.getPluginManager().registerEvents(new HMJoinNotifier(this), this);
	}
	
	private void registerCommands() {
		this.getCommand("hitmarkers").setExecutor(new HitmarkerCommand(this));
		this.getCommand("hitmarkers").setTabCompleter(new HitmarkerTabComplete(this));
	}
	
	private void checkPAPIHook() {
		// Set to false first so the field is never null once this method has run.
		hook_PAPI_available = false;
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null && 
				Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
			hook_PAPI_available = true;
	}
	
	public void generateFiles() {
		// config.yml
		File config = new File(this.getDataFolder(), "config.yml");
		// saveResource copies the bundled default only when no file exists yet, keeping any edits
		// the user made.
		if (!(config.exists())) {
			this.saveResource("config.yml", false);
		}
		
		configFile = CommentedConfiguration.loadConfiguration(config);
		
		try {
			// Passes the bundled copy of the same file to syncWithConfig; an IOException is only
			// printed, and the already loaded configFile stays in use.
			configFile.syncWithConfig(config, getResource("config.yml"), "no");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// data.yml
		File data = new File(this.getDataFolder(), "data.yml");
		if (!(data.exists())) {
			this.saveResource("data.yml", false);
		}
		
		dataFile = CommentedConfiguration.loadConfiguration(data);
		
		try {
			dataFile.syncWithConfig(data, getResource("data.yml"), "no");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// messages.yml
		File messages = new File(this.getDataFolder(), "messages.yml");
		if (!(messages.exists())) {
			this.saveResource("messages.yml", false);
		}
		
		msgFile = CommentedConfiguration.loadConfiguration(messages);
		
		try {
			msgFile.syncWithConfig(messages, getResource("messages.yml"), "no");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// sounds.yml
		File sounds = new File(this.getDataFolder(), "sounds.yml");
		if (!(sounds.exists())) {
			this.saveResource("sounds.yml", false);
		}
		
		soundsFile = CommentedConfiguration.loadConfiguration(sounds);
		
		try {
			soundsFile.syncWithConfig(sounds, getResource("sounds.yml"), "no");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The update check runs synchronously during enable, and any exception, not only IOException,
	 * just leaves update false.
	 */
	private void checkUpdates() {
		HMUpdateChecker updater = new HMUpdateChecker(this, resourceID);
		try {
			if (updater.checkForUpdates()) {
				update = true;
				latestUpdate = updater.getLatestVersion();
				
				// The console notice is scheduled 100 ticks later (20*5, about 5 seconds at 20
				// ticks per second).
				new BukkitRunnable() {
					@Override
					public void run() {
						// A missing updates.notifications key counts as enabled.
						if (configFile.contains("updates.notifications"))
							checkUpdate = configFile.getBoolean("updates.notifications");
						else
							checkUpdate = true;
						
						if (checkUpdate) {
							Bukkit.getConsoleSender().sendMessage("");
							Bukkit.getConsoleSender().sendMessage(" " + prefix + " \u00a77\u00a7oA new update is available!");
							Bukkit.getConsoleSender().sendMessage(" \u00a77Running on \u00a7c" + version + " \u00a77while latest is \u00a7a" + latestUpdate + "\u00a77!");
							Bukkit.getConsoleSender().sendMessage(" \u00a7e" + downloadLink);
							Bukkit.getConsoleSender().sendMessage(" \u00a7b" + downloadLink1);
							Bukkit.getConsoleSender().sendMessage("");
						}
					}
				}
				.runTaskLater(this, 20*5);
			}
			else
				update = false;
		} catch (Exception e) {
			update = false;
		}
	}
	
	private void checkHooks() {
		// Flags are cleared at once, so they read false until the delayed probe runs.
		hookWorldGuard = false;
		townyAdvanced = false;
		
		// Runs 60 ticks after enable, about 3 seconds, so WorldGuard and Towny can finish enabling
		// before they are probed.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				Bukkit.getConsoleSender().sendMessage(prefix + " \u00a7f---> \u00a7fAttempting hooks...");

				// WorldGuard support
				if (Bukkit.getServer().getPluginManager().getPlugin("WorldGuard") != null
						&& Bukkit.getServer().getPluginManager().getPlugin("WorldGuard").isEnabled()) {
					// The version prefix picks the API: 7.x uses the new hook and 6.x the old one;
					// any other version still sets hookWorldGuard but leaves oldWorldGuard at its
					// earlier value, false by default, so WorldGuardDecider routes to the new
					// hook.
					if (Bukkit.getServer().getPluginManager().getPlugin("WorldGuard").getDescription().getVersion()
							.startsWith("7.")) {
						oldWorldGuard = false;
						Bukkit.getConsoleSender().sendMessage(prefix + " \u00a7fHooked into \u00a7aWorldGuard (7.x)\u00a7f!");
					} else if (Bukkit.getServer().getPluginManager().getPlugin("WorldGuard").getDescription()
							.getVersion().startsWith("6.")) {
						oldWorldGuard = true;
						Bukkit.getConsoleSender().sendMessage(prefix + " \u00a7fHooked into \u00a7aWorldGuard (6.x)\u00a7f!");
					}

					hookWorldGuard = true;
					hookCount++;
				}
				
				// Towny support
				if (Bukkit.getServer().getPluginManager().getPlugin("Towny") != null 
						&& Bukkit.getServer().getPluginManager().getPlugin("Towny").isEnabled()) {
					townyAdvanced = true;
					Bukkit.getConsoleSender().sendMessage(prefix + " \u00a7fHooked into \u00a7aTowny\u00a7f!");
					hookCount++;
				}
				
				// Example: with WorldGuard and Towny both enabled, hookCount is 2 and the success
				// line prints; with neither, the not-found line prints.
				if (hookCount != 0)
					Bukkit.getConsoleSender()
					.sendMessage(prefix + " \u00a7fSuccessfully performed \u00a7a" + hookCount + " \u00a7fhooks!");
				else
					Bukkit.getConsoleSender()
					.sendMessage(prefix + " \u00a7fDid not find any plugins to hook into!");
			}
		}, 60);
	}
}
