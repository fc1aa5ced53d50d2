// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.inventory;

/** Slot 0 is the held item; an empty slot holds AIR. */
public class PlayerInventory {
  private final ItemStack[] slots = new ItemStack[36];

  public ItemStack getItemInHand() {
    if (slots[0] == null) slots[0] = new ItemStack(0, 1);
    return slots[0];
  }

  public void setItem(int slot, ItemStack item) {
    slots[slot] = item;
  }
}
