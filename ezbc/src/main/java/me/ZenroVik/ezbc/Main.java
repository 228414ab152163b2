/*
 * Runs a Bukkit plugin that lets command senders broadcast server-wide chat messages: free text
 * with or without a configured prefix, three preset messages from config, donation shout-outs and
 * paid advertisements. On enable it writes default config values to disk and looks up a Vault
 * Economy provider, and it disables itself if none is registered. onCommand picks a branch by
 * comparing the command label case-insensitively, checks that branch's permission, and takes every
 * user-facing message text from the config. Paid advertisements withdraw advertisePrice through
 * the shared static economy field before broadcasting.
 */
package me.ZenroVik.ezbc;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin  {
	/**
	 * Shared Vault economy handle; it stays null until setupEconomy finds a registered provider,
	 * and the advertise branch uses it for balance checks and withdrawals.
	 */
	public static Economy economy = null;
	/**
	 * Evaluated once, when the plugin object is constructed, so later changes to the loaded config
	 * do not reassign it.
	 */
	public int advertisePrice = getConfig().getInt("advertise-price");
	
	/**
	 * Asks the server's services manager for the Economy registration and stores its provider;
	 * returns true only when a non-null provider was obtained.
	 */
	private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }
        return (economy != null);
    }

	@Override
	public void onEnable(){
		getLogger().info("Starting EZBC");
		// copyDefaults fills keys missing from the config with the bundled defaults, and
		// saveConfig writes the merged result to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
		// The paid advertise path calls into the economy provider, so without one the plugin
		// disables itself right after enabling.
		if(!setupEconomy()){
			getLogger().severe("EZBC needs vault to start!");
			getServer().getPluginManager().disablePlugin(this);
		}
	}
	
	@Override
	public void onDisable(){
		getLogger().info("EZBC Stopped.");
	}
	
	/**
	 * Each command has its own if block instead of an else-if chain; the labels are distinct, so
	 * at most one block matches a call.
	 */
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args){
		//help
		if(label.equalsIgnoreCase ("ezbc")){
			CommandSender player = sender;
    		// The help listing is shown only with ezbc.help; otherwise the config's no-permission
    		// text is sent.
    		if (player.hasPermission("ezbc.help")){
    			player.sendMessage(ChatColor.GREEN + "-----+EzBc Help+-----");
    			player.sendMessage(ChatColor.GOLD + "/ezbc-broadcast " + ChatColor.BLUE
    					+ "Broadcast w/ prefix in green");
    			player.sendMessage(ChatColor.GOLD + "/ezbc-broadcast-raw "
    					+ ChatColor.BLUE + "Broadcast without prefix in white");
    			player.sendMessage(ChatColor.GOLD + "/ezbc-preset(1-3) "
    					+ ChatColor.BLUE + "Broadcast a set message in config /w prefix in green");
    			player.sendMessage(ChatColor.GOLD + "/ezbc-donator " + ChatColor.BLUE
    					+ "Shouts a donators name and what they bought");
    			player.sendMessage(ChatColor.GOLD + "/advertise " + ChatColor.BLUE
    					+ "Players pay a price to have a large message sent!");
    			}
    			else{
    				player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-permission"));
    			}
		}
		
		//ezbc-broadcast
		if(label.equalsIgnoreCase ("ezbc-broadcast")){
			CommandSender player = sender;
    		if (player.hasPermission("ezbc.broadcast")){
    			if (args.length != 0){
    			player.sendMessage (ChatColor.GREEN + getConfig().getString("sent"));

    			String all = "";
    			// The loop starts at 1 because args[0] is printed separately, and each later word
    			// gets a trailing space; args ["Hello","big","world"] gives all = "big world " and
    			// broadcast text "Hello big world ".
    			for (int i = 1; i < args.length; i++){
    				all = all + args[i] + " ";
    			}
    			// The config prefix appears in gold inside gray brackets, followed by the message
    			// in green.
    			Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.GOLD + getConfig().getString("prefix") + ChatColor.GRAY + "]" + " " + ChatColor.GREEN + args[0] + " " + all);
    			}
    			else{
    				player.sendMessage(ChatColor.RED + getConfig().getString("notenoughargs"));
    			}
    			
    		}
    		else{
    			player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-permission"));
    		}
		}
		
		//ezbc-broadcast-raw
		if(label.equalsIgnoreCase ("ezbc-broadcast-raw")){
			CommandSender player = sender;
			if(player.hasPermission("ezbc.broadcastraw")){
				if (args.length != 0){
					player.sendMessage (ChatColor.GREEN + getConfig().getString("sent"));
					String all = "";
					 for (int i = 1; i < args.length; i++){
						 all = all + args[i] + " ";
		    		 }
					 // No colour codes are added, so the text appears in the default chat colour.
					 Bukkit.broadcastMessage(args[0] + " " + all);
				}
				else{
					player.sendMessage(ChatColor.RED + getConfig().getString("notenoughargs"));
				}
			}
			else{
				player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-permission"));
			}
		}
		
		//ezbc-preset (1)
		if(label.equalsIgnoreCase ("ezbc-preset1")){
			CommandSender player = sender;
			if(player.hasPermission("ezbc.preset.1")){
				player.sendMessage (ChatColor.GREEN + getConfig().getString("sent"));
				// Preset commands ignore any arguments and broadcast the fixed config text under
				// the prefix.
				Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + (getConfig().getString("prefix")) + ChatColor.GRAY + "]" + " " + ChatColor.GREEN + getConfig().getString("preset1"));
			}
			else{
				player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-permission"));
			}
		}
		
		//ezbc-preset (2)
		if(label.equalsIgnoreCase ("ezbc-preset2")){
			CommandSender player = sender;
			if(player.hasPermission("ezbc.preset.2")){
				player.sendMessage (ChatColor.GREEN + getConfig().getString("sent"));
				Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + (getConfig().getString("prefix")) + ChatColor.GRAY + "]" + " " + ChatColor.GREEN +getConfig().getString("preset2"));
			}
			else{
				player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-permission"));
			}
		}
		
		//ezbc-preset (3)
		if(label.equalsIgnoreCase ("ezbc-preset3")){
			CommandSender player = sender;
			if(player.hasPermission("ezbc.preset.3")){
				player.sendMessage (ChatColor.GREEN + getConfig().getString("sent"));
				Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.GREEN + (getConfig().getString("prefix")) + ChatColor.GRAY + "]" + " " + ChatColor.GREEN + getConfig().getString("preset3"));
			}
			else{
				player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-permission"));
			}
		}
		
		//ezbc-donator
		if(label.equalsIgnoreCase ("ezbc-donator")){
			CommandSender player = sender;
    		if (player.hasPermission("ezbc.donator")){
    			// These are separate length checks, so exactly one runs for 0 to 3 arguments and
    			// none runs for four or more, in which case nothing is sent or broadcast.
    			if (args.length == 0){
    				player.sendMessage(ChatColor.RED + getConfig().getString("notenoughargs"));
    			}
    			if(args.length == 1){
    				player.sendMessage(ChatColor.GREEN + getConfig().getString("sent"));
    				Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.BLUE + getConfig().getString("donatorprefix") + ChatColor.GRAY + "]" + " " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " has just donated!");  
    			}
    			
    			if(args.length == 2){
    				player.sendMessage (ChatColor.GREEN + getConfig().getString("sent"));
    				Bukkit.broadcastMessage (ChatColor.GRAY + "[" + ChatColor.BLUE + getConfig().getString("donatorprefix") + ChatColor.GRAY + "]" + " " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " has just donated for " + ChatColor.GOLD + args[1] + ChatColor.GREEN + "!");
    			}
    			
    			if(args.length == 3){
    				player.sendMessage (ChatColor.GREEN + getConfig().getString("sent"));
    				// The amount is the third argument and the item is the second, so
    				// "/ezbc-donator Alex VIP 10" broadcasts "Alex has just donated 10 for VIP!".
    				Bukkit.broadcastMessage (ChatColor.GRAY + "[" + ChatColor.BLUE + getConfig().getString("donatorprefix") + ChatColor.GRAY + "]" + " " + ChatColor.GOLD + args[0] + ChatColor.GREEN + " has just donated " + ChatColor.GOLD + args[2] + ChatColor.GREEN + " for " + ChatColor.GOLD + args[1] + ChatColor.GREEN + "!" );
    			}
    		}
    		else{
    			
    			player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-permission"));
    		}	
		}
		
		//advertise
		if (label.equalsIgnoreCase("advertise")){
        	CommandSender player = sender;
        	// The sender's name is used as the Vault account name for both the balance lookup and
        	// the withdrawal.
        	String playerName = player.getName();
        	if (player.hasPermission("ezbc.advertise")){
        		// Holders of ezbc.advertise.free broadcast without payment; everyone else goes
        		// through the balance check and withdrawal below.
        		if (player.hasPermission("ezbc.advertise.free")){
        			if (args.length != 0){
        				player.sendMessage (ChatColor.GREEN + getConfig().getString("sent"));
        				String all = "";
       				 	for (int i = 1; i < args.length; i++){
       					 all = all + args[i] + " ";
       				}
       					Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.RED + (getConfig().getString("advertise-prefix")) + ChatColor.GRAY + "]" + " " + ChatColor.BLUE + playerName + ": " + ChatColor.GREEN + args[0] + " " + all);
       					return false;
       			}else{
       				player.sendMessage(ChatColor.RED + (getConfig().getString("notenoughargs")));
       			}
       		}else{
    			if (args.length == 0 ){
    				player.sendMessage(ChatColor.RED + (getConfig().getString("notenoughargs")));
    				return false;
    				}else{
    					// The balance is compared before withdrawing, so a short balance gets the
    					// not-enough-money message without any withdrawal attempt; with a price of
    					// 100, a balance of 150 is charged 100 and broadcasts, while a balance of
    					// 80 is refused.
    					if (economy.getBalance(playerName) >= this.advertisePrice){
    					EconomyResponse advpay = economy.withdrawPlayer(playerName, this.advertisePrice);
    					
    					// The broadcast happens only when the provider reports the withdrawal
    					// succeeded, so a refused withdrawal sends transaction-error instead.
    					if (advpay.transactionSuccess()){
    						
    					player.sendMessage(ChatColor.GREEN + (getConfig().getString("advertise-paid")));
    					String all = "";
    					for (int i = 1; i < args.length; i++){
    					all = all + args[i] + " ";
    					}
    					Bukkit.broadcastMessage(ChatColor.GRAY + "[" + ChatColor.RED + (getConfig().getString("advertise-prefix")) + ChatColor.GRAY + "]" + " " + ChatColor.BLUE + playerName + ": " + ChatColor.GREEN + args[0] + " " + all);
    					return false;
    					}else{
    					player.sendMessage(ChatColor.RED + (getConfig().getString("transaction-error")));
    					}
    					}else{
    					player.sendMessage(ChatColor.RED + (getConfig().getString("not-enough-money")));
    					}
    							}
    						} 
    					}else{
    						player.sendMessage(ChatColor.DARK_RED + getConfig().getString("no-permission"));
    					}
    				}
    				// Reached by every label except the advertise paths that return early,
    				// including the help, broadcast, preset and donator branches.
    				return false;
    			}
    		

	}
