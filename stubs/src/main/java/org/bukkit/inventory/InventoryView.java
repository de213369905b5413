// Stand-in for the Bukkit 1.8 API (org.bukkit.inventory.InventoryView): a top inventory over the player's
// own; raw slots count the top inventory first, then the player's 36 slots.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public class InventoryView {

    private final Inventory top;
    private final Inventory bottom;
    private final HumanEntity player;

    public InventoryView(Inventory top, Inventory bottom, HumanEntity player) {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public Inventory getBottomInventory() {
        return bottom;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    /**
     * The stub only subtracts the top size; Bukkit also reorders the player's slots so that the
     * hotbar comes after the other 27.
     */
    public int convertSlot(int rawSlot) {
        return rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
    }

    public ItemStack getItem(int rawSlot) {
        return (rawSlot < top.getSize() ? top : bottom).getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        (rawSlot < top.getSize() ? top : bottom).setItem(convertSlot(rawSlot), item);
    }
}
