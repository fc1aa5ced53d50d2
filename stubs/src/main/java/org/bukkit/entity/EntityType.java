// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
  PLAYER, ZOMBIE, SKELETON, SPIDER, CREEPER
}
