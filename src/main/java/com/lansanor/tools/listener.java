/*
 * Enforces configured tool rules on block breaking and entity damage, and puts configured items in
 * hotbar slot 0 on first join and on respawn. Every handler reads settings and message text
 * through getConfig and getLang inherited from config, so behaviour follows those files. A broken
 * block's type selects a required item group, which is checked against permissions and then
 * against that group's list of numeric item ids. Damage values work the same way throughout: a
 * positive number replaces the damage, -1 cancels the hit, and anything else leaves it unchanged.
 */
package com.lansanor.tools;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class listener extends config implements Listener {

  /**
   * Registering here means constructing the object activates every handler; main does this once,
   * at the end of onEnable.
   */
  public listener(main plugin) {
    plugin.getServer().getPluginManager().registerEvents(this, plugin);
  }

  @EventHandler
  public void onPlayerBlockBreak(BlockBreakEvent event) {
    Player player = event.getPlayer();
    String block = event.getBlock().getType().toString();
    // A block type with no entry under blocks gives null, and the final else branch then cancels
    // the break.
    String item_needed = getConfig().getString("blocks."+block);
    if(item_needed != null) {
      // The break.none permission both passes this check and, below, skips the held-item test, so
      // such players can break with anything.
      if(player.hasPermission("rudeltools.break."+item_needed.toLowerCase()) || player.hasPermission("rudeltools.break.*") || player.hasPermission("rudeltools.*") || player.hasPermission("*") || player.hasPermission("rudeltools.break.none") || player.isOp()) {
        List<Integer> items_allowed = getConfig().getIntegerList("items."+item_needed);
        if(items_allowed!=null) {
          boolean cantBreak = true;
          if(player.hasPermission("rudeltools.break.none")) {
            cantBreak = false;
          }
          int item_in_hand = player.getItemInHand().getTypeId();
          for(int i=0; i<items_allowed.size(); i++) {
            // An id of -1 lets any held item through, so a list such as [5, -1] allows more than
            // id 5. An empty list leaves cantBreak true, so only break.none players succeed.
            if(items_allowed.get(i) == item_in_hand || items_allowed.get(i) == -1) {
              cantBreak = false;
            }
          }
          event.setCancelled(cantBreak);
          if(cantBreak) {
            // The refusal text is looked up as use_ plus the group name in lower case, and nothing
            // is sent if the language file lacks that key.
            if(getLang().getString("use_"+item_needed.toLowerCase()) != null) {
              player.sendMessage(ChatColor.RED + getLang().getString("use_"+item_needed.toLowerCase()));
            }
          } else if (player.getItemInHand().getType().getMaxDurability() > 0) {
            // Each allowed break adds one point of wear to the held item, when it is one that wears.
            player.getItemInHand().setDurability((short) (player.getItemInHand().getDurability()+1));
          }
        }
      } else {
        event.setCancelled(true);
        player.sendMessage(ChatColor.RED + getLang().getString("cant_break"));
      }
    } else {
      // Unlisted block types are blocked for every player, so each breakable type needs a config
      // entry.
      getLogger().warning("Block type " + block + " is not specified in config file! Please fix it.");
      player.sendMessage(ChatColor.RED + "This block is not specified in config file. Please contact admin.");
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onEntityDamageByEntity(EntityDamageEvent wydarzenie) {
    if(wydarzenie instanceof EntityDamageByEntityEvent) {
      EntityDamageByEntityEvent atak = (EntityDamageByEntityEvent)wydarzenie;
      // Non-player attackers are looked up under damage.entity by type; a missing key reads as 0,
      // which changes nothing.
      if(!atak.getDamager().getType().toString().equals("PLAYER")) {
        int obrazenia = getConfig().getInt("damage.entity."+atak.getDamager().getType().toString());
        if(obrazenia > 0) {
          atak.setDamage(obrazenia);
        } else if(obrazenia == -1) {
          atak.setCancelled(true);
        }
      } else {
        Player gracz = (Player) atak.getDamager();
        String bron = gracz.getInventory().getItemInHand().getType().toString();
        String mob = atak.getEntityType().toString();
        // A weapon marked true for a mob counts only while that mob's ANY flag is false; such hits
        // need no permission and add one point of wear to the weapon.
        if(!getConfig().getBoolean("mobs."+mob+".ANY") && getConfig().getBoolean("mobs."+mob+"."+bron)) {
          int obrazenia = getConfig().getInt("damage.weapon."+bron);
          if(obrazenia > 0) {
            atak.setDamage(obrazenia);
          } else if(obrazenia == -1) {
            atak.setCancelled(true);
          }
          if(gracz.getItemInHand().getType().getMaxDurability() > 0) gracz.getItemInHand().setDurability((short) (gracz.getItemInHand().getDurability()+1));
        } else {
          // Without one of these permissions the hit is left as it is, for any mob and weapon.
          if(gracz.hasPermission("rudeltools.damage.dealt") || gracz.hasPermission("rudeltools.damage.*") || gracz.hasPermission("rudeltools.*") || gracz.hasPermission("*")) {
            // The held weapon was not marked true for this mob, so the hit is stopped.
            if(!getConfig().getBoolean("mobs."+mob+".ANY")) {
              atak.setCancelled(true);
              gracz.sendMessage(ChatColor.RED + getLang().getString("use_weapon"));
            } else {
              int obrazenia = getConfig().getInt("damage.weapon."+bron);
              if(obrazenia > 0) {
                atak.setDamage(obrazenia);
              } else if(obrazenia == -1) {
                atak.setCancelled(true);
              }
              if(gracz.getItemInHand().getType().getMaxDurability() > 0) gracz.getItemInHand().setDurability((short) (gracz.getItemInHand().getDurability()+1));
            }
          }
        }
      }
    }
  }
  
  @EventHandler
  public void onPlayerFirstJoin(PlayerJoinEvent wydarzenie) {
    if(getConfig().getBoolean("starter_item.allow")) {
	  Player gracz = wydarzenie.getPlayer();
	  long czas = gracz.getLastPlayed();
	  // getLastPlayed is 0 for a player who has never joined before, so the item is given only on
	  // a first join.
	  if (czas <= 1) {
	      int przedmiot = getConfig().getInt("starter_item.item");
		  int ilosc = getConfig().getInt("starter_item.amount");
		  ItemStack topor = new ItemStack(przedmiot, ilosc);
		  gracz.getInventory().setItem(0, topor);
	  }
    }
  }
  
  @EventHandler
  public void onPlayerRespawn(PlayerRespawnEvent event) {
    if(getConfig().getBoolean("respawn_item.allow")) {
	  Player player = event.getPlayer();
	  int itemId = getConfig().getInt("respawn_item.item");
	  int amount = getConfig().getInt("respawn_item.amount");
	  ItemStack item = new ItemStack(itemId, amount);
	  // Unlike the join handler, this runs on every respawn and replaces whatever is in slot 0.
	  player.getInventory().setItem(0, item);
    }
  }

}
