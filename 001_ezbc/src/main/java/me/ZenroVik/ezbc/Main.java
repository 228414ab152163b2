/*
 * Adds chat broadcast commands to a Bukkit server, with its prefixes, preset texts and reply
 * messages read from the plugin config. On enable, the default config is merged in and saved to
 * disk, so later calls to getString find the keys. onCommand compares the typed label to each
 * command name in turn. Each command checks its own permission node, replies to the sender with
 * the configured "sent", "notenoughargs" or "no-permission" text, and sends the formatted line to
 * every player through Bukkit.broadcastMessage.
 */
package me.ZenroVik.ezbc;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	  public void onEnable(){
		    getLogger().info("Starting EZBC");
		    // copyDefaults(true) fills keys missing from the loaded config with values from the
		    // default config.yml bundled with the plugin, and saveConfig then writes the merged
		    // result to the data folder where it can be edited.
		    getConfig().options().copyDefaults(true);
		    this.saveConfig();
	    }
	  public void onDisable(){
		  getLogger().info("EZBC Stopped.");
	  }
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
	      // The label is the name or alias the sender typed, matched without regard to case. The
	      // blocks are separate ifs, but the names differ, so at most one of them runs.
	      if(label.equalsIgnoreCase("ezbc")){
	      CommandSender player = sender;
	       // Only the help command needs ezbc.help. Without it the sender gets the configured
	       // no-permission text instead.
	       if(player.hasPermission("ezbc.help")){
	      player.sendMessage(ChatColor.GREEN + "-----+EzBc Help+-----");
	      player.sendMessage(ChatColor.GOLD + "/ezbc-broadcast " + ChatColor.BLUE + "Broadcast w/ prefix in green");
	      player.sendMessage(ChatColor.GOLD + "/ezbc-broadcast-raw " + ChatColor.BLUE + "Broadcast without prefix in white");
	      player.sendMessage(ChatColor.GOLD + "/ezbc-preset(1-3) " + ChatColor.BLUE + "Broadcast a set message in config /w prefix in green");
	      player.sendMessage(ChatColor.GOLD + "/ezbc-donator " + ChatColor.BLUE + "Shouts a donators name and what they bought");
	       } else {
	    	player.sendMessage(ChatColor.DARK_RED + this.getConfig().getString("no-permission"));  
	       }
	       }
	    if (label.equalsIgnoreCase("ezbc-broadcast")) {
	    	CommandSender player = sender;
	    	if(player.hasPermission("ezbc.broadcast")){
	    		// With no arguments there is nothing to broadcast, so the sender gets the
	    		// notenoughargs text and nothing goes out.
	    		if(args.length !=0){
	    	     player.sendMessage(ChatColor.GREEN + this.getConfig().getString("sent"));
	    	     String all = "";
	    	     // Joins the words with single spaces and leaves one trailing space. For example,
	    	     // args ["Hello", "world"] give "Hello world ".
	    	     for(int i = 0; i < args.length; i++){
	    	     all += args[i] + " ";
	    	     }
	    	     // Gives gray brackets around a gold prefix, then green text. With prefix
	    	     // "Server", players see "[Server] Hello world ".
	    	     Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + this.getConfig().getString("prefix") + ChatColor.GRAY + "] " + ChatColor.GREEN + all);
	    		} else {
	    			player.sendMessage(ChatColor.RED + this.getConfig().getString("notenoughargs"));
	    		}
	    	} else {
	    		player.sendMessage(ChatColor.DARK_RED + this.getConfig().getString("no-permission"));
	    	}
	      }
	    if(label.equalsIgnoreCase("ezbc-broadcast-raw")){
	    	CommandSender player = sender;
	    	if(player.hasPermission("ezbc.broadcastraw")){
	    		if(args.length !=0){
	 	    	     player.sendMessage(ChatColor.GREEN + this.getConfig().getString("sent"));
	 	    	     String all = "";
	 	    	     for(int i = 0; i < args.length; i++){
	 	    	     all += args[i] + " ";
	 	    	     }
	 	    	     // Sends the joined words as they are, with no prefix or colour added.
	 	    	     Bukkit.broadcastMessage(all);
	 	    		} else {
	 		    		player.sendMessage(ChatColor.RED + this.getConfig().getString("notenoughargs"));
	 		    	}
	    	} else {
	    		player.sendMessage(ChatColor.DARK_RED + this.getConfig().getString("no-permission"));
	    	}
	    }
	    if(label.equalsIgnoreCase("ezbc-preset1")){
	    	CommandSender player = sender;
	    	if(player.hasPermission("ezbc.preset.1")){
	    		player.sendMessage(ChatColor.GREEN + this.getConfig().getString("sent"));
	    		// The three preset commands differ only in permission node and config key. Their
	    		// prefix is green, where ezbc-broadcast uses gold.
	    		Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + this.getConfig().getString("prefix") + ChatColor.GRAY + "] " + ChatColor.GREEN + this.getConfig().getString("preset1"));
	    	} else {
	    		player.sendMessage(ChatColor.DARK_RED + this.getConfig().getString("no-permission"));
	    	}
	    }
	    if(label.equalsIgnoreCase("ezbc-preset2")){
	    	CommandSender player = sender;
	    	if(player.hasPermission("ezbc.preset.2")){
	    		player.sendMessage(ChatColor.GREEN + this.getConfig().getString("sent"));
	    		Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + this.getConfig().getString("prefix") + ChatColor.GRAY + "] " + ChatColor.GREEN + this.getConfig().getString("preset2"));
	    	} else {
	    		player.sendMessage(ChatColor.DARK_RED + this.getConfig().getString("no-permission"));
	    	}
	    }
	    if(label.equalsIgnoreCase("ezbc-preset3")){
	    	CommandSender player = sender;
	    	if(player.hasPermission("ezbc.preset.3")){
	    		player.sendMessage(ChatColor.GREEN + this.getConfig().getString("sent"));
	    		Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + this.getConfig().getString("prefix") + ChatColor.GRAY + "] " + ChatColor.GREEN + this.getConfig().getString("preset3"));
	    	} else {
	    		player.sendMessage(ChatColor.DARK_RED + this.getConfig().getString("no-permission"));
	    	}
	    }
	    if(label.equalsIgnoreCase("ezbc-donator")){
	    	CommandSender player = sender;
	    	if(player.hasPermission("ezbc.donator")){
	    		// The number of arguments chooses the message form, and each count is tested on
	    		// its own. Arguments are read as the name, then what was bought, then the amount.
	    		if(args.length==0){
	    			player.sendMessage(ChatColor.RED + this.getConfig().getString("notenoughargs"));
	    		}
	    		if(args.length==1){
	    			player.sendMessage(ChatColor.GREEN + this.getConfig().getString("sent"));
	    			Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + this.getConfig().getString("donatorprefix") + ChatColor.GRAY + "] " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " has just donated!");
	    		}
	    		if(args.length==2){
	    			player.sendMessage(ChatColor.GREEN + this.getConfig().getString("sent"));
	    			Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + this.getConfig().getString("donatorprefix") + ChatColor.GRAY + "] " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " has just donated for " + ChatColor.GOLD + args[1] + ChatColor.GREEN + "!");
	    		}
	    		if(args.length==3){
	    			player.sendMessage(ChatColor.GREEN + this.getConfig().getString("sent"));
	    			// The amount (args[2]) is printed before the item (args[1]). For example,
	    			// ["Steve", "VIP", "$10"] gives "[prefix] Steve has just donated $10 for
	    			// VIP!".
	    			Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + this.getConfig().getString("donatorprefix") + ChatColor.GRAY + "] " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " has just donated " + ChatColor.GOLD + args[2] + ChatColor.GREEN + " for " + ChatColor.GOLD + args[1] + ChatColor.GREEN + "!");
	    		}
	    	}
	    }
	    
	    return false; 
	  }
}
