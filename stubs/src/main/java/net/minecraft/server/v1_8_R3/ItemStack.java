// Stand-in for the server's own item stack (net.minecraft.server 1.8): a Bukkit stack and its tag, as
// CraftItemStack converts them.
package net.minecraft.server.v1_8_R3;

public class ItemStack {

    /**
     * The real class stores item, count and damage itself, not a Bukkit stack.
     */
    private final org.bukkit.inventory.ItemStack stack;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack stack, NBTTagCompound tag) {
        this.stack = stack;
        this.tag = tag;
    }

    public org.bukkit.inventory.ItemStack getStack() {
        return stack;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
