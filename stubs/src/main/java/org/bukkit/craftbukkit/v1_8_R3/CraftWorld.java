// Stand-in for the server's world (craftbukkit 1.8): places are not kept, so a dropped stack is only
// printed as "[world] dropped AMOUNTx MATERIAL "name"".
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {

    private final CraftServer server;

    public CraftWorld(CraftServer server) {
        this.server = server;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Nothing spawns, unlike CraftBukkit, which adds an item entity near the location.
        ItemStack dropped = item.clone();
        server.print("world", "dropped " + CraftServer.describe(dropped));
        return () -> dropped;
    }
}
