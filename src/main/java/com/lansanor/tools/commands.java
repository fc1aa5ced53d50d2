/*
 * Handles the rtools command. It checks the number of words first, then the words themselves and
 * the sender's permission. It then writes the chosen setting through the getConfig and getLang
 * accessors inherited from config and saves it to disk at once with saveConfig or saveLang. Keys
 * in config.yml are uppercased, while message keys in the language file are lowercased and
 * prefixed with use_. Any rtools call ends by returning true, whatever its arguments, and any
 * other command name returns false.
 */
package com.lansanor.tools;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Inherits the file accessors from config, so every write in onCommand goes to the same shared
 * static configuration objects that the rest of the plugin reads.
 */
public class commands extends config implements CommandExecutor{
	
	/**
	 * Dispatches on the argument count first, then on the words. The count blocks are separate
	 * ifs, not one else chain. So for "item" and "msg", the four- and five-word blocks stay silent
	 * and only the item or msg block further down replies.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] arg) 
	{
		
		// A false return tells Bukkit the command failed, and Bukkit then shows the usage text it
		// has registered for that command. Every branch inside this block instead reaches one of
		// the true returns below, even when nothing is sent, as with zero arguments.
		if(cmd.getName().equalsIgnoreCase("rtools")) 
		{	
			// With one word, only help is accepted, and the comparison is case-sensitive, so
			// "HELP" gets the wrong-command reply.
			if(arg.length == 1)
			{
				if(arg[0].equals("help"))
				{
					// Each command accepts its own node or any of three broader nodes:
					// rudeltools.commands.*, rudeltools.* and the plain "*" string. The same
					// four-way check is repeated in every branch of this method.
					if (sender.hasPermission("rudeltools.commands.help") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
					        sender.sendMessage(ChatColor.RED+"=============" + ChatColor.GOLD+" RudelTools "+ChatColor.RED+"=============");
					        sender.sendMessage(ChatColor.GOLD+"/rtools damage entity set "+ChatColor.GRAY+"<entity> <damage>"+ChatColor.GREEN+" - changes value of entity damage. For more info write /rtools damage help.");
					        sender.sendMessage(ChatColor.GOLD+"/rtools damage weapon set "+ChatColor.GRAY+"<weapon> <damage>"+ChatColor.GREEN+" - changes value of weapon damage. For more info write /rtools damage help.");
					        sender.sendMessage(ChatColor.GOLD+"/rtools block set "+ChatColor.GRAY+"<block> <tool>"+ChatColor.GREEN+" - changes tool that can break blocks. For more info write /rtools block help.");
					        sender.sendMessage(ChatColor.GOLD+"/rtools mob set "+ChatColor.GRAY+"<mob> <weapon> <true/false>"+ChatColor.GREEN+" - changes weapon that can attack mobs. For more info write /rtools mob help.");
					        sender.sendMessage(ChatColor.GOLD+"/rtools item add" +ChatColor.GRAY+"<itemlist> <item> <item> <item>..."+ChatColor.GREEN+" - add items to item list. For more info write /rtools item help.");
					        sender.sendMessage(ChatColor.GOLD+"/rtools msg set" +ChatColor.GRAY+"<itemlist> <message>"+ChatColor.GREEN+" - sets a message for item list tools. For more info write /rtools msg help.");
					} else sender.sendMessage(ChatColor.RED+"You don't have permission to use this RudelTools command.");
					} else sender.sendMessage(ChatColor.RED+"Wrong RudelTools command. Use /rtools help");
			} // Koniec /rtools + 1 argument
			
			// With two words, only "<topic> help" is accepted, for the topics damage, block, mob,
			// item or msg. Any other pair gets the wrong-command reply.
			if(arg.length == 2)
			{
				if(arg[0].equals("damage") && arg[1].equals("help"))
				{
					if (sender.hasPermission("rudeltools.commands.damage") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
					    sender.sendMessage(ChatColor.GREEN+"Usage: " + ChatColor.GOLD+"/rtools damage entity" + ChatColor.RED + "/"+ ChatColor.GOLD+"weapon set "+ ChatColor.GRAY +"<entity/weapon> <damage>");
					    sender.sendMessage(ChatColor.GREEN + "Entities are from " + ChatColor.GOLD + "http://jd.bukkit.org/apidocs/org/bukkit/entity/EntityType.html");
					    sender.sendMessage(ChatColor.GREEN + "Use " + ChatColor.RED+"_"+ChatColor.GREEN+" between words of entities and weapons");
					    sender.sendMessage(ChatColor.GREEN + "Example: CAVE_SPIDER, WOOD_SWORD");
					    sender.sendMessage(ChatColor.GREEN + "You don't need to use upper case. This plugin doing it automatically");
					    sender.sendMessage(ChatColor.GREEN + "The only exceptions you should know is PIG_ZOMBIE and PRIMED_TNT.");
					    sender.sendMessage(ChatColor.GREEN + "If you set damage to 0 it will take default Minecraft damage. If -1 it will take 0 damage");
					} else sender.sendMessage(ChatColor.RED+"You don't have permission to use this RudelTools command.");
				} else if (arg[0].equals("block") && arg[1].equals("help"))
				{
					if (sender.hasPermission("rudeltools.commands.block") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
						sender.sendMessage(ChatColor.GREEN+"Usage: " + ChatColor.GOLD+"/rtools block set " + ChatColor.GRAY+"<block> <tool>");
					    sender.sendMessage(ChatColor.GREEN + "Blocks and tools are from " + ChatColor.GOLD + "http://jd.bukkit.org/apidocs/org/bukkit/Material.html");
					    sender.sendMessage(ChatColor.GREEN + "Use " + ChatColor.RED+"_"+ChatColor.GREEN+" between words of blocks and tools");
					    sender.sendMessage(ChatColor.GREEN + "Example: GLOWING_REDSTONE_ORE, IRON_PICKAXE");
					    sender.sendMessage(ChatColor.GREEN + "You don't need to use upper case. This plugin doing it automatically");
					    sender.sendMessage(ChatColor.GREEN + "If you set tool to NONE it will allow to break block without tools");
					} 
				} else if (arg[0].equals("mob") && arg[1].equals("help"))
				{
					if (sender.hasPermission("rudeltools.commands.mob") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
						sender.sendMessage(ChatColor.GREEN+"Usage: " + ChatColor.GOLD+"/rtools mob set " + ChatColor.GRAY+"<mob> <weapon> <true/false>");
					    sender.sendMessage(ChatColor.GREEN + "Weapons are from " + ChatColor.GOLD + "http://jd.bukkit.org/apidocs/org/bukkit/Material.html");
					    sender.sendMessage(ChatColor.GREEN + "Mobs are from " + ChatColor.GOLD + "http://jd.bukkit.org/apidocs/org/bukkit/entity/EntityType.html");
					    sender.sendMessage(ChatColor.GREEN + "Use " + ChatColor.RED+"_"+ChatColor.GREEN+" between words of mobs and weapons");
					    sender.sendMessage(ChatColor.GREEN + "Example: PIG_ZOMBIE, IRON_AXE");
					    sender.sendMessage(ChatColor.GREEN + "You don't need to use upper case. This plugin doing it automatically");
					    sender.sendMessage(ChatColor.GREEN + "If you set weapon 'ANY' to true it will allow to attack this mob without weapon");
					} 
				} else if (arg[0].equals("item") && arg[1].equals("help"))
				{
					if (sender.hasPermission("rudeltools.commands.item") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
						sender.sendMessage(ChatColor.GREEN+"Usage: " + ChatColor.GOLD+"/rtools item add " + ChatColor.GRAY+"<item> <item> <item>...");
					    sender.sendMessage(ChatColor.GREEN + "Items are from " + ChatColor.GOLD + "http://www.minecraftwiki.net/wiki/Data_Values");
					    sender.sendMessage(ChatColor.GREEN + "Use as " + ChatColor.RED+"Dec number");
					    sender.sendMessage(ChatColor.GREEN + "Example: 256, 369");
					    sender.sendMessage(ChatColor.GREEN + "If you set item '-1' it will allow to destroy blocks with anything");
					    sender.sendMessage(ChatColor.GREEN + "If you set item '0' it will allow to destroy blocks only with hand");
					} 
				} else if (arg[0].equals("msg") && arg[1].equals("help"))
				{
					if (sender.hasPermission("rudeltools.commands.msg") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
						sender.sendMessage(ChatColor.GREEN+"Usage: " + ChatColor.GOLD+"/rtools msg set " + ChatColor.GRAY+"<itemlist> <message>");
					    sender.sendMessage(ChatColor.GREEN + "Example: Use brain motherf*cker, Use shears");
					}
				} else sender.sendMessage(ChatColor.RED+"Wrong RudelTools command. Use /rtools help");
			} // Koniec /rtools + 2 argument
			
			// Three words never make a valid command. Even item and msg need more than three
			// words, because the list name and at least one item or word must follow the
			// subcommand.
			if(arg.length==3)
			{
				sender.sendMessage(ChatColor.RED+"Wrong RudelTools command. Use /rtools help");
			} // Koniec /rtools + 3 argument
			
			// With four words, only "block set <block> <tool>" is handled here. "item" and "msg" are
			// left to their blocks below.
			if(arg.length==4)
			{
				if(arg[0].equals("block"))
				{
					if (sender.hasPermission("rudeltools.commands.block") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
						if (arg[1].equals("set"))
						{
							  	// The block and tool names are uppercased and stored as strings
							  	// under blocks.<BLOCK>, and neither name is checked against any
							  	// material list here. For example, "block set stone iron_pickaxe"
							  	// stores blocks.STONE = IRON_PICKAXE.
							  	getConfig().set("blocks."+arg[2].toUpperCase(), arg[3].toUpperCase());      
								// saveConfig writes only when the config is already loaded, and
								// the getConfig call on the line above makes sure it is.
								saveConfig();
								// NONE is compared after uppercasing, so "none" or "None" also
								// gets the no-tool reply. The value is stored as the string NONE
								// in every case.
								if (!arg[3].toUpperCase().equals("NONE")) sender.sendMessage(ChatColor.GREEN+"Block of "+arg[2].toUpperCase()+" now can be broken only with " + arg[3].toUpperCase() + ".");
								else sender.sendMessage(ChatColor.GREEN+"Block of "+arg[2].toUpperCase()+ " now can be broken without any tools.");
						} else sender.sendMessage(ChatColor.RED+"Usage: /rtools block set <block> <tool>");
					} else sender.sendMessage(ChatColor.RED+"You don't have permission to use this RudelTools command.");
				} else if (!arg[0].equals("item") && !arg[0].equals("msg")) sender.sendMessage(ChatColor.RED+"Wrong RudelTools command. Use /rtools help");
			} else if (arg.length == 5)
			{
				// This block handles five words: "damage entity|weapon set <name> <n>" or "mob set
				// <mob> <weapon> <true|false>". Because it is the else of the four-word block,
				// item and msg commands with five words fall through to their own blocks below.
				if(arg[0].equals("damage"))
				{
					if (sender.hasPermission("rudeltools.commands.damage") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
						// The one try wraps both damage branches, so a non-numeric value in either
						// branch ends in the same usage reply.
						try {
						if (arg[1].equals("entity") && arg[2].equals("set"))
						{
						  	// parseInt runs before set, so a non-numeric damage saves nothing and
						  	// gets the usage reply below. 0 means default damage
						  	// and -1 means zero damage. Values below -1 are stored but get no
						  	// reply.
						  	getConfig().set("damage.entity."+arg[3].toUpperCase(), Integer.parseInt(arg[4]));      
						  	saveConfig();
						  	// arg[4] is parsed again for each comparison. The same string was
						  	// already parsed above, so these calls cannot throw. For example, "-1"
						  	// fails the first two tests and gets the "set to 0" reply.
						  	if (Integer.parseInt(arg[4]) > 0) sender.sendMessage(ChatColor.GREEN+"Damage of "+arg[3].toUpperCase()+" has been set to "+arg[4]);
						  	else if (Integer.parseInt(arg[4]) == 0) sender.sendMessage(ChatColor.GREEN+"Damage of "+arg[3].toUpperCase()+" has been set to default");
						  	else if (Integer.parseInt(arg[4]) == -1) sender.sendMessage(ChatColor.GREEN+"Damage of "+arg[3].toUpperCase()+" has been set to 0");
						} else if (arg[1].equals("weapon") && arg[2].equals("set"))
						{
						  	// Same scheme as the entity branch, but under damage.weapon.<NAME>.
						  	// For example, "damage weapon set wood_sword 7" stores
						  	// damage.weapon.WOOD_SWORD = 7.
						  	getConfig().set("damage.weapon."+arg[3].toUpperCase(), Integer.parseInt(arg[4]));      
						  	saveConfig();
						  	if (Integer.parseInt(arg[4]) > 0) sender.sendMessage(ChatColor.GREEN+"Damage of "+arg[3].toUpperCase()+" has been set to "+arg[4]);
						  	else if (Integer.parseInt(arg[4]) == 0) sender.sendMessage(ChatColor.GREEN+"Damage of "+arg[3].toUpperCase()+" has been set to default");
						  	else if (Integer.parseInt(arg[4]) == -1) sender.sendMessage(ChatColor.GREEN+"Damage of "+arg[3].toUpperCase()+" has been set to 0");
						} else sender.sendMessage(ChatColor.RED+"Usage: /rtools damage entity/weapon set <entity/weapon> <damage>");
						} catch (NumberFormatException e) { sender.sendMessage(ChatColor.RED+"Usage: /rtools damage entity/weapon set <entity/weapon> <damage>"); }
					} else sender.sendMessage(ChatColor.RED+"You don't have permission to use this RudelTools command.");
				} else if (arg[0].equals("mob"))
				{
					if (sender.hasPermission("rudeltools.commands.mob") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
					{
						if (arg[1].equals("set"))
						{
								// Stores one boolean for each mob and weapon pair under
								// mobs.<MOB>.<WEAPON>. Boolean.parseBoolean gives true only for
								// "true" in any case, so "yes" or any other word is stored as
								// false.
								getConfig().set("mobs." + arg[2].toUpperCase()+ "." + arg[3].toUpperCase(), Boolean.parseBoolean(arg[4]));      
								saveConfig();
								// The replies test the raw word, not the stored boolean, so a word
								// other than true or false is saved as false and gets no reply.
								// ANY is the weapon keyword for attacking with no weapon.
								if (arg[4].toLowerCase().equals("true") && !arg[3].toUpperCase().equals("ANY")) sender.sendMessage(ChatColor.GREEN+arg[2].toUpperCase()+" now can be attacked with " + arg[3].toUpperCase());
								else if (arg[4].toLowerCase().equals("false") && !arg[3].toUpperCase().equals("ANY")) sender.sendMessage(ChatColor.GREEN+arg[2].toUpperCase()+" now can't be attacked with "+ arg[3].toUpperCase());
								else if (arg[4].toLowerCase().equals("true") && arg[3].toUpperCase().equals("ANY")) sender.sendMessage(ChatColor.GREEN+arg[2].toUpperCase()+" now can be attacked without weapon");
								if (arg[4].toLowerCase().equals("false") && arg[3].toUpperCase().equals("ANY")) sender.sendMessage(ChatColor.GREEN+arg[2].toUpperCase()+" now can't be attacked without weapon");
						} else sender.sendMessage(ChatColor.RED+"Wrong RudelTools command. Use /rtools help");
					} else sender.sendMessage(ChatColor.RED+"You don't have permission to use this RudelTools command.");
				} else if (!arg[0].equals("item") && !arg[0].equals("msg")) sender.sendMessage(ChatColor.RED+"Wrong RudelTools command. Use /rtools help");
			} // Koniec /rtools + 4 i 5 argument
			
			// Any command of more than three words that starts with item reaches this block,
			// including the four- and five-word cases that the blocks above left silent.
			if (arg.length > 3 && arg[0].equals("item"))
			{
				if (sender.hasPermission("rudeltools.commands.item") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
				{
					
					if (arg[1].equals("add"))
					{
						// The third word names the list, and every word from the fourth onward
						// must be a decimal item id.
						List<Integer> items=  new ArrayList<Integer>();
						try {
						for(int i=3;i<arg.length;i++)
						{
							// A single non-numeric id throws NumberFormatException before the list
							// is saved, and the sender gets the usage reply.
							items.add(Integer.parseInt(arg[i]));
						}
							// The whole list under items.<NAME> is replaced, not added to, so
							// repeating the command with fewer ids shortens it. For example, "item
							// add shears 359 0" stores items.SHEARS = [359, 0].
							getConfig().set("items." + arg[2].toUpperCase(),items);      
							saveConfig();
							sender.sendMessage(ChatColor.GREEN+"Added items to " + arg[2].toUpperCase());
						} catch (NumberFormatException e) { sender.sendMessage(ChatColor.RED+"Usage: /rtools item add <itemlist> <item> <item>..."); }
					} // Koniec if dla add
				} else sender.sendMessage(ChatColor.RED+"You don't have permission to use this RudelTools command.");
			}
			// Message text goes to language.yml through getLang, not to config.yml.
			if (arg.length > 3 && arg[0].equals("msg"))
			{
				if (sender.hasPermission("rudeltools.commands.msg") || sender.hasPermission("rudeltools.commands.*") || sender.hasPermission("rudeltools.*") || sender.hasPermission("*")) 
				{
					if (arg[1].equals("set"))
					{
						// The words from the fourth onward are joined with a space after each
						// word, the last one included. For example, "msg set shears Use shears"
						// stores "Use shears " with a trailing space.
						String msg = "";
						for(int i=3;i<arg.length;i++)
						{
							msg+=arg[i];
							if (arg[i] != null) msg +=" ";
						}
							// The key is lowercased and prefixed with use_, unlike the uppercased
							// keys in config.yml. If nothing has loaded the language file yet,
							// getLang() with no argument reads language.yml without attaching any
							// bundled defaults.
							getLang().set("use_" + arg[2].toLowerCase(), msg);      
							saveLang();
							sender.sendMessage(ChatColor.GREEN+"Message for " + ChatColor.GOLD + arg[2].toUpperCase() + ChatColor.GREEN + ": " + ChatColor.GOLD + msg);
							// Returns early; the shared return at the end of the rtools block
							// would give the same result.
							return true;
					} // Koniec if dla set
				} else sender.sendMessage(ChatColor.RED+"You don't have permission to use this RudelTools command.");
			}
			return true;
		} // Koniec /rtools
		
		return false;
	}
	
}
