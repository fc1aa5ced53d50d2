// Stand-in for the Bukkit API (see README): only what the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
  private final Entity damager;

  public EntityDamageByEntityEvent(Entity damager, EntityType entityType, double damage) {
    super(entityType, damage);
    this.damager = damager;
  }

  public Entity getDamager() {
    return damager;
  }
}
