package org.bukkit.command;

/** Stand-in for Bukkit's Command: EZBC reads the label it is run under, not the command. */
public class Command {
}
