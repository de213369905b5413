/*
 * Holds one hypebox definition loaded from its YAML file and turns it into items: the full box,
 * its left and right halves, and a paper item that grants one half. Each built item is tagged
 * through NBTItem with keys that HypeBoxManager's static checks later read back, so the tag names
 * here and there must stay in step. Rewards are drawn by weight: each reward's chance is its
 * weight relative to the sum of all chances, not a fixed percentage.
 */
package net.selvalor.hypeboxes.struct;

import de.tr7zw.nbtapi.NBTItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.RandomUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.crankedutils.utils.items.SkullUtils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class HypeBox {

    /**
     * Taken from the file name with .yml removed and stamped into every built box, which is how a
     * held item is traced back to its registered definition.
     */
    private final String id;
    private final String displayName;
    private final List<String> lore;
    private final Material material;
    private final boolean glowing;
    private final boolean broadcastRewards;
    /**
     * Text after the colon in the configured material, or "???" when the material has no colon;
     * that sentinel means build from the plain material instead of a skull.
     */
    private final String skullValue;
    private final List<HypeBoxReward> rewards;

    public HypeBox(
    		final String id,
    		final String displayName,
    		final List<String> lore,
    		final Material material,
    		final boolean glowing,
    		final boolean broadcastRewards,
    		final String skullValue,
    		final List<HypeBoxReward> rewards) {

        this.id = id;
        this.displayName = displayName;
        this.lore = lore;
        this.material = material;
        this.glowing = glowing;
        this.broadcastRewards = broadcastRewards;
        this.skullValue = skullValue;
        this.rewards = rewards;
	}
    
	public boolean doesBroadcast() {
        return this.broadcastRewards;
    }
	
	public ItemStack createHypeBox(int amount) {
		
	    ItemBuilder itemBuilder = skullValue.equals("???") ? new ItemBuilder(material) : new ItemBuilder(SkullUtils.getSkullFromSkin(skullValue));
	        
	    itemBuilder.setAmount(amount);
	    itemBuilder.setName(this.displayName);
	    itemBuilder.setLore(this.getLore())
	    		.colorize();
	        
	    if (this.glowing)
	        itemBuilder.setGlowing();

	    NBTItem item = new NBTItem(itemBuilder.build());
	            
	    // The broadcast flag is copied into the item when it is built, so later config changes do
	    // not alter boxes already handed out.
	    item.setBoolean("broadcast", this.broadcastRewards);
	    // customItem together with hypeboxID is exactly what HypeBoxManager.isHypebox requires.
	    item.getOrCreateCompound("cosmicData").setString("customItem", "hypebox");
	    item.getCompound("cosmicData").setString("hypeboxID", this.id);
	    
	    ItemStack itemStack = item.getItem();
	    
	    if (skullValue.equals("???")) {	
	    	return item.getItem();
	    }

	    return SkullUtils.getSkull(itemStack, this.skullValue);
	}

    public ItemStack buildHalf(String side) {
        // Any side other than "left" is built as the right half, with matching color codes and the
        // opposite side named in the lore.
        final String name = (side.equals("left") ? "&b&lLeft Half (" : "&d&lRight Half (") + getDisplayName() + (side.equals("left") ? "&b&l)" : "&d&l)");
        final String other = side.equals("left") ? "right" : "left";
        
        final ItemBuilder halfBuilder = new ItemBuilder(Material.PRISMARINE_CRYSTALS, name, "&7Combine with the " + other + " half to", "&7create a full " + getDisplayName());
        halfBuilder.colorize();
        halfBuilder.setGlowing();
        
        final NBTItem nbtItem = new NBTItem(halfBuilder.build());
        // halfLootbox plus side are the two keys isHypeboxHalf tests for.
        nbtItem.setString("halfLootbox", getId());
        nbtItem.setString("side", side);
        return nbtItem.getItem();
    }

    public ItemStack buildLeftOrRightHalf() {
        final ItemBuilder itemBuilder = new ItemBuilder(Material.PAPER, "&b&lLEFT &f&l&nOR&r &d&lRIGHT &f&lHalf " + Arrow.arrow() + " " + getDisplayName(),
                "&7Right-Click this lootbox to receive", "&7either the &bleft &7or &dright&7 half", "&7of the " + getDisplayName() + "&r &7lootbox", "", "&4&l(!) &7Obtained from &cbuy.shop.example &7(/buy)",
                "", "&f&lRandom Loot &7(1 Item)", "&f&l* 1x " + "&b&lLeft Half (" + getDisplayName() + "&b&l)", "&f&l* 1x " + "&d&lRight Half (" + getDisplayName() + "&d&l)");
        itemBuilder.colorize();
        itemBuilder.setGlowing();

        final NBTItem nbtItem = new NBTItem(itemBuilder.build());
        // Only this key marks the paper as a half generator for isHypeboxHalfGenerator.
        nbtItem.setString("leftOrRightHalf", getId());
        return nbtItem.getItem();
    }
    
    public HypeBoxReward pickRandomRewardAsReward() {
        double totalWeight = 0.0;
        for (HypeBoxReward reward : this.rewards) {
            totalWeight += reward.getChance();
        }

        Random random = new Random();

        // Picks a point along the summed chances; e.g. chances 10, 30, 60 give 100, and a draw of
        // 45 passes 10 and 40 before landing in the third reward at 100.
        double randomValue = random.nextDouble() * totalWeight;
        double cumulativeWeight = 0.0;

        for (HypeBoxReward reward : this.rewards) {
            cumulativeWeight += reward.getChance();
            if (randomValue <= cumulativeWeight) {
                return reward;
            }
        }
        // Reached with an empty reward list, where the total is 0 and the loop never runs.
        throw new IllegalStateException("No reward was selected. Check if the list of rewards and their chances are set up correctly.");
    }

    public ItemStack pickRandomReward() {
        final Map<ItemStack, Double> items = new HashMap<>();
        // Rewards are keyed by their stack, so two rewards with equal stacks keep only the later
        // chance; the weighted pick itself is left to RandomUtils.
        this.getRewards().stream().filter(Objects::nonNull).forEach(item -> items.put(item.getItemStack(), item.getChance()));

        return RandomUtils.getRandomItem(items);
    }
    
    public String getId() {
        return id;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public List<String> getLore() {
        return lore;
    }

    public Material getMaterial() {
        return material;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public boolean isBroadcastRewards() {
        return broadcastRewards;
    }

    public String getSkullValue() {
        return skullValue;
    }    

    public List<HypeBoxReward> getRewards() {
        return rewards;
    }
}
