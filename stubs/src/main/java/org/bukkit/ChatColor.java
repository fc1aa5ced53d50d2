// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit;

public enum ChatColor {
  GREEN('a'), RED('c'), GOLD('6'), GRAY('7');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00A7" + code;
  }
}
