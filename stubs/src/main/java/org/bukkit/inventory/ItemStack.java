// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
  private final Material type;
  private final int amount;
  private short durability;

  public ItemStack(int id, int amount) {
    // This stub's Material.getMaterial throws for an unknown id, where Bukkit's returns null.
    this.type = Material.getMaterial(id);
    this.amount = amount;
  }

  public Material getType() {
    return type;
  }

  public int getTypeId() {
    return type.getId();
  }

  public int getAmount() {
    return amount;
  }

  public short getDurability() {
    return durability;
  }

  public void setDurability(short durability) {
    this.durability = durability;
  }
}
