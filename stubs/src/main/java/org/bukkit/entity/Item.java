// Stand-in for the Bukkit 1.8 API (org.bukkit.entity.Item): a stack lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item {

    ItemStack getItemStack();
}
