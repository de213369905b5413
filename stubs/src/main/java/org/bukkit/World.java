// Stand-in for the Bukkit 1.8 API (org.bukkit.World), implemented by the stand-in CraftWorld, the one
// world where what a full inventory cannot take is dropped; matt-framework also names the type among
// the parameters it can resolve.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

    Item dropItemNaturally(Location location, ItemStack item);
}
