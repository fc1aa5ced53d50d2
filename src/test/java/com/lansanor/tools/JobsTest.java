/*
 * Gives each test a new temporary plug-ins folder and a new Server that loads the plug-in from
 * target/classes. It then feeds the plug-in console lines and compares the exact text printed
 * against the expected replies, log lines and event summaries. The run helper empties the shared
 * output buffer before its lines, so each result holds only what those lines printed. The saved
 * helper rereads config.yml or language.yml from disk, so its checks see a change only once the
 * plug-in has written it. Calling stop and then start again on the same folder checks what a later
 * enable reads back.
 */
package com.lansanor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job of the plug-in, run as console lines in the stand-in server that loads the plug-in. */
public class JobsTest {
  /**
   * Each unrecognised subcommand gets this whole line; the trailing newline comes from the println
   * the Server uses for every message.
   */
  private static final String WRONG = "Wrong RudelTools command. Use /rtools help\n";
  private static final String DENIED = "You don't have permission to use this RudelTools command.\n";

  /**
   * JUnit makes a new folder per test and deletes it afterwards, so files saved by one test never
   * reach another.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  /**
   * The PrintStream built over this buffer flushes on every println, so toString sees all text as
   * soon as a line has run.
   */
  private final ByteArrayOutputStream output = new ByteArrayOutputStream();
  private Server server;

  @Before
  public void start() throws Exception {
    // The Server constructor enables the plug-in, so its enable log is already in the buffer when
    // a test begins; tests that call start a second time load a new plug-in instance over the same
    // folder.
    server = new Server(new File("target/classes"), folder.getRoot(), new PrintStream(output, true));
  }

  private String run(String... lines) {
    // Without this reset, earlier replies and the enable log would come before this call's output
    // in the result.
    output.reset();
    for (String line : lines) server.run(line);
    return output.toString();
  }

  private FileConfiguration saved(String name) {
    // A file that does not exist yet reads as an empty configuration, so a missing key gives null,
    // 0 or false rather than an error.
    return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "RudelTools/" + name));
  }

  @Test
  public void startWritesTheDefaultsAndALaterStartReadsBackChanges() throws Exception {
    // No line has run yet, so the buffer holds only what enabling logged, formatted by the
    // Server's log handler as [LEVEL] message.
    assertEquals("[INFO] plugin Enabled.\n", output.toString());
    assertEquals("PICKAXE", saved("config.yml").getString("blocks.STONE"));
    assertEquals("You can't break this block.", saved("language.yml").getString("cant_break"));
    run("rtools block set sand none");
    // Stopping only calls onDisable, whose log line follows the reply to the last command, as the
    // next check expects.
    server.stop();
    assertTrue(output.toString().endsWith("Block of SAND now can be broken without any tools.\n[INFO] plugin Disabled.\n"));
    // A second start builds a new Server over the same folder, so the plug-in must read SAND as
    // none from the saved config: steve, holding only the none node and an empty hand, breaks SAND
    // without the event being cancelled.
    start();
    assertEquals("cancelled: false, held: AIR x1 durability 0\n", run("perm steve rudeltools.break.none", "break steve SAND 0"));
  }

  @Test
  public void helpNeedsItsPermissionAndOtherWordsAreWrong() {
    String help = run("rtools help");
    assertTrue(help.startsWith("============= RudelTools =============\n/rtools damage entity set"));
    // The header plus six more lines, since split drops the trailing empty string after the last
    // newline.
    assertEquals(7, help.split("\n").length);
    // Both a longer word and extra words after help count as wrong, giving one WRONG per line.
    assertEquals(WRONG + WRONG, run("rtools helpme", "rtools help me now"));
    // With as, steve sends the command himself and each reply to him is prefixed with his name; he
    // has no nodes yet.
    assertEquals("steve: " + DENIED, run("as steve rtools help"));
    // The Server grants the node as the literal string, and stripping the name prefix must give
    // back exactly the console's help text.
    assertEquals(help, run("perm steve rudeltools.commands.*", "as steve rtools help").replace("steve: ", ""));
  }

  @Test
  public void topicHelpAndItsPermission() {
    assertTrue(run("rtools block help").startsWith("Usage: /rtools block set <block> <tool>\n"));
    assertEquals(6, run("rtools item help").split("\n").length);
    assertEquals("steve: " + DENIED, run("as steve rtools damage help"));
    // Unlike the damage topic, mob help without the node prints nothing at all to steve.
    assertEquals("", run("as steve rtools mob help"));
    assertEquals(WRONG, run("rtools foo help"));
  }

  @Test
  public void blockSetStoresTheToolForTheBlock() {
    // Block and tool names come back upper-cased; any word other than set gives the usage line.
    assertEquals("Block of STONE now can be broken only with IRON_PICKAXE.\n"
        + "Block of GRAVEL now can be broken without any tools.\nUsage: /rtools block set <block> <tool>\n",
        run("rtools block set stone iron_pickaxe", "rtools block set gravel none", "rtools block put a b"));
    assertEquals("IRON_PICKAXE", saved("config.yml").getString("blocks.STONE"));
    assertEquals("NONE", saved("config.yml").getString("blocks.GRAVEL"));
    // The command is denied, so it must leave DIRT as it was; NONE is what config.yml already held
    // before it ran.
    assertEquals("steve: " + DENIED, run("as steve rtools block set dirt pickaxe"));
    assertEquals("NONE", saved("config.yml").getString("blocks.DIRT"));
  }

  @Test
  public void entityDamageSetRepliesPerValueAndSavesNothingForAWord() {
    // The reply shows the value as given except 0, which reads "default": 7 gives 7, 0 gives
    // default, and -1 gives 0, while the next check shows that -1 itself is what gets saved.
    assertEquals("Damage of ZOMBIE has been set to 7\nDamage of SPIDER has been set to default\n"
        + "Damage of SKELETON has been set to 0\nUsage: /rtools damage entity/weapon set <entity/weapon> <damage>\n",
        run("rtools damage entity set zombie 7", "rtools damage entity set spider 0",
            "rtools damage entity set skeleton -1", "rtools damage entity put zombie 7"));
    assertEquals(-1, saved("config.yml").getInt("damage.entity.SKELETON"));
    // A damage that is not a number gives the usage line and stores no key, so CREEPER reads null.
    assertEquals("Usage: /rtools damage entity/weapon set <entity/weapon> <damage>\n", run("rtools damage entity set creeper x"));
    assertEquals(null, saved("config.yml").getString("damage.entity.CREEPER"));
  }

  @Test
  public void weaponDamageSetRepliesPerValue() {
    assertEquals("Damage of IRON_SWORD has been set to 9\nDamage of WOOD_SWORD has been set to default\n"
        + "Damage of STONE_SWORD has been set to 0\n", run("rtools damage weapon set iron_sword 9",
            "rtools damage weapon set wood_sword 0", "rtools damage weapon set stone_sword -1"));
    assertEquals(9, saved("config.yml").getInt("damage.weapon.IRON_SWORD"));
  }

  @Test
  public void mobSetStoresTheFlagForWeaponOrAny() {
    // The word any takes the place of a weapon and replies "without weapon"; it is saved under the
    // key ANY next to the weapon keys.
    assertEquals("ZOMBIE now can be attacked with IRON_SWORD\nZOMBIE now can't be attacked with GOLD_AXE\n"
        + "SPIDER now can be attacked without weapon\nZOMBIE now can't be attacked without weapon\n",
        run("rtools mob set zombie iron_sword true", "rtools mob set zombie gold_axe false",
            "rtools mob set spider any true", "rtools mob set zombie any false"));
    FileConfiguration config = saved("config.yml");
    assertTrue(config.getBoolean("mobs.ZOMBIE.IRON_SWORD") && config.getBoolean("mobs.SPIDER.ANY"));
    assertTrue(!config.getBoolean("mobs.ZOMBIE.GOLD_AXE") && !config.getBoolean("mobs.ZOMBIE.ANY"));
  }

  @Test
  public void itemAddReplacesTheList() {
    assertEquals("Added items to PICKAXE\n", run("rtools item add pickaxe 257 278"));
    assertEquals(Arrays.asList(257, 278), saved("config.yml").getIntegerList("items.PICKAXE"));
    // A second add for the same tool replaces the list: after 285 the list is [285], not [257,
    // 278, 285].
    run("rtools item add pickaxe 285");
    assertEquals(Arrays.asList(285), saved("config.yml").getIntegerList("items.PICKAXE"));
  }

  @Test
  public void msgSetSavesOneOrMoreWords() {
    // Each word of the message is followed by one space, so "Use a pickaxe" is saved as "Use a
    // pickaxe " with a trailing space, under the key use_pickaxe of language.yml.
    assertEquals("Message for PICKAXE: Dig \nMessage for PICKAXE: Use shears \nMessage for PICKAXE: Use a pickaxe \n",
        run("rtools msg set pickaxe Dig", "rtools msg set pickaxe Use shears", "rtools msg set pickaxe Use a pickaxe"));
    assertEquals("Use a pickaxe ", saved("language.yml").getString("use_pickaxe"));
  }

  @Test
  public void breakingNeedsAListedToolOrTheNoneNode() {
    // STONE needs a pickaxe, and only id 257 counts as one; steve holds the pickaxe node, nick the
    // none node, and olga is op.
    run("rtools block set stone pickaxe", "rtools item add pickaxe 257", "rtools msg set pickaxe Use a pickaxe",
        "perm steve rudeltools.break.pickaxe", "perm nick rudeltools.break.none", "op olga");
    // 257 is IRON_PICKAXE, which is on the list, so the break goes through and its durability goes
    // from 0 to 1.
    assertEquals("cancelled: false, held: IRON_PICKAXE x1 durability 1\n", run("break steve STONE 257"));
    // 258 is IRON_AXE, which is not on the list, so the tool's own message is sent, the event is
    // cancelled and no wear is added.
    assertEquals("steve: Use a pickaxe \ncancelled: true, held: IRON_AXE x1 durability 0\n", run("break steve STONE 258"));
    // The none node lets nick break STONE with shears, which are not on the list, and the shears
    // still take one use.
    assertEquals("cancelled: false, held: SHEARS x1 durability 1\n", run("break nick STONE 359"));
    assertEquals("cancelled: false, held: AIR x1 durability 0\n", run("break olga STONE 0"));
    // bob has no node, and DIRT gets the general refusal message.
    assertEquals("bob: You can't break this block.\ncancelled: true, held: AIR x1 durability 0\n", run("break bob DIRT 0"));
    // Adding -1 to the list makes any held item count: next, steve breaks with the axe from before
    // and with WOOL.
    run("rtools item add pickaxe 257 -1");
    // steve still holds the IRON_AXE from the refused break, so the Server keeps that stack and
    // its durability goes from 0 to 1.
    assertEquals("cancelled: false, held: IRON_AXE x1 durability 1\n", run("break steve STONE 258"));
    assertEquals("cancelled: false, held: WOOL x1 durability 0\n", run("break steve STONE 35"));
    // A block missing from config.yml is refused even for an op, with a warning in the log and a
    // message to the player.
    assertEquals("[WARNING] Block type SAND is not specified in config file! Please fix it.\n"
        + "olga: This block is not specified in config file. Please contact admin.\n"
        + "cancelled: true, held: AIR x1 durability 0\n", run("break olga SAND 0"));
  }

  @Test
  public void mobDamageIsReplacedCancelledOrLeft() {
    run("rtools damage entity set zombie 7", "rtools damage entity set spider -1", "rtools damage entity set skeleton 0");
    // With base damage 1, ZOMBIE set to 7 replaces it with 7.0 and SPIDER set to -1 cancels the
    // hit, while SKELETON set to 0 and CREEPER never set both leave 1.0.
    assertEquals("cancelled: false, damage: 7.0, held: AIR x1 durability 0\n"
        + "cancelled: true, damage: 1.0, held: AIR x1 durability 0\n"
        + "cancelled: false, damage: 1.0, held: AIR x1 durability 0\n"
        + "cancelled: false, damage: 1.0, held: AIR x1 durability 0\n",
        run("attack ZOMBIE steve", "attack SPIDER steve", "attack SKELETON steve", "attack CREEPER steve"));
  }

  @Test
  public void playerWeaponsFollowTheMobsFlags() {
    // ZOMBIE refuses every weapon but IRON_SWORD, the two swords get damages 9 and 12, and only
    // dan holds the dealt node.
    run("rtools mob set zombie any false", "rtools mob set zombie iron_sword true", "rtools damage weapon set iron_sword 9",
        "rtools damage weapon set diamond_sword 12", "perm dan rudeltools.damage.dealt");
    // An allowed weapon deals its set damage, 9.0 here, and takes one use.
    assertEquals("cancelled: false, damage: 9.0, held: IRON_SWORD x1 durability 1\n", run("hit steve ZOMBIE 267"));
    // steve, without the dealt node, hits with the refused DIAMOND_SWORD and is not stopped, but
    // he is not given the sword's damage either: damage stays 1.0 and the sword takes no wear.
    assertEquals("cancelled: false, damage: 1.0, held: DIAMOND_SWORD x1 durability 0\n", run("hit steve ZOMBIE 276"));
    // dan, with the node, is refused the same hit and told so.
    assertEquals("dan: You need another weapon to attack this mob.\n"
        + "cancelled: true, damage: 1.0, held: DIAMOND_SWORD x1 durability 0\n", run("hit dan ZOMBIE 276"));
    run("rtools mob set zombie any true");
    // Once ZOMBIE allows any weapon, dan's DIAMOND_SWORD deals its set 12.0 and wears by one.
    assertEquals("cancelled: false, damage: 12.0, held: DIAMOND_SWORD x1 durability 1\n", run("hit dan ZOMBIE 276"));
    // WOOL has no weapon damage set, so the hit stays at 1.0 and the wool takes no wear.
    assertEquals("cancelled: false, damage: 1.0, held: WOOL x1 durability 0\n", run("hit dan ZOMBIE 35"));
  }

  @Test
  public void onlyTheFirstJoinGivesTheStarterItem() {
    // On a first join steve's lastPlayed is still 0, since the Server sets it only after the join
    // event, and he receives a WOOD_AXE.
    assertEquals("cancelled: false, held: WOOD_AXE x1 durability 0\n", run("join steve"));
    // Holding id 0 replaces the axe with AIR, so the next join shows whether a second item is
    // given.
    run("break steve DIRT 0");
    // lastPlayed is now set, and steve's hand stays empty.
    assertEquals("cancelled: false, held: AIR x1 durability 0\n", run("join steve"));
  }

  @Test
  public void respawnGivesTheItemOnlyWhenAllowed() throws Exception {
    // With the default config, a respawn gives nothing.
    assertEquals("cancelled: false, held: AIR x1 durability 0\n", run("respawn steve"));
    server.stop();
    // The config is edited as text while no plug-in runs, turning every "allow: false" into
    // "allow: true", so the next start reads the changed value.
    Path config = new File(folder.getRoot(), "RudelTools/config.yml").toPath();
    String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
    Files.write(config, text.replace("allow: false", "allow: true").getBytes(StandardCharsets.UTF_8));
    start();
    // Unlike the join item, the respawn item is given again on every respawn.
    assertEquals("cancelled: false, held: WOOD_SWORD x1 durability 0\n"
        + "cancelled: false, held: WOOD_SWORD x1 durability 0\n", run("respawn steve", "respawn steve"));
  }
}
