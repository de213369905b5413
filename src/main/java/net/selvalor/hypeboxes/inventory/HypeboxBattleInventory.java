/*
 * Runs a hype box battle between a player and a bot in a six-row GUI, opening the inserted boxes
 * one at a time for both sides. For each box, rollNextBox takes one from the shared amounts map
 * through getNextBox and starts a timer that calls performRoll every 3 ticks. After 40 spins,
 * endRoll records the reward under each hopper for both sides and schedules the next box 35 ticks
 * later. When no box is left, the summed values in playerWins and botWins decide a draw, win or
 * loss, and the active flag keeps that outcome from being handled twice.
 */
package net.selvalor.hypeboxes.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.LuckpermUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.crankedutils.utils.items.SkullUtils;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.interfaces.ActiveInventory;
import net.selvalor.hypeboxes.struct.HypeBox;
import net.selvalor.hypeboxes.struct.HypeBoxReward;
import net.selvalor.hypeboxes.struct.battle.BattleInfo;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

public class HypeboxBattleInventory implements ActiveInventory {

    private final Gui hypeboxBattleInventory;

    /**
     * Total of all positive starting counts. Broadcasts show it doubled because the bot opens the
     * same number of boxes, and it is the stack size of the box shown in slot 13.
     */
    private int amountOfHypeboxes = 0;

    /**
     * This is the caller's map itself, not a copy: getNextBox decrements and removes its entries,
     * so the caller's counts drain as the battle runs.
     */
    private final Map<String, Integer> hypeboxAmounts;

    /**
     * Snapshot of the starting counts, taken before any box is consumed, so a draw can refund
     * every inserted box after hypeboxAmounts has been drained.
     */
    private final Map<String, Integer> toGive;

    /* Battle */

    private final Player player;

    /**
     * Each side collects every reward picked for it; the values are compared at the end and listed
     * on the head items.
     */
    private final BattleInfo playerWins = new BattleInfo();
    private final BattleInfo botWins = new BattleInfo();

    private boolean complete = false;

    public Gui getUI() {
        return hypeboxBattleInventory;
    }

    /**
     * Timer for the current box's spin; a new one is created by every rollNextBox and cancelled by
     * endRoll.
     */
    private BukkitTask roller;

    /**
     * Reward row position within the bottom display, from 1 to 8 after each endRoll. It selects
     * the slot in addPlayerItem and addBotItem and wraps through resetCount.
     */
    private int count = 0;

    /**
     * Cleared when the result is handled, so completion runs only once; also reported through
     * isActive.
     */
    private boolean active = true;

    /**
     * Four reel items per side, drawn in slots 23 to 26 for the bot and 18 to 21 for the player;
     * both are refilled at the start of every box.
     */
    private LinkedList<HypeBoxReward> rightQueue;
    private LinkedList<HypeBoxReward> leftQueue;
    private int spins = 0;

    public HypeboxBattleInventory(Player player, Map<String, Integer> hypeboxAmounts) {
        this.player = player;
        this.amountOfHypeboxes = getAmountFromMap(hypeboxAmounts);
        this.hypeboxAmounts = hypeboxAmounts;
        this.toGive = new HashMap<>(hypeboxAmounts);
        this.hypeboxBattleInventory = new Gui(6, "Hypebox Battle Inventory");
        this.hypeboxBattleInventory.setDefaultClickAction(event -> {
            event.setCancelled(true);
        });
        // Gray panes frame the reels, and at slots 40 and 49 they split the bottom two rows into
        // the player's left four slots and the bot's right four.
        this.hypeboxBattleInventory.setItem(Arrays.asList(0,1,3,5,7,8,9,10,16,17,27,28,29,30,31,32,33,34,35,40,49), new GuiItem(createFillerItem(DyeColor.GRAY)));
        this.hypeboxBattleInventory.setItem(Arrays.asList(4,12,14,22), new GuiItem(createFillerItem(DyeColor.LIME)));
        // The hoppers at slots 11 and 15 sit directly above slots 20 and 24, the reel positions
        // whose items endRoll awards.
        this.hypeboxBattleInventory.setItem(Arrays.asList(11,15), new GuiItem(new ItemBuilder(Material.HOPPER, "&dRolling...").colorize().build()));
        updatePlayerHead();
        updateBotHead();
        // Starts the first box immediately; later boxes are chained from endRoll through
        // scheduleNextRoll.
        rollNextBox();
    }

    /**
     * Sums only positive counts, so zero or negative entries add nothing; for example, {a=2, b=0,
     * c=1} gives 3.
     */
    private int getAmountFromMap(Map<String, Integer> hypeboxAmounts) {
        int amt = 0;
        for (String s : hypeboxAmounts.keySet()) {
            if (hypeboxAmounts.get(s) > 0) {
                amt += hypeboxAmounts.get(s);
            }
        }
        return amt;
    }

    /**
     * Compares the summed reward values with exact equality: equal totals are a draw, and
     * otherwise the higher side wins.
     */
    private void handleBattleCompletion(Player player) {
        if (playerWins.getValue() == botWins.getValue()){
            handleDraw(player);
        } else if (playerWins.getValue() > botWins.getValue()) {
            handlePlayerWin(player);
        } else {
            handlePlayerLoss(player);
        }
    }

    private void handleDraw(Player player) {
        Bukkit.broadcastMessage(CC.translate(
                "&4&lHype Box Battles &8" + Arrow.arrow() + "&f" + LuckpermUtils.getDisplayName(player) + " &8(&e$" + playerWins.getValue() + "&8) " +
                        "&fhas &b&lDREW &fwith the &cVortex Bot &8(&e$" +
                        botWins.getValue() + "&8) &fin a hype box battle &8(&4" + amountOfHypeboxes * 2 + " Hypeboxes&8)"));
        Bukkit.broadcastMessage(CC.translate("&fVisit &cbuy.vortexnetwork.example &fto purchase hype boxes! &7(/hypebox battle)"));
        // A draw gives back the boxes, not the rolled rewards. What does not fit is dropped.
        toGive.forEach((lb, amt) -> {
            InventoryUtils.giveItemToPlayer(player, HypeboxesPlugin.getInstance().getHypeBoxRegister().getHypebox(lb).createHypeBox(amt));
        });
    }

    private void handlePlayerWin(Player player) {
        Bukkit.broadcastMessage( CC.translate(
                "&4&lHype Box Battles &8" + Arrow.arrow() + "&f" + LuckpermUtils.getDisplayName(player) + " &8(&e$" + playerWins.getValue() + "&8) " +
                        "&fhas &a&lWON &fagainst the &cVortex Bot &8(&e$" +
                        botWins.getValue() + "&8) &fin a hype box battle &8(&4" + amountOfHypeboxes * 2 + " Hypeboxes&8)"));
        // On a win the player receives the bot's rewards as well as their own. What does not fit
        // is dropped.
        playerWins.getHypeBoxRewardList().forEach(item -> {
            Bukkit.broadcastMessage( CC.translate(" &f• &l" + item.getItemStack().getAmount() + "x " + item.getItemStack().getItemMeta().getDisplayName()
                    + " &8(&e" + formatAsCurrency(item.getValue()) + "&8)"));
            InventoryUtils.giveItemToPlayer(player, item.getItemStack());
        });
        botWins.getHypeBoxRewardList().forEach(item -> {
            Bukkit.broadcastMessage( CC.translate(" &f• &l" + item.getItemStack().getAmount() + "x " + item.getItemStack().getItemMeta().getDisplayName()
                    + " &8(&e" + formatAsCurrency(item.getValue()) + "&8)"));
            InventoryUtils.giveItemToPlayer(player, item.getItemStack());
        });
        Bukkit.broadcastMessage( CC.translate("&fVisit &cbuy.vortexnetwork.example &fto purchase hype boxes! &7(/hypebox battle)"));
    }

    /**
     * On a loss the rewards are only announced; nothing is given to the player.
     */
    private void handlePlayerLoss(Player player) {
        Bukkit.broadcastMessage( CC.translate(
                "&4&lHype Box Battles &8" + Arrow.arrow() + "&f" + LuckpermUtils.getDisplayName(player) + " &8(&e$" + playerWins.getValue() + "&8) " +
                        "&fhas &c&lLOST &fagainst the &cVortex Bot &8(&e$" +
                        botWins.getValue() + "&8) &fin a hype box battle &8(&4" + amountOfHypeboxes * 2 + " Hypeboxes&8)"));
        playerWins.getHypeBoxRewardList().forEach(item -> {
            Bukkit.broadcastMessage( CC.translate(" &f• &l" + item.getItemStack().getAmount() + "x " + item.getItemStack().getItemMeta().getDisplayName()
                    + " &8(&e" + formatAsCurrency(item.getValue()) + "&8)"));
        });
        botWins.getHypeBoxRewardList().forEach(item -> {
            Bukkit.broadcastMessage( CC.translate(" &f• &l" + item.getItemStack().getAmount() + "x " + item.getItemStack().getItemMeta().getDisplayName()
                    + " &8(&e" + formatAsCurrency(item.getValue()) + "&8)"));
        });
        Bukkit.broadcastMessage( CC.translate("&fVisit &cbuy.vortexnetwork.example &fto purchase hype boxes! &7(/hypebox battle)"));
    }


    /**
     * Player rewards fill the left four slots of the bottom two rows: count 1 to 4 maps to slots
     * 36 to 39, and count 5 to 8 maps to slots 45 to 48.
     */
    private void addPlayerItem(HypeBoxReward reward) {
        if (count <= 4) {
            hypeboxBattleInventory.updateItem(count + 35, new GuiItem(reward.buildWithInfo()));
        } else {
            hypeboxBattleInventory.updateItem(count + 40, new GuiItem(reward.buildWithInfo()));
        }
    }

    /**
     * Bot rewards mirror the player's on the right: count 1 to 4 goes to slots 41 to 44, and count
     * 5 to 8 goes to slots 50 to 53.
     */
    private void addBotItem(HypeBoxReward reward) {
        if (count <= 4) {
            hypeboxBattleInventory.updateItem(count + 40, new GuiItem(reward.buildWithInfo()));
        } else {
            hypeboxBattleInventory.updateItem(count + 45, new GuiItem(reward.buildWithInfo()));
        }
    }

    private void rollNextBox() {
        HypeBox currentBox = getNextBox();
        // No positive count remains, so the battle ends. The result is handled 20 ticks later, and
        // the active check keeps it from running twice.
        if (currentBox == null) {
            complete = true;
            Bukkit.getScheduler().runTaskLater(HypeboxesPlugin.getInstance(), () -> {
                if (active) {
                    active = false;
                    handleBattleCompletion(player);
                }
            }, 20l);
            return;
        }
        updateCurrentBox(currentBox);
        // Both queues start with four picks, so performRoll can drop one and still read indices 0
        // to 3 from its first tick.
        rightQueue = new LinkedList<>();
        for (int i = 0; i < 4; i++) {
            rightQueue.addFirst(currentBox.pickRandomRewardAsReward());
        }
        leftQueue = new LinkedList<>();
        for (int i = 0; i < 4; i++) {
            leftQueue.addFirst(currentBox.pickRandomRewardAsReward());
        }
        // Runs with no initial delay and then every 3 ticks, so the 40 spins of one box span 120
        // server ticks.
        roller = Bukkit.getScheduler().runTaskTimer(HypeboxesPlugin.getInstance(), () -> {
            performRoll(currentBox);
        }, 0, 3);
    }

    private void updateCurrentBox(HypeBox currentBox) {
        hypeboxBattleInventory.updateItem(13, new GuiItem(currentBox.createHypeBox(amountOfHypeboxes)));
    }

    /**
     * In one animation step both reels shift by a fresh pick, and then the GUI is refreshed once
     * for the whole step.
     */
    private void performRoll(HypeBox currentBox) {
        rollRight(currentBox);
        rollLeft(currentBox);
        hypeboxBattleInventory.update();

        spins += 1;
        playRollSound();

        if (spins >= 40) {
            endRoll();
        }
    }

    // Helper Methods
    private void playRollSound() {
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 1f, 1f);
    }

    private void endRoll() {
        Bukkit.getScheduler().cancelTask(roller.getTaskId());

        // Index 1 of each queue is the item drawn at slot 20 (left) and slot 24 (right), directly
        // under the hoppers.
        HypeBoxReward playerReward = leftQueue.get(1);
        HypeBoxReward botReward = rightQueue.get(1);

        // The wrap happens before the increment, so the ninth box clears the bottom rows and lands
        // in the first row again with count 1.
        if (count == 8) {
            resetCount();
        }
        count += 1;

        playerWins.addItem(playerReward);
        addPlayerItem(playerReward);
        updatePlayerHead();
        botWins.addItem(botReward);
        addBotItem(botReward);
        updateBotHead();

        // Resetting here lets the timer created by the next rollNextBox count 40 fresh spins.
        spins = 0;
        player.playSound(player.getLocation(), Sound.NOTE_PLING, 1f, 1f);
        scheduleNextRoll();
    }

    private void resetCount() {
        count = 0;
        // These are the sixteen reward slots of the bottom two rows; 40 and 49 are left out so the
        // gray divider stays.
        for (Integer i : Arrays.asList(36,37,38,39,41,42,43,44,45,46,47,48,50,51,52,53)){
            hypeboxBattleInventory.updateItem(i, new GuiItem(new ItemStack(Material.AIR)));
        }
    }

    private void scheduleNextRoll() {
        Bukkit.getScheduler().runTaskLater(HypeboxesPlugin.getInstance(), this::rollNextBox, 35L);
    }

    /**
     * The newest pick enters at the front and the oldest at the back is dropped. Index 0 is drawn
     * at slot 23, so items travel from 23 toward 26.
     */
    private void rollRight(HypeBox currentBox) {
        rightQueue.removeLast();
        HypeBoxReward hypeBoxReward = currentBox.pickRandomRewardAsReward();
        rightQueue.addFirst(hypeBoxReward);
        hypeboxBattleInventory.updateItem(23, buildWithLore(rightQueue.get(0)));
        hypeboxBattleInventory.updateItem(24, buildWithLore(rightQueue.get(1)));
        hypeboxBattleInventory.updateItem(25, buildWithLore(rightQueue.get(2)));
        hypeboxBattleInventory.updateItem(26, buildWithLore(rightQueue.get(3)));
    }

    /**
     * The oldest pick is dropped from the front and the newest is appended at the back. Index 3 is
     * drawn at slot 18, so items travel from 18 toward 21.
     */
    private void rollLeft(HypeBox currentBox) {
        HypeBoxReward hypeBoxReward = currentBox.pickRandomRewardAsReward();
        leftQueue.removeFirst();
        leftQueue.addLast(hypeBoxReward);
        hypeboxBattleInventory.updateItem(18, buildWithLore(leftQueue.get(3)));
        hypeboxBattleInventory.updateItem(19, buildWithLore(leftQueue.get(2)));
        hypeboxBattleInventory.updateItem(20, buildWithLore(leftQueue.get(1)));
        hypeboxBattleInventory.updateItem(21, buildWithLore(leftQueue.get(0)));
    }

    private ItemStack buildWithLore(HypeBoxReward reward) {
        // Works on a clone, so the reward's own stack, which may later be given to the player,
        // does not carry the chance and value lore.
        ItemBuilder itemBuilder = new ItemBuilder(reward.getItemStack().clone());
        itemBuilder.addLore("", "&fChance: &e" + reward.getChance() + "%", "&fValue: &e" + formatAsCurrency(reward.getValue()));
        return itemBuilder.colorize().build();
    }

    private HypeBox getNextBox() {
        // Iterates over a copy because entries are removed from hypeboxAmounts inside the loop.
        // Boxes come in map iteration order; for {a=1} the first call leaves {a=0} and returns a's
        // box, and the next call removes a and returns null.
        HashMap<String, Integer> amountsCopy = new HashMap<>(hypeboxAmounts);
        for (Map.Entry<String, Integer> entry : amountsCopy.entrySet()) {
            if (entry.getValue()>0){
                HypeBox hypeBox = HypeboxesPlugin.getInstance().getHypeBoxRegister()
                        .getHypebox(entry.getKey());
                hypeboxAmounts.put(entry.getKey(), entry.getValue()-1);
                return hypeBox;
            } else {
                hypeboxAmounts.remove(entry.getKey());
            }
        }
        return null;
    }

    private void updateBotHead() {
        ItemBuilder itemBuilder = new ItemBuilder(SkullUtils.getSkull(
                "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNjJjYWYxMGQzZjc4ZDQ0MTBlYmJhZjYyZDNhZjU3NGI2ZTdlYTNkZDg0MjQ4NzEyYzJhNzdmMTM1MWYyYmFjNCJ9fX0="));
        itemBuilder.setName("&f&l<&4&lBot&f&l> &4Vortex's Statistics");
        // Lists the bot's total value and the display name of every reward it has won so far;
        // rebuilt after each box.
        itemBuilder.setLore("", "&eRewards Value", " &f* &e" + formatAsCurrency(botWins.getValue()), "", "&eRewards Won");
        for (HypeBoxReward hypeBoxReward : botWins.getHypeBoxRewardList()) {
            itemBuilder.addLore(" &f* " + hypeBoxReward.getItemStack().getItemMeta().getDisplayName());
        }
        // Row 1, column 7 is a top-row slot missing from the gray filler list; the player's head
        // uses column 3.
        hypeboxBattleInventory.updateItem(1, 7, new GuiItem(itemBuilder.colorize().build()));
    }

    private void updatePlayerHead() {
        ItemBuilder itemBuilder = new ItemBuilder(SkullUtils.getSkullFromPlayer(player));
        itemBuilder.setName("&7" + LuckpermUtils.getDisplayName(player) + "'s Statistics");
        itemBuilder.setLore("", "&eRewards Value", " &f* &e$" + playerWins.getValue(), "", "&eRewards Won");
        for (HypeBoxReward hypeBoxReward : playerWins.getHypeBoxRewardList()) {
            itemBuilder.addLore(" &f* " + hypeBoxReward.getItemStack().getItemMeta().getDisplayName());
        }
        hypeboxBattleInventory.updateItem(1, 3, new GuiItem(itemBuilder.colorize().build()));
    }

    private ItemStack createFillerItem(DyeColor dyeColor) {
        // The dye colour's legacy data value tints the pane, and the blank display name shows no
        // item name on hover.
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, dyeColor.getData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate(" "));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Uses the US currency pattern; for example, 1234.5 becomes $1,234.50.
     */
    public static String formatAsCurrency(double amount) {
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US);
        return currencyFormatter.format(amount);
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
