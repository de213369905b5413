// Stand-in for the Bukkit 1.8 API (org.bukkit.event.inventory.InventoryClickEvent): a click on a raw slot
// of a view, the top inventory's slots first.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final int rawSlot;
    private final ClickType click;
    private final InventoryAction action;

    public InventoryClickEvent(InventoryView view, int rawSlot, ClickType click, InventoryAction action) {
        super(view);
        this.rawSlot = rawSlot;
        this.click = click;
        this.action = action;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public int getSlot() {
        return transaction.convertSlot(rawSlot);
    }

    /**
     * A negative raw slot, as for a click outside the window, gives the top inventory here; Bukkit
     * gives null.
     */
    public Inventory getClickedInventory() {
        return rawSlot < transaction.getTopInventory().getSize() ? transaction.getTopInventory() : transaction.getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        return transaction.getItem(rawSlot);
    }

    public void setCurrentItem(ItemStack stack) {
        transaction.setItem(rawSlot, stack);
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public InventoryAction getAction() {
        return action;
    }
}
