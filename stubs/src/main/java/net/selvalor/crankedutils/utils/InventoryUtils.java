// Replacement for crankedutils (net.selvalor.crankedutils.utils.InventoryUtils), written from its
// callers. What does not fit a full inventory is dropped at the player's feet.
package net.selvalor.crankedutils.utils;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public final class InventoryUtils {

    private InventoryUtils() {
    }

    public static boolean hasAvaliableSlot(Player player, int slots) {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::isNull).count() >= slots;
    }

    public static void giveItemToPlayer(Player player, ItemStack item) {
        player.getInventory().addItem(item).values()
                .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
    }
}
