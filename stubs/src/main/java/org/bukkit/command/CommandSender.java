// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.command;

public interface CommandSender {
  boolean hasPermission(String node);

  void sendMessage(String message);
}
