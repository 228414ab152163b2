package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for Bukkit's JavaPlugin: a plugin that the server sets up, with its logger and its config.yml. */
public abstract class JavaPlugin {
	private static Server nextServer;
	private static File nextDataFolder;

	private final Server server = nextServer;
	private final File dataFolder = nextDataFolder;
	private final File configFile = new File(dataFolder, "config.yml");
	private FileConfiguration config;
	private boolean enabled;

	/** Called by the server before it creates a plugin, so that the plugin is set up before its own constructor runs, as on Bukkit. */
	public static void prepare(Server server, File dataFolder) {
		nextServer = server;
		nextDataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}

	/**
	 * Unlike Bukkit's plugin logger, this one adds no plugin-name prefix.
	 */
	public Logger getLogger() {
		return Logger.getLogger(dataFolder.getName());
	}

	/** The data folder's config.yml, read over the config.yml inside the plugin. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration(configFile, getClass().getClassLoader().getResource("config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			getLogger().severe("Could not save config to " + configFile + ": " + e);
		}
	}

	public Server getServer() {
		return server;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}
}
