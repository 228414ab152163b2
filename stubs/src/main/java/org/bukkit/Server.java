package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for a Bukkit server: a console program that loads one plugin, serves it an economy and runs players' commands. */
public class Server {
	private final ServicesManager servicesManager = new ServicesManager();
	private final PluginManager pluginManager = new PluginManager();
	private final File pluginsFolder;
	private final PrintStream out;
	private final Set<String> operators = new HashSet<>();
	private final Set<String> commands = new HashSet<>();
	private final Set<String> defaultPermissions = new HashSet<>();
	private JavaPlugin plugin;

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void broadcastMessage(String message) {
		// Prints once; Bukkit sends it to each player and the console.
		out.println("[broadcast] " + message);
	}

	/** Loads the plugin that a jar or classes folder describes in its plugin.yml, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File file) throws Exception {
		ClassLoader loader = new PluginClassLoader(file.toURI().toURL(), getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		// Command aliases from plugin.yml are not registered here, unlike Bukkit.
		commands.addAll(((Map<String, Object>) description.get("commands")).keySet());
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		if (permissions != null) {
			for (Map.Entry<String, Map<String, Object>> permission : permissions.entrySet()) {
				// Only "default: true" grants non-operators here; Bukkit also understands op and
				// not op.
				if (Boolean.TRUE.equals(permission.getValue().get("default"))) {
					defaultPermissions.add(permission.getKey());
				}
			}
		}
		JavaPlugin.prepare(this, new File(pluginsFolder, (String) description.get("name")));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setEnabled(true);
		return plugin;
	}

	/** Runs one console line: "op NAME", "console /label args..." as the console, or "NAME /label args..." as the player NAME. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length == 2 && words[0].equals("op")) {
			operators.add(words[1]);
			out.println("Made " + words[1] + " a server operator");
		} else if (words.length >= 2 && words[1].startsWith("/")) {
			String label = words[1].substring(1);
			if (!commands.contains(label.toLowerCase())) {
				out.println("Unknown command: /" + label);
			} else if (!plugin.isEnabled()) {
				out.println("Cannot run /" + label + ": the plugin is disabled");
			} else {
				CommandSender sender = words[0].equals("console") ? new ConsoleCommandSender(out)
						: new Player(words[0], operators.contains(words[0]), defaultPermissions, out);
				String[] args = new String[words.length - 2];
				System.arraycopy(words, 2, args, 0, args.length);
				// The return value is ignored; Bukkit shows the command's usage when onCommand
				// returns false.
				plugin.onCommand(sender, new Command(), label, args);
			}
		} else {
			out.println("Type: op NAME, console /command [args], or NAME /command [args]");
		}
	}

	/** Looks in the plugin's own jar or folder first, so that each load has its own copy of the plugin's classes. */
	private static class PluginClassLoader extends URLClassLoader {
		PluginClassLoader(URL url, ClassLoader parent) {
			super(new URL[] { url }, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
					loaded = findClass(name);
				}
				return loaded != null ? loaded : super.loadClass(name, resolve);
			}
		}

		@Override
		public URL getResource(String name) {
			URL url = findResource(name);
			return url != null ? url : super.getResource(name);
		}
	}

	/** java -jar stubs.jar PLUGIN [STARTING_BALANCE]: loads the plugin, serves it an economy when given a balance, then runs console lines until the input ends. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
		Server server = new Server(new File("plugins"), new PrintStream(System.out, true, "UTF-8"));
		if (args.length > 1) {
			server.getServicesManager().register(Economy.class, new Economy(Double.parseDouble(args[1])));
		}
		JavaPlugin plugin = server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			server.run(line);
		}
		server.getPluginManager().disablePlugin(plugin);
	}
}
