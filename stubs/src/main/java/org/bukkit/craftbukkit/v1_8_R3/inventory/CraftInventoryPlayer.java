// Stand-in for the server's player inventory (craftbukkit 1.8): 36 slots, the hand being slot 0; an
// empty hand reads as air, as on the server.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {

    public CraftInventoryPlayer(InventoryHolder player) {
        super(player, InventoryType.PLAYER, 36, "Inventory");
    }

    @Override
    public ItemStack getItemInHand() {
        // The hand is always slot 0 here; Bukkit reads the selected hotbar slot.
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        setItem(0, stack);
    }
}
