/*
 * Runs each /hb subcommand through TestServer and checks three things: what was printed, the box
 * files under Hypeboxes/, and the live register held in REGISTER. All tests share one server and
 * the players joined once in join, so each test works on box names of its own. A test that fills
 * Alice's inventory clears it again before it ends.
 */
package net.selvalor.hypeboxes;

import static net.selvalor.hypeboxes.TestServer.box;
import static net.selvalor.hypeboxes.TestServer.boxes;
import static net.selvalor.hypeboxes.TestServer.data;
import static net.selvalor.hypeboxes.TestServer.player;
import static net.selvalor.hypeboxes.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.selvalor.hypeboxes.language.Config;
import net.selvalor.hypeboxes.struct.HypeBox;
import net.selvalor.hypeboxes.struct.HypeBoxManager;
import net.selvalor.hypeboxes.struct.HypeBoxRegister;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {

    /**
     * Read once; the tests expect the commands to change this same object, reloads included.
     */
    private static HypeBoxRegister REGISTER;

    @BeforeAll
    static void join() {
        run("join Alice admin", "join Bob", "join Carol 127.0.0.2", "join Dave 127.0.0.2");
        REGISTER = HypeboxesPlugin.getInstance().getHypeBoxRegister();
    }

    @Test
    void helpIsForAdminsOnly() {
        // Bob, being no admin, gets the permission message instead of the command list, for a bare
        // /hb as for /hb help.
        String out = run("cmd Alice /hb", "cmd Bob /hb", "cmd Bob /hb help");
        assertTrue(out.contains("[Alice]  * /hb create <name>"));
        assertFalse(out.contains("[Bob]  * "));
        assertTrue(out.contains("[Bob] You don't have permission"));
    }

    @Test
    void createWritesTheBoxFromTheConfigOrTheHeldItem() {
        // An empty hand makes plain from the config and a named diamond makes shiny from the held
        // item. The second create of plain is refused, and an unnamed diamond makes rough.
        String out = run("hold Alice AIR", "cmd Alice /hb create plain", "hold Alice DIAMOND 1 &bShiny",
                "cmd Alice /hb create shiny", "cmd Alice /hb create plain", "hold Alice DIAMOND", "cmd Alice /hb create rough");
        YamlConfiguration plain = YamlConfiguration.loadConfiguration(box("plain"));
        assertEquals("ENDER_CHEST", plain.getString("Item.Material"));
        assertEquals(Config.HYPEBOX_LORE.getValuesAsList(), plain.getStringList("Item.Display.Lore"));
        // The configured name wraps the id, capitalised, in formatting of its own.
        assertTrue(plain.getString("Item.Display.Name").endsWith("&lPlain &f&ki&r &f&lHypebox"));
        YamlConfiguration shiny = YamlConfiguration.loadConfiguration(box("shiny"));
        assertEquals("DIAMOND", shiny.getString("Item.Material"));
        // The held item's name is saved as the item carries it, with the section sign rather than
        // &.
        assertEquals("\u00A7bShiny", shiny.getString("Item.Display.Name"));
        assertFalse(shiny.getBoolean("Item.Glowing"));
        // A held item without a display name falls back to the id, capitalised.
        assertEquals("Rough", YamlConfiguration.loadConfiguration(box("rough")).getString("Item.Display.Name"));
        assertTrue(REGISTER.isHypebox("shiny"));
        assertTrue(out.contains("Created the hypebox shiny"));
        assertTrue(out.contains("plain is already a hypebox"));
    }

    @Test
    void deleteRemovesTheFileAndTheBox() {
        run("cmd Alice /hb create doomed");
        // The second delete finds no box and answers with the invalid message.
        String out = run("cmd Alice /hb delete doomed", "cmd Alice /hb delete doomed");
        assertFalse(box("doomed").exists());
        assertFalse(REGISTER.isHypebox("doomed"));
        assertTrue(out.contains("Deleted the hypebox doomed"));
        assertTrue(out.contains("doomed is not a hypebox"));
    }

    @Test
    void disableAndEnableRenameTheFile() {
        run("cmd Alice /hb create sleepy");
        // A disabled box's file gains a leading dash and the box leaves the register, so the
        // second disable finds nothing; enable renames it back, and the second enable finds the
        // box already there.
        String out = run("cmd Alice /hb disable sleepy", "cmd Alice /hb disable sleepy");
        assertTrue(box("-sleepy").exists());
        assertFalse(box("sleepy").exists());
        assertFalse(REGISTER.isHypebox("sleepy"));
        assertTrue(out.contains("Disabled the hypebox sleepy"));
        assertTrue(out.contains("sleepy is not a hypebox"));
        out = run("cmd Alice /hb enable sleepy", "cmd Alice /hb enable sleepy");
        assertTrue(box("sleepy").exists());
        assertTrue(REGISTER.isHypebox("sleepy"));
        assertTrue(out.contains("Enabled the hypebox sleepy"));
        assertTrue(out.contains("sleepy is already a hypebox"));
    }

    @Test
    void reloadReadsTheFilesAgain() throws IOException {
        run("cmd Alice /hb create fresh");
        YamlConfiguration fresh = YamlConfiguration.loadConfiguration(box("fresh"));
        // Changed on disk behind the plug-in, so only a reload can make the register see
        // GOLD_INGOT.
        fresh.set("Item.Material", "GOLD_INGOT");
        fresh.save(box("fresh"));
        String out = run("cmd Alice /hb reload fresh", "cmd Alice /hb reload nothing");
        assertEquals(Material.GOLD_INGOT, REGISTER.getHypebox("fresh").getMaterial());
        assertTrue(out.contains("Reloaded the hypebox fresh"));
        assertTrue(out.contains("[Alice] nothing is not a hypebox"));

        // No command created this file, but the full reload, run first, finds it, so the single
        // reload of copied that follows succeeds. That full reload also picks up the new prefix,
        // which is why the single reload's reply starts with Boxes:.
        fresh.save(box("copied"));
        YamlConfiguration language = YamlConfiguration.loadConfiguration(data("language.yml"));
        language.set("prefix", "&7Boxes: ");
        language.save(data("language.yml"));
        out = run("cmd Alice /hb reload", "cmd Alice /hb reload copied");
        assertTrue(REGISTER.isHypebox("copied"));
        assertTrue(out.contains("Reloaded every hypebox"));
        assertTrue(out.contains("[Alice] Boxes: Reloaded the hypebox copied"));
    }

    @Test
    void giveHandsTheBoxToThePlayer() {
        run("cmd Alice /hb create gift");
        // Bob gets 2, while giving an unknown id is refused.
        String out = run("cmd Alice /hb give Bob gift 2", "cmd Alice /hb give Bob nothing");
        assertEquals(2, boxes("Bob", "gift"));
        assertTrue(out.contains("Gave the hypebox gift"));
        assertTrue(out.contains("[Bob]") && out.contains("You received a i Gift i Hypebox"));
        assertTrue(out.contains("nothing is not a hypebox"));
    }

    @Test
    void giveallGivesOneBoxPerAddressAndNotToTheSender() {
        run("cmd Alice /hb create party");
        // The sender gets none, and of Carol and Dave, on one address, only Carol, who joined
        // first, is given the 3.
        run("cmd Alice /hb giveall party 3");
        assertEquals(0, boxes("Alice", "party"));
        assertEquals(3, boxes("Bob", "party"));
        assertEquals(3, boxes("Carol", "party"));
        assertEquals(0, boxes("Dave", "party"));
    }

    @Test
    void rewardsAreAddedOnceAndRemovedByTheHeldItem() {
        run("cmd Alice /hb create loot", "hold Alice GOLD_INGOT 5 &6Gold");
        // Cloned before the command so the reward is compared with the stack as it was held.
        ItemStack gold = player("Alice").getItemInHand().clone();
        // additem runs into the duplicate check and adds nothing.
        String out = run("cmd Alice /hb addreward loot 40 25", "cmd Alice /hb additem loot 40 25");
        YamlConfiguration loot = YamlConfiguration.loadConfiguration(box("loot"));
        // The reward key is the name without formatting plus the amount, so Gold and 5 give Gold5;
        // chance and value are saved as given.
        assertEquals(40.0, loot.getDouble("rewards.Gold5.chance"));
        assertEquals(25.0, loot.getDouble("rewards.Gold5.value"));
        assertEquals(gold, REGISTER.getHypebox("loot").getRewards().get(0).getItemStack());
        assertTrue(out.contains("Added Gold to loot"));
        assertTrue(out.contains("That item is already a reward of loot"));

        // removeloot answers as removereward does and finds the held gold already gone.
        out = run("cmd Alice /hb removereward loot", "cmd Alice /hb removeloot loot");
        assertFalse(YamlConfiguration.loadConfiguration(box("loot")).contains("rewards.Gold5"));
        assertTrue(REGISTER.getHypebox("loot").getRewards().isEmpty());
        assertTrue(out.contains("Removed Gold from loot"));
        assertTrue(out.contains("That item is not a reward of loot"));

        // An unnamed item is keyed by its material and amount, DIAMOND2 and EMERALD2, and
        // removereward takes only the one held, the emerald.
        out = run("hold Alice DIAMOND 2", "cmd Alice /hb addreward loot 10 10", "hold Alice EMERALD 2",
                "cmd Alice /hb addreward loot 10 10", "cmd Alice /hb removereward loot");
        loot = YamlConfiguration.loadConfiguration(box("loot"));
        assertTrue(loot.contains("rewards.DIAMOND2"));
        assertFalse(loot.contains("rewards.EMERALD2"));
        assertEquals(1, REGISTER.getHypebox("loot").getRewards().size());
        assertTrue(out.contains("Added EMERALD to loot") && out.contains("Removed EMERALD from loot"));
    }

    @Test
    void onlyTheConsoleClearsAllRewards() {
        run("cmd Alice /hb create cleared", "hold Alice EMERALD 1 &aGem", "cmd Alice /hb addreward cleared 10 10");
        // For a player the command prints nothing at all and clears nothing.
        String out = run("cmd Alice /hb clearrewardsinallhypeboxes");
        assertTrue(out.isEmpty());
        assertEquals(1, REGISTER.getHypebox("cleared").getRewards().size());
        out = run("cmd console /hb clearrewardsinallhypeboxes");
        assertTrue(out.contains("[console] Successfully cleared all lootbox rewards"));
        assertTrue(REGISTER.getHypebox("cleared").getRewards().isEmpty());
        // The whole rewards section is gone from the file, not only its entries.
        assertFalse(YamlConfiguration.loadConfiguration(box("cleared")).contains("rewards"));
    }

    @Test
    void halfGivesTheHalfItems() {
        run("cmd Alice /hb create halves", "hold Alice AIR");
        // With an empty hand the left half lands in slot 0, the right half in slot 1 and, with no
        // side given, the generator in slot 2.
        String out = run("cmd Alice /hb half halves left", "cmd Alice /hb half halves right", "cmd Alice /hb half halves",
                "cmd Alice /hb half nothing");
        ItemStack[] items = player("Alice").getInventory().getContents();
        assertTrue(HypeBoxManager.isHypeboxHalf(items[0]));
        assertTrue(items[0].getItemMeta().getDisplayName().contains("Left Half"));
        assertTrue(items[1].getItemMeta().getDisplayName().contains("Right Half"));
        assertTrue(HypeBoxManager.isHypeboxHalfGenerator(items[2]));
        assertFalse(HypeBoxManager.isHypeboxHalf(items[2]));
        assertTrue(out.contains("Given left half for halves"));
        assertTrue(out.contains("nothing is not a hypebox"));
        // Clears what this test gave, so later tests start with an empty inventory.
        player("Alice").getInventory().clear();
    }

    @Test
    void tabCompletionOffersBoxesCreatedAfterStart() {
        run("cmd Alice /hb create latecomer");
        // latecomer is created after the server started, so the completions must read the register
        // live; "late" completes to it.
        assertTrue(run("tab Alice /hb give Bob late").contains("tab: latecomer"));
        assertTrue(run("tab Alice /hb delete ").contains("latecomer"));
    }

    @Test
    void publicCallsWorkOnRealItemsAndTheLiveRegister() {
        run("cmd Alice /hb create beta", "cmd Alice /hb create alpha");
        HypeBox alpha = REGISTER.getHypebox("alpha");
        // Builds a stack of 2 of the alpha box.
        ItemStack item = HypeboxesPlugin.getInstance().getHypeBoxManager().getHypebox(alpha, 2);
        assertTrue(HypeBoxManager.isHypebox(item));
        assertFalse(HypeBoxManager.isHypebox(new ItemStack(Material.DIAMOND)));
        // null gives false rather than an exception.
        assertFalse(HypeBoxManager.isHypebox(null));
        assertEquals(alpha, HypeBoxManager.getHypeBoxFromItemStack(item));
        assertTrue(HypeBoxManager.doesHypeboxBroadcast(item));
        // beta was created before alpha yet comes after it, because the keys come back in id
        // order.
        ArrayList<String> ids = new ArrayList<>(REGISTER.getSortedHypeboxes().keySet());
        ArrayList<String> sorted = new ArrayList<>(ids);
        Collections.sort(sorted);
        assertEquals(sorted, ids);
        assertTrue(REGISTER.getHypeboxesAsIDs().containsAll(Arrays.asList("alpha", "beta")));
        assertEquals(alpha, REGISTER.select(Collections.singletonList(alpha)));
        // select returns the only box of a one-element list and null for an empty list.
        assertNull(REGISTER.select(Collections.emptyList()));
    }
}
