// Stand-in for the server's item meta (craftbukkit 1.8): name, lore, enchantments, flags, skull owner and
// the item's other tags; every meta here can be used as a SkullMeta.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaItem implements SkullMeta, Serializable {

    private static final long serialVersionUID = 1L;

    private String displayName;
    private List<String> lore;
    private Map<String, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = new LinkedHashSet<>();
    private String owner;
    NBTTagCompound tag;

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // The flag is ignored and any level is added; Bukkit returns false, adding nothing, for an
        // out-of-range level unless the flag is set.
        return !Objects.equals(enchants.put(enchantment.getName(), level), level);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public boolean setOwner(String owner) {
        this.owner = owner;
        // Always true; Bukkit's skull meta refuses a name over 16 characters with false.
        return true;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem meta = (CraftMetaItem) super.clone();
            meta.setLore(lore);
            meta.enchants = new LinkedHashMap<>(enchants);
            meta.flags = new LinkedHashSet<>(flags);
            meta.tag = tag == null ? null : tag.clone();
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    private List<Object> state() {
        return Arrays.asList(hasDisplayName() ? displayName : null, hasLore() ? lore : null, enchants, flags, owner,
                tag == null || tag.isEmpty() ? null : tag);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CraftMetaItem && state().equals(((CraftMetaItem) obj).state());
    }

    @Override
    public int hashCode() {
        return state().hashCode();
    }

    @Override
    public String toString() {
        return state().toString();
    }
}
