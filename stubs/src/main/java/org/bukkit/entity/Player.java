// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender {
  ItemStack getItemInHand();

  PlayerInventory getInventory();

  boolean isOp();

  long getLastPlayed();
}
