/*
 * Plays a slot-machine opening for one player in a three-row GUI. The middle row's nine random
 * rewards scroll left on a repeating scheduler task, which slows down in steps and then stops.
 * runTask starts the timer, and each run calls check. check shifts the row once through
 * shiftAllItems, then keeps the pace, reschedules at a longer period, or stops. Closing the GUI at
 * any point cancels the task and gives receivingItem, then broadcasts the result if the hypebox
 * allows it.
 */
package net.selvalor.hypeboxes.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.LuckpermUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.interfaces.ActiveInventory;
import net.selvalor.hypeboxes.struct.HypeBox;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

public class HypeBoxAnimationInventory implements ActiveInventory {

    private BukkitTask spinningTask;
    /**
     * Counts shifts. check compares it against 35, 43, 47 and 50 to change pace or stop.
     */
    private int amountOfSpins = 0;
    /**
     * Starts as its own random pick, separate from the displayed row. It becomes the centre item
     * only when the 50th shift completes, so closing early gives this first pick.
     */
    private ItemStack receivingItem;

    /**
     * Backs the middle row: index i is shown in column i + 1, so index 4 is the centre column.
     */
    private final ItemStack[] itemStacks = new ItemStack[9];

    private final Gui hypeBoxAnimationInventory;

    private final Player player;

    /**
     * Cleared on close so callers of isActive can tell the animation has ended.
     */
    private boolean active = true;

    public Gui getUI() {
        return hypeBoxAnimationInventory;
    }

    public HypeBoxAnimationInventory(Player player, HypeBox hypebox) {
        this.player = player;
        this.amountOfSpins = 0;

        this.receivingItem = hypebox.pickRandomReward();

        hypeBoxAnimationInventory = new Gui(3, CC.translate(hypebox.getDisplayName()));
        hypeBoxAnimationInventory.setDefaultClickAction(event -> event.setCancelled(true));

        hypeBoxAnimationInventory.getFiller().fill(new GuiItem(createFillerItem()));
        // Glowing black panes above and below column 5 mark the winning slot.
        hypeBoxAnimationInventory.setItem(1, 5, new GuiItem(createWinningFillerItem()));
        hypeBoxAnimationInventory.setItem(3, 5, new GuiItem(createWinningFillerItem()));
        hypeBoxAnimationInventory.setCloseGuiAction(inventoryCloseEvent -> {
            // Only the opening player's own close ends the animation and pays out.
            if (!inventoryCloseEvent.getPlayer().equals(player)) {
                return;
            }

            active = false;
            // The null check covers a close that arrives before runTask has stored the task.
            if (spinningTask != null) spinningTask.cancel();
            InventoryUtils.giveItemToPlayer(player, receivingItem);

            if (hypebox.doesBroadcast()) {
                Bukkit.broadcastMessage(CC.translate(
                        "&d&lHype Boxes &8" + Arrow.arrow() +
                                " &f" + LuckpermUtils.getDisplayName(player) +
                                " &fhas just opened a " + hypebox.getDisplayName() + "&r &fand received:"
                ));
            }

            if (hypebox.doesBroadcast()) {
                // Shows the amount and the display name, falling back to the material name when
                // the item has none.
                Bukkit.broadcastMessage(CC.translate(" &f• &l" + receivingItem.getAmount() + "x &r" + (receivingItem.getItemMeta().hasDisplayName() ? receivingItem.getItemMeta().getDisplayName() : receivingItem.getType().name())));
            }
        });

        for (int i = 0; i < 9; i++) {
            ItemStack itemStack = hypebox.pickRandomReward();
            itemStacks[i] = itemStack;

            hypeBoxAnimationInventory.setItem(2, i + 1, new GuiItem(itemStack));
        }

        runTask(hypebox);
    }

    public void shiftAllItems(HypeBox hypeBox) {
        amountOfSpins++;

        // Moves entries 1..8 down to 0..7, dropping the leftmost, so the new pick enters at the
        // right edge.
        System.arraycopy(this.itemStacks, 1, this.itemStacks, 0, 8);
        this.itemStacks[8] = hypeBox.pickRandomReward();

        for (int i = 0; i < 9; i++) {
            hypeBoxAnimationInventory.updateItem(2, i + 1, new GuiItem(this.itemStacks[i]));
        }

        player.updateInventory();
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 1, 2.0F);
    }

    /**
     * For example, shifts 1 to 35 run every 3 ticks. At 35 the task is recreated at the same
     * 3-tick period, at 43 it becomes 5 ticks and at 47 it becomes 7. The 50th shift cancels the
     * task.
     */
    public void check(HypeBox hypeBox) {
        shiftAllItems(hypeBox);
        // The spin stops after 50 shifts and slows down in steps before that
        if (amountOfSpins >= 50) {
            spinningTask.cancel();
            // Index 4 sits between the glowing markers, so the item the player sees centred is the
            // one awarded.
            receivingItem = itemStacks[4];
            player.playSound(player.getLocation(), Sound.NOTE_PLING, 2, 2.0F);
        } else if (amountOfSpins == 47) {
            spinningTask.cancel();
            // Each replacement timer has no initial delay, so the next shift follows at once at
            // the new period.
            spinningTask = Bukkit.getScheduler()
                    .runTaskTimer(HypeboxesPlugin.getInstance(), () -> check(hypeBox), 0, 7);
        } else if (amountOfSpins == 43) {
            spinningTask.cancel();
            spinningTask = Bukkit.getScheduler()
                    .runTaskTimer(HypeboxesPlugin.getInstance(), () -> check(hypeBox), 0, 5);
        } else if (amountOfSpins == 35) {
            spinningTask.cancel();
            spinningTask = Bukkit.getScheduler()
                    .runTaskTimer(HypeboxesPlugin.getInstance(), () -> check(hypeBox), 0, 3);
        }
    }

    public void runTask(HypeBox hypeBox) {
        // The first shift comes after 3 ticks and then every 3 ticks, until check replaces this
        // task.
        spinningTask = Bukkit.getScheduler()
                .runTaskTimer(HypeboxesPlugin.getInstance(), () -> check(hypeBox), 3, 3);
    }

    private ItemStack createFillerItem() {
        // A gray pane with a blank name, so hovering over the filler shows no visible item name.
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate(" "));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createWinningFillerItem() {
        return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData()).setName(" ").setGlowing().build();
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
