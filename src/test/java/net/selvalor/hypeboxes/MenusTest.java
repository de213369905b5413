/*
 * Drives the list, opening, watching and preview menus through TestServer and checks what the
 * menus hold, what is printed and what players end up carrying. setUp creates the gems box once,
 * and each test then uses a player of its own, so rewards and boxes never mix. Alice, the admin,
 * gives the boxes and watches.
 */
package net.selvalor.hypeboxes;

import static net.selvalor.hypeboxes.TestServer.box;
import static net.selvalor.hypeboxes.TestServer.count;
import static net.selvalor.hypeboxes.TestServer.player;
import static net.selvalor.hypeboxes.TestServer.run;
import static net.selvalor.hypeboxes.TestServer.top;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.selvalor.hypeboxes.struct.HypeBoxManager;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MenusTest {

    /** A box with 3 diamonds (chance 50, value 100) and 5 gold ingots (chance 50, value 20). */
    private static void createBox(String name) {
        // Ends with an empty hand so the next create or use does not pick up the last reward item.
        run("cmd Alice /hb create " + name, "hold Alice DIAMOND 3 &bShiny", "cmd Alice /hb addreward " + name + " 50 100",
                "hold Alice GOLD_INGOT 5 &6Gold", "cmd Alice /hb addreward " + name + " 50 20", "hold Alice AIR");
    }

    private static Material[] middleRow(String player) {
        Material[] row = new Material[9];
        for (int i = 0; i < 9; i++) {
            // Slots 9 to 17, the row the opening shifts.
            row[i] = top(player).getItem(9 + i).getType();
        }
        return row;
    }

    @BeforeAll
    static void setUp() {
        run("join Alice admin");
        createBox("gems");
    }

    @Test
    void listPagesThroughEveryBoxAndGivesAnAdminTheClickedOne() {
        // Thirty boxes, box10 to box39, besides gems; the ids sort as text.
        for (int i = 10; i < 40; i++) {
            run("cmd Alice /hb create box" + i);
        }
        String out = run("cmd Alice /hb list");
        assertTrue(out.contains("[Alice] opens \"Cranked Hypeboxes\""));
        assertEquals("box10", HypeBoxManager.getHypeBoxFromItemStack(top("Alice").getItem(10)).getId());
        run("click Alice 53");
        // The 28 boxes box10 to box37 fill the first page, so the next page starts with box38 at
        // slot 10, followed by box39 and then gems at slot 12. Slot 53 pages on and slot 45 goes
        // back.
        assertEquals("box38", HypeBoxManager.getHypeBoxFromItemStack(top("Alice").getItem(10)).getId());
        assertEquals("gems", HypeBoxManager.getHypeBoxFromItemStack(top("Alice").getItem(12)).getId());
        run("click Alice 45");
        assertEquals("box10", HypeBoxManager.getHypeBoxFromItemStack(top("Alice").getItem(10)).getId());
        out = run("click Alice 10");
        // An admin who clicks an entry is given that box, which lands in slot 0 as the hand is
        // empty.
        assertTrue(out.contains("You have been given a box10 hypebox"));
        assertEquals("box10", HypeBoxManager.getHypeBoxFromItemStack(player("Alice").getInventory().getItem(0)).getId());
        run("close Alice", "hold Alice AIR");
    }

    @Test
    void openingSpinsStopsAtFiftyShiftsAndGivesTheMiddleReward() {
        // Bob holds 2 gems boxes and right-clicks one open; one stays in his hand.
        String out = run("join Bob", "cmd Alice /hb give Bob gems 2", "use Bob right");
        assertTrue(out.contains("[Bob] opens \"i Gems i Hypebox\""));
        assertTrue(out.contains("[Alice] \u2727 Click to watch Bob open a i Gems i Hypebox"));
        assertTrue(out.contains("(click: /viewhypeboxopen "));
        assertEquals(1, player("Bob").getItemInHand().getAmount());
        Material[] before = middleRow("Bob");
        run("tick 3");
        Material[] after = middleRow("Bob");
        // After 3 ticks each slot of the row shows what its right neighbour showed before.
        for (int i = 0; i < 8; i++) {
            assertEquals(before[i + 1], after[i]);
        }
        // At the pace of one shift per 3 ticks seen above, fifty shifts would take 150 ticks,
        // which falls inside the 158 now passed. The 100 ticks after that show the row no longer
        // moves.
        run("tick 155");
        Material[] stopped = middleRow("Bob");
        run("tick 100");
        assertTrue(java.util.Arrays.equals(stopped, middleRow("Bob")));
        out = run("close Bob");
        // Closing hands out the reward in slot 4, the middle of the stopped row: a diamond means
        // the stack of 3 and gold the stack of 5.
        assertEquals(stopped[4] == Material.DIAMOND ? 3 : 5, count("Bob", stopped[4]));
        assertTrue(out.contains("[console] Hype Boxes \u00BB Bob has just opened a i Gems i Hypebox and received:"));
    }

    @Test
    void watchersSeeTheOpeningUntilItIsOver() {
        run("join Carl", "cmd Alice /hb give Carl gems", "use Carl right", "chatclick Alice");
        Inventory watched = top("Carl");
        // Alice clicked Carl's watch link and is shown the same inventory.
        assertEquals(watched, top("Alice"));
        // Once Carl has closed, the old link and a random id both give the finished message and
        // open nothing for Alice.
        String out = run("close Carl", "chatclick Alice", "cmd Alice /viewhypeboxopen " + UUID.randomUUID());
        assertTrue(out.endsWith("[Alice] Hype Boxes \u00BB This hype box has finished being opened\n"));
        assertFalse(out.contains("[Alice] opens"));
        run("close Alice");
    }

    @Test
    void aFullInventoryOrABoxWithoutRewardsIsNotOpenedAndARewardThatNoLongerFitsIsDropped() {
        run("join Dina", "cmd Alice /hb create empty", "cmd Alice /hb give Dina empty");
        // A box without rewards is not opened and not used up.
        String out = run("use Dina right");
        assertFalse(out.contains("opens"));
        assertEquals(1, player("Dina").getItemInHand().getAmount());

        run("cmd Alice /hb give Dina gems");
        // Slot 0 holds the empty box and slot 1 gems, with stone in slots 2 to 35, so no slot is
        // free.
        for (int slot = 2; slot < 36; slot++) {
            player("Dina").getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        // With the gems box in hand, a full inventory, not missing rewards, is what stops the
        // opening.
        player("Dina").setItemInHand(player("Dina").getInventory().getItem(1));
        out = run("use Dina right");
        assertTrue(out.contains("[Dina] Hype Boxes | Your inventory is full"));
        assertNull(player("Dina").getOpenView());
        assertEquals(1, player("Dina").getItemInHand().getAmount());

        // One free slot lets the box open; stone then fills slots 0 and 2 so the reward no longer
        // fits when the menu closes.
        player("Dina").getInventory().setItem(2, null);
        run("use Dina right");
        player("Dina").getInventory().setItem(0, new ItemStack(Material.STONE, 64));
        player("Dina").getInventory().setItem(2, new ItemStack(Material.STONE, 64));
        assertTrue(run("close Dina").contains("[world] dropped"));
    }

    @Test
    void previewShowsTheRewardsAndLetsOnlyAdminsTakeOrRemoveThem() {
        createBox("peek");
        // Erin is no admin, and a left click opens the preview.
        String out = run("join Erin", "cmd Alice /hb give Erin peek", "use Erin left");
        assertTrue(out.contains("[Erin] opens \"Preview Hypebox\""));
        assertTrue(out.contains("[Erin] Hype Boxes | Previewing the Peek hypebox"));
        assertTrue(top("Erin").getItem(10).getItemMeta().getLore().contains("\u00A7fChance: \u00A7e50.0%"));
        assertTrue(top("Erin").getItem(11).getItemMeta().getLore().contains("\u00A7fValue: \u00A7e$20.0"));
        // Erin's plain click and shift-right click take and remove nothing: she gets no diamonds
        // and both rewards stay in the file.
        run("click Erin 10", "click Erin 11 shift-right");
        assertEquals(0, count("Erin", Material.DIAMOND));
        assertEquals(2, YamlConfiguration.loadConfiguration(box("peek")).getConfigurationSection("rewards").getKeys(false).size());

        // As admin, Alice's click takes the 3 diamonds. Her shift-right click removes the gold
        // reward from the file and the register, and its slot turns to a barrier.
        run("cmd Alice /hb give Alice peek", "use Alice left", "click Alice 10", "click Alice 11 shift-right");
        assertEquals(3, count("Alice", Material.DIAMOND));
        assertEquals(Material.BARRIER, top("Alice").getItem(11).getType());
        assertFalse(YamlConfiguration.loadConfiguration(box("peek")).contains("rewards.Gold5"));
        assertEquals(1, HypeboxesPlugin.getInstance().getHypeBoxRegister().getHypebox("peek").getRewards().size());
    }
}
