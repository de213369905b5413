// Replacement for crankedutils (net.selvalor.crankedutils.utils.items.SkullUtils), written from its
// callers: player heads. A head's skin is another server's service, so the texture value is kept as the
// head's SkullOwner data, as the game stores it, and shown by no renderer.
package net.selvalor.crankedutils.utils.items;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public final class SkullUtils {

    private SkullUtils() {
    }

    private static ItemStack head() {
        return new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
    }

    /** A copy of the stack with the texture value set. */
    public static ItemStack getSkull(ItemStack item, String textureValue) {
        NBTItem nbtItem = new NBTItem(item);
        nbtItem.getOrCreateCompound("SkullOwner").setString("Texture", textureValue);
        return nbtItem.getItem();
    }

    public static ItemStack getSkull(String textureValue) {
        return getSkull(head(), textureValue);
    }

    public static ItemStack getSkullFromSkin(String textureValue) {
        return getSkull(textureValue);
    }

    public static ItemStack getSkullFromPlayer(Player player) {
        ItemStack skull = head();
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        meta.setOwner(player.getName());
        skull.setItemMeta(meta);
        return skull;
    }
}
