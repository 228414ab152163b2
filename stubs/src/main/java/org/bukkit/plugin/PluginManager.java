package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's PluginManager: disables plugins. */
public class PluginManager {
	/**
	 * Bukkit also cancels the plugin's tasks and unregisters its services.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}
}
