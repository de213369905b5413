// Stand-in for the Bukkit 1.8 API (org.bukkit.event.inventory.InventoryType): the kinds triumph-gui names.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, DISPENSER, WORKBENCH, BREWING, PLAYER, HOPPER
}
