/*
 * Starts the console server stub in target/plugins with an optional admin config.yml and an
 * optional in-memory economy, loads the built plugin from target/classes, makes Steve an operator,
 * then feeds it console lines and compares the captured output. Each test calls start first,
 * because run needs the server that start creates. run clears the shared output buffer, so each
 * result holds only the output of that one line. Alex is never made an operator, so he stands for
 * an ordinary player.
 */
package me.ZenroVik.ezbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

/** Drives Main through the console stand-in server, as the start does. */
public class MainTest {
	private static final File PLUGINS = new File("target/plugins");
	private static final File CONFIG = new File(PLUGINS, "EZBC/config.yml");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Every account opens with 250, so two paid adverts at the default price of 100 leave Alex 50,
	 * and a third one is refused.
	 */
	private final Economy economy = new Economy(250);
	private Server server;
	private JavaPlugin plugin;

	/** Starts the server with the admin's config.yml, if any, and Vault when asked; Steve is an operator. */
	private void start(String adminConfig, boolean vault) throws Exception {
		// Removes any config.yml left by an earlier test, so a null adminConfig really starts from
		// the plugin's defaults.
		CONFIG.delete();
		if (adminConfig != null) {
			CONFIG.getParentFile().mkdirs();
			Files.write(CONFIG.toPath(), adminConfig.getBytes(StandardCharsets.UTF_8));
		}
		// Autoflush in UTF-8 lets run decode the buffer straight after each command with the §
		// colour codes intact.
		server = new Server(PLUGINS, new PrintStream(out, true, "UTF-8"));
		if (vault) {
			// Must come before load, because load enables the plugin; the test without Vault shows
			// that enabling with no provider disables it.
			server.getServicesManager().register(Economy.class, economy);
		}
		plugin = server.load(new File("target/classes"));
		server.run("op Steve");
	}

	private String run(String line) throws Exception {
		// Dropping earlier output, such as the line for making Steve an operator, lets
		// assertEquals compare the whole reply to one command.
		out.reset();
		server.run(line);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void enablingFillsConfigWithDefaultsAndKeepsAdminValues() throws Exception {
		start("prefix: Shop\n", true);
		String config = new String(Files.readAllBytes(CONFIG.toPath()), StandardCharsets.UTF_8);
		// The admin's prefix survives enabling, and advertise-price is filled in from the
		// defaults; the broadcast below then uses that prefix.
		assertTrue(config.startsWith("prefix: Shop\n"));
		assertTrue(config.contains("\nadvertise-price: 100\n"));
		assertEquals("[to Steve] §aMessage sent.\n[broadcast] §7[§6Shop§7] §ahi \n", run("Steve /ezbc-broadcast hi"));
	}

	@Test
	public void withoutVaultPluginDisablesItself() throws Exception {
		start(null, false);
		assertFalse(plugin.isEnabled());
		// The stub server refuses commands for a disabled plugin itself, so this text comes from
		// the server and not from the plugin.
		assertEquals("Cannot run /ezbc: the plugin is disabled\n", run("Steve /ezbc"));
	}

	@Test
	public void helpNeedsPermissionAndRunsFromConsole() throws Exception {
		start(null, true);
		String help = run("Steve /ezbc");
		assertTrue(help.startsWith("[to Steve] §a-----+EzBc Help+-----\n"));
		assertTrue(help.endsWith("[to Steve] §6/advertise §9Players pay a price to have a large message sent!\n"));
		// Alex is not an operator, so he holds only the permissions that plugin.yml grants by
		// default; the console holds every permission.
		assertEquals("[to Alex] §4You do not have permission to do that.\n", run("Alex /ezbc"));
		assertTrue(run("console /ezbc").startsWith("[to CONSOLE] §a-----+EzBc Help+-----\n"));
	}

	@Test
	public void broadcastWithPrefixNeedsWords() throws Exception {
		start(null, true);
		// Each word is followed by a space, hence the space before the newline.
		assertEquals("[to Steve] §aMessage sent.\n[broadcast] §7[§6EZBC§7] §ahello world \n", run("Steve /ezbc-broadcast hello world"));
		// With no words after the label, nothing is broadcast.
		assertEquals("[to Steve] §cNot enough arguments.\n", run("Steve /ezbc-broadcast"));
	}

	@Test
	public void rawBroadcastSendsWordsAlone() throws Exception {
		start(null, true);
		assertEquals("[to Steve] §aMessage sent.\n[broadcast] hello world \n", run("Steve /ezbc-broadcast-raw hello world"));
	}

	@Test
	public void presetsBroadcastTheirOwnMessage() throws Exception {
		start(null, true);
		assertTrue(run("Steve /ezbc-preset1").endsWith("[broadcast] §7[§aEZBC§7] §aWelcome to the server!\n"));
		assertTrue(run("Steve /ezbc-preset2").endsWith("[broadcast] §7[§aEZBC§7] §aRemember to vote for the server!\n"));
		assertTrue(run("Steve /ezbc-preset3").endsWith("[broadcast] §7[§aEZBC§7] §aPlease read the rules.\n"));
	}

	@Test
	public void donatorShoutsNameItemAndAmount() throws Exception {
		start(null, true);
		assertTrue(run("Steve /ezbc-donator Bob").endsWith("[broadcast] §7[§9Donator§7] §6Bob§a has just donated!\n"));
		assertTrue(run("Steve /ezbc-donator Bob VIP").endsWith("[broadcast] §7[§9Donator§7] §6Bob§a has just donated for §6VIP§a!\n"));
		// The third argument is the amount, and the text puts it before the item.
		assertTrue(run("Steve /ezbc-donator Bob VIP $10").endsWith(" §6Bob§a has just donated §6$10§a for §6VIP§a!\n"));
	}

	@Test
	public void advertiseIsFreeForOperatorsAndPaidByPlayers() throws Exception {
		start(null, true);
		// Steve, an operator, is not charged and gets the plain sent message, while Alex pays and
		// is told so.
		assertEquals("[to Steve] §aMessage sent.\n[broadcast] §7[§cAdvert§7] §9Steve: §abig sale \n", run("Steve /advertise big sale"));
		assertEquals("[to Alex] §aYour advert has been paid for and sent.\n[broadcast] §7[§cAdvert§7] §9Alex: §asale \n", run("Alex /advertise sale"));
		// A second paid advert leaves 250 - 100 - 100 = 50.
		run("Alex /advertise sale");
		assertEquals(50, economy.getBalance("Alex"), 0);
		assertEquals("[to Alex] §cYou do not have enough money to advertise.\n", run("Alex /advertise sale"));
		assertEquals("[to Alex] §cNot enough arguments.\n", run("Alex /advertise"));
	}

	@Test
	public void refusedWithdrawalAnswersTransactionError() throws Exception {
		// A negative price makes the stub economy refuse the withdrawal, which reaches the
		// failed-payment reply and leaves the balance at 250.
		start("advertise-price: -5\n", true);
		assertEquals("[to Alex] §cThe payment failed. Please try again.\n", run("Alex /advertise sale"));
		assertEquals(250, economy.getBalance("Alex"), 0);
	}
}
