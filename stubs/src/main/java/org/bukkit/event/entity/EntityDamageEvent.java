// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
  private final EntityType entityType;
  private double damage;

  public EntityDamageEvent(EntityType entityType, double damage) {
    this.entityType = entityType;
    this.damage = damage;
  }

  public EntityType getEntityType() {
    return entityType;
  }

  public double getDamage() {
    return damage;
  }

  public void setDamage(double damage) {
    this.damage = damage;
  }
}
