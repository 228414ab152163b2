package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's Player: a named player whose messages are printed on the console. */
public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final Set<String> defaultPermissions;
	private final PrintStream out;

	public Player(String name, boolean op, Set<String> defaultPermissions, PrintStream out) {
		this.name = name;
		this.op = op;
		this.defaultPermissions = defaultPermissions;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	/** An operator has every permission; any other player only those that plugin.yml gives by default. */
	public boolean hasPermission(String permission) {
		// Operators hold every permission here; Bukkit denies them permissions defaulting to
		// false.
		return op || defaultPermissions.contains(permission);
	}

	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message);
	}
}
