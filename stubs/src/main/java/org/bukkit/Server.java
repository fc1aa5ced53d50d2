// Stand-in for a Bukkit server (see README): it loads one plug-in jar, enables it, runs console lines
// against it and disables it at "stop" or at the end of input. Usage: java -jar standin.jar <plug-in jar>
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface implemented by the server software; this class is a runnable
 * harness that loads one plug-in jar, enables it and turns console lines into commands and events.
 */
public class Server {
  private final PluginManager pluginManager = new PluginManager();
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private final Map<String, Person> players = new HashMap<>();
  private final PrintStream out;
  private final JavaPlugin plugin;
  private final CommandSender console = new CommandSender() {
    public boolean hasPermission(String node) {
      return true;
    }

    public void sendMessage(String message) {
      out.println(plain(message));
    }
  };

  public static void main(String[] args) throws Exception {
    File jar = new File(args[0]).getAbsoluteFile();
    Server server = new Server(jar, jar.getParentFile(), System.out);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
      server.run(line);
    }
    server.stop();
  }

  /** Loads the plug-in in a class loader of its own, gives it the folder named after it and enables it. */
  public Server(File pluginFile, File pluginsFolder, PrintStream out) throws Exception {
    this.out = out;
    Logger root = Logger.getLogger("");
    for (Handler handler : root.getHandlers()) root.removeHandler(handler);
    root.addHandler(new Handler() {
      public void publish(LogRecord record) {
        out.println("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
      }

      public void flush() {
      }

      public void close() {
      }
    });
    URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, Server.class.getClassLoader()) {
      // The plug-in's own classes come from its file first, so every load gets fresh ones.
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
          Class<?> loaded = findLoadedClass(name);
          try {
            return loaded != null ? loaded : findClass(name);
          } catch (ClassNotFoundException e) {
            return super.loadClass(name, resolve);
          }
        }
      }
    };
    Map<String, Object> description;
    try (InputStream in = loader.findResource("plugin.yml").openStream()) {
      description = new Yaml().load(in);
    }
    for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
      commands.put(name.toString(), new PluginCommand(name.toString()));
    }
    plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getConstructor().newInstance();
    plugin.init(this, new File(pluginsFolder, description.get("name").toString()));
    plugin.onEnable();
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public PluginCommand getPluginCommand(String name) {
    return commands.get(name);
  }

  public void stop() {
    // Only onDisable runs; Bukkit also unregisters a disabled plug-in's listeners, but here they
    // stay in pluginManager.
    plugin.onDisable();
  }

  /** Runs one console line, as the README lists them. */
  public void run(String line) {
    String[] words = line.trim().split("\\s+");
    try {
      switch (words[0]) {
        case "": return;
        case "as": command(player(words[1]), Arrays.copyOfRange(words, 2, words.length)); return;
        case "op": player(words[1]).op = true; return;
        case "perm": player(words[1]).permissions.add(words[2]); return;
        case "join":
          fire(new PlayerJoinEvent(player(words[1])), player(words[1]));
          player(words[1]).lastPlayed = System.currentTimeMillis();
          return;
        case "break": fire(new BlockBreakEvent(new Block(Material.valueOf(words[2])), hold(words[1], words[3])), player(words[1])); return;
        case "hit": fire(new EntityDamageByEntityEvent(hold(words[1], words[3]), EntityType.valueOf(words[2]), 1), player(words[1])); return;
        case "attack":
          EntityType mob = EntityType.valueOf(words[1]);
          fire(new EntityDamageByEntityEvent(() -> mob, EntityType.PLAYER, 1), player(words[2]));
          return;
        case "respawn": fire(new PlayerRespawnEvent(player(words[1])), player(words[1])); return;
        default: command(console, words);
      }
    } catch (Exception e) {
      out.println("Cannot run \"" + line + "\": " + (e instanceof InvocationTargetException ? e.getCause() : e));
    }
  }

  private void command(CommandSender sender, String[] words) {
    PluginCommand command = commands.get(words[0]);
    if (command == null || command.getExecutor() == null) {
      out.println("Unknown command: " + words[0]);
      return;
    }
    try {
      // The boolean that onCommand returns is ignored here, whereas Bukkit sends the command's
      // usage text from plugin.yml when it is false.
      command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    } catch (RuntimeException e) {
      Logger.getLogger(Server.class.getName()).log(Level.SEVERE, "/" + String.join(" ", words) + " failed", e);
      sender.sendMessage("An error occurred while performing this command.");
    }
  }

  private void fire(Event event, Player player) throws ReflectiveOperationException {
    pluginManager.callEvent(event);
    ItemStack held = player.getItemInHand();
    out.println("cancelled: " + event.isCancelled()
        + (event instanceof EntityDamageEvent ? ", damage: " + ((EntityDamageEvent) event).getDamage() : "")
        + ", held: " + held.getType() + " x" + held.getAmount() + " durability " + held.getDurability());
  }

  private Person player(String name) {
    return players.computeIfAbsent(name, Person::new);
  }

  /** The player takes item id in hand, unless already holding one of that id. */
  private Person hold(String name, String id) {
    Person player = player(name);
    if (player.getItemInHand().getTypeId() != Integer.parseInt(id)) {
      player.inventory.setItem(0, new ItemStack(Integer.parseInt(id), 1));
    }
    return player;
  }

  private static String plain(String message) {
    return message.replaceAll("\u00A7.", "");
  }

  private class Person implements Player {
    final String name;
    final Set<String> permissions = new HashSet<>();
    final PlayerInventory inventory = new PlayerInventory();
    boolean op;
    long lastPlayed;

    Person(String name) {
      this.name = name;
    }

    public EntityType getType() {
      return EntityType.PLAYER;
    }

    public boolean hasPermission(String node) {
      // Nodes come only from op or perm lines and are compared case-sensitively; Bukkit lowercases
      // the node and also applies permission defaults declared in plugin.yml, which this class
      // ignores.
      return op || permissions.contains(node);
    }

    public void sendMessage(String message) {
      out.println(name + ": " + plain(message));
    }

    public ItemStack getItemInHand() {
      return inventory.getItemInHand();
    }

    public PlayerInventory getInventory() {
      return inventory;
    }

    public boolean isOp() {
      return op;
    }

    public long getLastPlayed() {
      return lastPlayed;
    }
  }
}
