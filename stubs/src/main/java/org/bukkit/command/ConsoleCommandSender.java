package org.bukkit.command;

import java.io.PrintStream;

/** Stand-in for Bukkit's ConsoleCommandSender: the server's console, which has every permission. */
public class ConsoleCommandSender implements CommandSender {
	private final PrintStream out;

	public ConsoleCommandSender(PrintStream out) {
		this.out = out;
	}

	public String getName() {
		return "CONSOLE";
	}

	/**
	 * True even for permissions defaulting to false, which Bukkit's console lacks.
	 */
	public boolean hasPermission(String permission) {
		return true;
	}

	public void sendMessage(String message) {
		out.println("[to CONSOLE] " + message);
	}
}
