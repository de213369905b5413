// Stand-in for the server's CraftItemStack (craftbukkit 1.8): converts between Bukkit stacks and the
// server's, whose tag is the one the stack's meta keeps.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {

    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
        CraftMetaItem meta = (CraftMetaItem) original.getItemMeta();
        // Only the meta's tag is copied; CraftBukkit also writes name, lore and enchantments into
        // it.
        NBTTagCompound tag = meta == null || meta.tag == null ? null : meta.tag.clone();
        return new net.minecraft.server.v1_8_R3.ItemStack(original.clone(), tag);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack original) {
        ItemStack stack = original.getStack().clone();
        CraftMetaItem meta = (CraftMetaItem) stack.getItemMeta();
        if (meta != null) {
            meta.tag = original.hasTag() ? original.getTag().clone() : null;
            stack.setItemMeta(meta);
        }
        return stack;
    }
}
