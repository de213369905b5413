// Stand-in for the Bukkit 1.8 API (org.bukkit.inventory.PlayerInventory): 36 slots, the hand being slot 0.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);
}
