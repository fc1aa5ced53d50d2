// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit;

/** Each type with its numeric id and how many uses it takes before it breaks (0: it takes no wear). */
public enum Material {
  AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), SAND(12), LOG(17), WOOL(35), IRON_SPADE(256, 250),
  IRON_PICKAXE(257, 250), IRON_AXE(258, 250), IRON_SWORD(267, 250), WOOD_SWORD(268, 59), WOOD_PICKAXE(270, 59),
  WOOD_AXE(271, 59), STONE_SWORD(272, 131), STONE_PICKAXE(274, 131), STONE_AXE(275, 131), DIAMOND_SWORD(276, 1561),
  DIAMOND_PICKAXE(278, 1561), DIAMOND_AXE(279, 1561), GOLD_PICKAXE(285, 32), GOLD_AXE(286, 32), SHEARS(359, 238);

  private final int id;
  private final short maxDurability;

  Material(int id) {
    this(id, 0);
  }

  Material(int id, int maxDurability) {
    this.id = id;
    this.maxDurability = (short) maxDurability;
  }

  public int getId() {
    return id;
  }

  public short getMaxDurability() {
    return maxDurability;
  }

  public static Material getMaterial(int id) {
    for (Material material : values()) {
      if (material.id == id) return material;
    }
    throw new IllegalArgumentException("No material has the id " + id);
  }
}
