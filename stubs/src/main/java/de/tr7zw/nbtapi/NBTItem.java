// Stand-in for the NBT-API (de.tr7zw.nbtapi.NBTItem): the tags of a copy of an item, through the
// server's CraftItemStack as triumph-gui reaches them; getItem gives the copy with what was changed.
package de.tr7zw.nbtapi;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public class NBTItem extends NBTCompound {

    private final net.minecraft.server.v1_8_R3.ItemStack handle;

    /**
     * The real NBTItem throws on a null or air item; this stub makes no such check.
     */
    public NBTItem(ItemStack item) {
        this(CraftItemStack.asNMSCopy(item));
    }

    private NBTItem(net.minecraft.server.v1_8_R3.ItemStack handle) {
        super(rootOf(handle));
        this.handle = handle;
    }

    private static NBTTagCompound rootOf(net.minecraft.server.v1_8_R3.ItemStack handle) {
        if (!handle.hasTag()) {
            handle.setTag(new NBTTagCompound());
        }
        return handle.getTag();
    }

    public ItemStack getItem() {
        return CraftItemStack.asBukkitCopy(handle);
    }
}
