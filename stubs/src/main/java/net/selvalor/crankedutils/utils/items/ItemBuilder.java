// Replacement for crankedutils (net.selvalor.crankedutils.utils.items.ItemBuilder), written from its
// callers: builds a stack's name, lore, amount and glow.
package net.selvalor.crankedutils.utils.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.selvalor.crankedutils.utils.CC;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(ItemStack item) {
        this.item = item;
        this.meta = item.getItemMeta();
    }

    public ItemBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemBuilder(Material material, int amount, short data) {
        this(new ItemStack(material, amount, data));
    }

    public ItemBuilder(Material material, String name, String... lore) {
        this(material);
        setName(name);
        setLore(lore);
    }

    public ItemBuilder setAmount(int amount) {
        item.setAmount(amount);
        return this;
    }

    public ItemBuilder setName(String name) {
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        meta.setLore(lore);
        return this;
    }

    public ItemBuilder setLore(String... lore) {
        return setLore(Arrays.asList(lore));
    }

    public ItemBuilder addLore(String... lines) {
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        lore.addAll(Arrays.asList(lines));
        return setLore(lore);
    }

    /** Turns the '&' colour codes of the name and the lore into colours. */
    public ItemBuilder colorize() {
        if (meta.getDisplayName() != null) {
            meta.setDisplayName(CC.translate(meta.getDisplayName()));
        }
        if (meta.hasLore()) {
            meta.setLore(meta.getLore().stream().map(CC::translate).collect(Collectors.toList()));
        }
        return this;
    }

    /** An enchantment's shine, with the enchantment hidden. */
    public ItemBuilder setGlowing() {
        meta.addEnchant(Enchantment.DURABILITY, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
