/*
 * Pairs a reward item with its draw weight and a value, and can render a copy of the item
 * annotated with both.
 */
package net.selvalor.hypeboxes.struct;

import net.selvalor.crankedutils.utils.items.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public class HypeBoxReward {
	
    private final ItemStack itemStack;
    private final double chance;
    private final double value;

    public HypeBoxReward(final ItemStack itemStack, final double chance, final double value) {
        this.itemStack = itemStack;
        this.chance = chance;
        this.value = value;
    }

    public ItemStack buildWithInfo() {
        // Works on a clone so the stored reward item keeps its lore; the chance is shown with a
        // percent sign, though draws use it as a relative weight.
        final ItemBuilder itemBuilder = new ItemBuilder(this.itemStack.clone());
        itemBuilder.addLore("", "&fChance: &e" + this.chance + "%", "&fValue: &e$" + value);
        itemBuilder.colorize();
        return itemBuilder.build();
    }

    public ItemStack getItemStack() {
        return this.itemStack;
    }

    public double getChance() {
        return this.chance;
    }
    
    public double getValue() {
		return value;
	}
}
