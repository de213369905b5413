// Stand-in for the Bukkit 1.8 API (org.bukkit.event.inventory.InventoryDragEvent); the console has no
// drag, but triumph-gui listens for it.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {

    public InventoryDragEvent(InventoryView transaction) {
        super(transaction);
    }
}
