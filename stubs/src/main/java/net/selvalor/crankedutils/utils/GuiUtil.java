// Replacement for crankedutils (net.selvalor.crankedutils.utils.GuiUtil), written from its callers: the
// filler and page items of menus.
package net.selvalor.crankedutils.utils;

import net.selvalor.crankedutils.utils.items.ItemBuilder;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class GuiUtil {

    private GuiUtil() {
    }

    public static ItemStack createFillerItem() {
        return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData()).setName(" ").build();
    }

    public static ItemStack createPreviousItem() {
        return new ItemBuilder(Material.ARROW, "&cPrevious Page").colorize().build();
    }

    public static ItemStack createNextItem() {
        return new ItemBuilder(Material.ARROW, "&aNext Page").colorize().build();
    }
}
