/*
 * Collects hype boxes the player clicks into a three-row GUI and starts a battle with them when
 * the centre slot is clicked. Clicking a hype box stack removes it from its slot and adds its
 * count to hypeboxAmounts, and the centre button lists those counts. tryOpenHypeboxBattle needs at
 * least three boxes in total. It then hands the same map to a new HypeboxBattleInventory, which
 * consumes it, registers the battle under a random UUID and sends a watch link to every online
 * player. Closing the GUI refunds the collected boxes unless a battle was started.
 */
package net.selvalor.hypeboxes.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.Clickable;
import net.selvalor.crankedutils.utils.LuckpermUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.struct.HypeBox;
import net.selvalor.hypeboxes.struct.HypeBoxManager;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HypeboxPreBattleInventory {

    private final Gui preBattleInv;

    public Gui getUI() {
        return preBattleInv;
    }

    /**
     * Maps each box id to its collected count; it is passed by reference into the battle, which
     * decrements it.
     */
    private final Map<String, Integer> hypeboxAmounts = new HashMap<>();

    /**
     * Set just before the GUI is closed for a battle, so the close action does not refund boxes
     * the battle now uses.
     */
    private boolean isSpinning = false;

    private final Player player;

    public HypeboxPreBattleInventory(Player player) {
        this.player = player;
        this.preBattleInv = new Gui(3, "Hypebox Battles");
        this.preBattleInv.setDefaultTopClickAction(event -> {
            event.setCancelled(true);
        });
        // A clicked hype box is taken out of its slot whole and its stack size is recorded, so the
        // box exists only as a count until it is refunded or battled. Any other click on an item
        // is cancelled.
        this.preBattleInv.setDefaultClickAction(event -> {
            ItemStack clickedItem = event.getCurrentItem();
            if (clickedItem != null) {
                if (HypeBoxManager.isHypebox(clickedItem)) {
                    HypeBox hypeBox = HypeBoxManager.getHypeBoxFromItemStack(clickedItem);
                    int amount = clickedItem.getAmount();
                    event.setCurrentItem(null);
                    addToAmount(hypeBox, amount);
                    updateSlot();
                } else {
                    event.setCancelled(true);
                }
            }
        });
        // Set up static items
        this.preBattleInv.setItem(Arrays.asList(1, 11, 19, 7, 15, 25), new GuiItem(createFillerItem(DyeColor.RED)));
        // Row 2, column 5 is the centre slot. It starts as the empty barrier and is replaced by
        // updateSlot.
        this.preBattleInv.setItem(2, 5, new GuiItem(createEmptySlot(), event -> tryOpenHypeboxBattle(player)));
        this.preBattleInv.setCloseGuiAction(event -> {
            if (!isSpinning) {
                // Each id is turned back into a stack of its recorded count, and the message is
                // sent once per id.
                hypeboxAmounts.forEach((hb, amt) -> {
                    ItemStack itemStack = HypeboxesPlugin.getInstance().getHypeBoxRegister().getHypebox(hb).createHypeBox(amt);
                    player.getInventory().addItem(itemStack);
                    player.sendMessage(CC.translate("&aYour hype boxes have been refunded"));
                });
            }
        });
    }

    private void tryOpenHypeboxBattle(Player player) {
        int amt = 0;
        for (String s : hypeboxAmounts.keySet()) {
            if (hypeboxAmounts.get(s) > 0) {
                amt += hypeboxAmounts.get(s);
            }
        }
        // Only the sum of positive counts matters; for example, 2 of one box and 1 of another
        // gives 3 and is allowed.
        if (amt < 3) {
            player.sendMessage(CC.translate("&cYou must open a minimum of 3 hypeboxes at once"));
            player.closeInventory();
            return;
        }

        for (String s : hypeboxAmounts.keySet()) {
            if (hypeboxAmounts.get(s) > 0) {
                // The flag has to be set before closeInventory, because closing runs the refund
                // action.
                isSpinning = true;
                player.closeInventory();
                HypeboxBattleInventory hypeboxBattleInventory = new HypeboxBattleInventory(player, hypeboxAmounts);
                hypeboxBattleInventory.getUI().open(player);
                UUID uuid = UUID.randomUUID();
                // The UUID in the broadcast command identifies this battle in the plugin's battle
                // map.
                HypeboxesPlugin.getInstance().getHypeboxBattles().put(uuid, hypeboxBattleInventory);
                Clickable clickable = new Clickable(
                        "&f✧ &eClick to watch &c" + LuckpermUtils.getDisplayName(player) + " &eplay against the &cVortex Bot &ein a &4&lHype Box Battle",
                        "&eClick to view &6" + player.getName() + "'s &ehypebox battle &f✧",
                        "/viewbattleopen " + uuid.toString()
                );
                clickable.add(CC.translate("\n&eYou can purchase hypeboxes at &cbuy.vortexnetwork.example&e!"));

                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    onlinePlayer.sendMessage("");
                    clickable.sendToPlayer(onlinePlayer);
                    onlinePlayer.sendMessage("");
                }
                return;
            }
        }
        player.sendMessage(CC.translate("&cYou can't do this battle, contact an admin to find out why"));
    }

    private void updateSlot() {
        // The barrier shows while nothing has been inserted. Once any id is recorded, the slime
        // ball lists every id with its count.
        if (hypeboxAmounts.isEmpty()) {
            preBattleInv.setItem(2, 5, new GuiItem(createEmptySlot(), event -> tryOpenHypeboxBattle(player)));
        } else {
            preBattleInv.setItem(2, 5, new GuiItem(createReadySlot(), event -> tryOpenHypeboxBattle(player)));
        }
        preBattleInv.update();
    }

    private ItemStack createEmptySlot() {
        return new ItemBuilder(Material.BARRIER, "&c&lInsert Hypebox", "&7Click a hypebox in your inventory", "&7to insert it into the battle.").colorize().build();
    }

    private ItemStack createReadySlot() {
        ItemBuilder itemBuilder = new ItemBuilder(Material.SLIME_BALL, "&a&lInsert Hypebox", "&7Click a hypebox in your inventory", "&7to insert it into the battle.", "", "&fCurrent Hypeboxes:");
        for (String s : hypeboxAmounts.keySet()) {
            itemBuilder.addLore(" &f* " + hypeboxAmounts.get(s) + "x " + s + " Hypeboxes");
        }
        itemBuilder.addLore("", "&a&lClick &fto enter the hypebox battle");
        return itemBuilder.colorize().build();
    }

    private ItemStack createFillerItem(DyeColor dyeColor) {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, dyeColor.getData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate(" "));
        item.setItemMeta(meta);
        return item;
    }

    private void addToAmount(HypeBox hypeBox, int amount) {
        String id = hypeBox.getId();
        // Repeated inserts of the same box id add up; for example, inserting 2 and then 3 stores
        // 5.
        if (hypeboxAmounts.containsKey(id)) {
            hypeboxAmounts.put(id, hypeboxAmounts.get(id) + amount);
        } else {
            hypeboxAmounts.put(id, amount);
        }
    }
}
