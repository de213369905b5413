/*
 * Drives the battle menu through TestServer console lines and checks chat, the console broadcast,
 * the menus and the player's inventory. setUp builds two boxes once for the class, and insert puts
 * a fresh player's boxes into the menu. Each test then confirms with a click on slot 13, lets 600
 * ticks pass and reads the outcome. Every test uses a player of its own, so what one battle hands
 * out or refunds never reaches another.
 */
package net.selvalor.hypeboxes;

import static net.selvalor.hypeboxes.TestServer.boxes;
import static net.selvalor.hypeboxes.TestServer.count;
import static net.selvalor.hypeboxes.TestServer.player;
import static net.selvalor.hypeboxes.TestServer.run;
import static net.selvalor.hypeboxes.TestServer.top;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BattleTest {

    /**
     * Takes the player's total, the outcome word and the bot's total from the broadcast; "Rae
     * ($21.0) has DREW with the Vortex Bot ($21.0)" gives 21.0, DREW and 21.0.
     */
    private static final Pattern RESULT = Pattern.compile("\\(\\$([\\d.]+)\\) has (\\w+) .*?\\(\\$([\\d.]+)\\)");

    @BeforeAll
    static void setUp() {
        // gems has two rewards, 3 diamonds worth 100 and 5 gold ingots worth 20, each at chance
        // 50; solo has only 1 emerald worth 7, so every solo roll is the same. The hand is emptied
        // before solo is created so that box takes the configured item.
        run("join Alice admin",
                "cmd Alice /hb create gems", "hold Alice DIAMOND 3 &bShiny", "cmd Alice /hb addreward gems 50 100",
                "hold Alice GOLD_INGOT 5 &6Gold", "cmd Alice /hb addreward gems 50 20",
                "hold Alice AIR", "cmd Alice /hb create solo", "hold Alice EMERALD 1 &aEmerald",
                "cmd Alice /hb addreward solo 10 7", "hold Alice AIR");
    }

    /** The player joins with the boxes, opens the battle menu and puts in the stack of slot 0. */
    private static String insert(String player, String box, int amount) {
        return run("join " + player, "cmd Alice /hb give " + player + " " + box + " " + amount,
                "cmd " + player + " /hb battle", "click " + player + " 27");
    }

    @Test
    void fewerThanThreeBoxesAreRefusedAndRefunded() {
        // Two boxes, one short of the minimum of three.
        String out = insert("Pat", "gems", 2);
        assertTrue(out.contains("[Pat] opens \"Hypebox Battles\""));
        assertEquals(0, boxes("Pat", "gems"));
        // The confirm button at slot 13 lists what was put in.
        assertTrue(top("Pat").getItem(13).getItemMeta().getLore().contains(" \u00A7f* 2x gems Hypeboxes"));
        out = run("click Pat 13");
        assertTrue(out.contains("[Pat] You must open a minimum of 3 hypeboxes at once"));
        assertTrue(out.contains("[Pat] Your hype boxes have been refunded"));
        assertEquals(2, boxes("Pat", "gems"));
        assertNull(player("Pat").getOpenView());
    }

    @Test
    void closingTheMenuRefundsTheBoxes() {
        insert("Quin", "gems", 3);
        assertEquals(0, boxes("Quin", "gems"));
        run("close Quin");
        assertEquals(3, boxes("Quin", "gems"));
    }

    @Test
    void equalRollsDrawAndGiveTheBoxesBack() {
        insert("Rae", "solo", 3);
        // Three solo boxes a side at 7 each total 21.0 for the player and for the bot alike, so
        // this battle can only draw.
        String out = run("click Rae 13");
        assertTrue(out.contains("[Rae] opens \"Hypebox Battle Inventory\""));
        assertTrue(out.contains("[Alice] \u2727 Click to watch Rae play against the Vortex Bot in a Hype Box Battle"));
        out = run("tick 600");
        assertTrue(out.contains("[console] Hype Box Battles \u00BBRae ($21.0) has DREW with the Vortex Bot ($21.0)"));
        for (int slot : new int[]{36, 37, 38, 41, 42, 43}) {
            assertEquals(Material.EMERALD, top("Rae").getItem(slot).getType());
        }
        assertTrue(top("Rae").getItem(2).getItemMeta().getLore().contains(" \u00A7f* \u00A7e$21.0"));
        // A draw gives back the three boxes and no emerald.
        assertEquals(3, boxes("Rae", "solo"));
        assertEquals(0, count("Rae", Material.EMERALD));
    }

    @Test
    void whatNoLongerFitsIsDropped() {
        insert("Uma", "solo", 3);
        run("click Uma 13");
        // Fills all 36 storage slots so the three boxes the draw refunds no longer fit.
        for (int slot = 0; slot < 36; slot++) {
            player("Uma").getInventory().setItem(slot, new ItemStack(Material.STONE, 64));
        }
        assertTrue(run("tick 600").contains("[world] dropped 3x ENDER_CHEST \"i Solo i Hypebox\""));
    }

    @Test
    void theHigherTotalWinsBothSidesRewardsAndALossGivesNothing() {
        insert("Sam", "gems", 3);
        String out = run("click Sam 13", "tick 600");
        Matcher result = RESULT.matcher(out);
        assertTrue(result.find());
        double player = Double.parseDouble(result.group(1));
        double bot = Double.parseDouble(result.group(3));
        // Turns what Sam holds back into value: a diamond reward is a stack of 3 worth 100 and a
        // gold one a stack of 5 worth 20, so 6 diamonds and 5 gold give 2 × 100 + 1 × 20 = 220.
        double won = count("Sam", Material.DIAMOND) / 3 * 100 + count("Sam", Material.GOLD_INGOT) / 5 * 20;
        switch (result.group(2)) {
            case "WON":
                assertTrue(player > bot);
                // The winner is paid the rewards of both sides, so what Sam holds equals the two
                // totals added.
                assertEquals(player + bot, won);
                break;
            case "LOST":
                assertTrue(player < bot);
                assertEquals(0, won);
                break;
            default:
                // An outcome that is neither WON nor LOST is a draw, which refunds the three
                // boxes.
                assertEquals(player, bot);
                assertEquals(3, boxes("Sam", "gems"));
        }
    }

    @Test
    void watchersSeeTheBattleUntilItIsOver() {
        insert("Tess", "gems", 3);
        // Alice clicks the watch link of the broadcast and is shown the very inventory Tess sees.
        run("click Tess 13", "chatclick Alice");
        assertEquals(top("Tess"), top("Alice"));
        String out = run("tick 600", "chatclick Alice", "cmd Alice /viewbattleopen " + UUID.randomUUID());
        // endsWith checks the reply to the random id, the last line run.
        assertTrue(out.endsWith("[Alice] Hypebox Battles \u00BB This hype box battle has finished being opened\n"));
    }
}
