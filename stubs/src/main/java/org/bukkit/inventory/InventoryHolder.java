// Stand-in for the Bukkit 1.8 API (org.bukkit.inventory.InventoryHolder).
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
