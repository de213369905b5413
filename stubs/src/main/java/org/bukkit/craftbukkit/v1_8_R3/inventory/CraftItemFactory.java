// Stand-in for the server's item factory (craftbukkit 1.8).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemFactory implements ItemFactory {

    @Override
    public ItemMeta getItemMeta(Material material) {
        // Every material gets this one meta class; Bukkit gives a type that fits the material.
        return material == Material.AIR ? null : new CraftMetaItem();
    }
}
