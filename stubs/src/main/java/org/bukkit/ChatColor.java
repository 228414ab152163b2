package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the colours EZBC uses, each printed as a chat colour code. */
public enum ChatColor {
	/**
	 * Only six of Bukkit's many colours.
	 */
	GREEN('a'), GOLD('6'), BLUE('9'), GRAY('7'), RED('c'), DARK_RED('4');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
