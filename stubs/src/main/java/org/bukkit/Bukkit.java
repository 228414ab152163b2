package org.bukkit;

/** Stand-in for Bukkit's static access to the running server. */
public final class Bukkit {
	private static Server server;

	/**
	 * Replaces the server; Bukkit throws if one is already set.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static void broadcastMessage(String message) {
		server.broadcastMessage(message);
	}
}
