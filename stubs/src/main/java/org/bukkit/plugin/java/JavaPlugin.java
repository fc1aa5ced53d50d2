// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

/** The constructor checks nothing; only the instance the server creates is given its server and folder. */
public class JavaPlugin {
  private Server server;
  private File dataFolder;

  public final void init(Server server, File dataFolder) {
    this.server = server;
    this.dataFolder = dataFolder;
  }

  public Server getServer() {
    return server;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public InputStream getResource(String name) {
    return getClass().getClassLoader().getResourceAsStream(name);
  }

  public PluginCommand getCommand(String name) {
    return server.getPluginCommand(name);
  }

  public Logger getLogger() {
    return Logger.getLogger(getClass().getName());
  }

  public void onEnable() {
  }

  public void onDisable() {
  }
}
