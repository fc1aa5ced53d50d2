// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit;

public enum Material {
  AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), SAND(12), LOG(17), IRON_SPADE(256), IRON_PICKAXE(257),
  IRON_AXE(258), IRON_SWORD(267), WOOD_SWORD(268), WOOD_PICKAXE(270), WOOD_AXE(271), STONE_SWORD(272),
  STONE_PICKAXE(274), STONE_AXE(275), DIAMOND_SWORD(276), DIAMOND_PICKAXE(278), DIAMOND_AXE(279),
  GOLD_PICKAXE(285), GOLD_AXE(286), SHEARS(359);

  private final int id;

  Material(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  public static Material getMaterial(int id) {
    for (Material material : values()) {
      if (material.id == id) return material;
    }
    throw new IllegalArgumentException("No material has the id " + id);
  }
}
