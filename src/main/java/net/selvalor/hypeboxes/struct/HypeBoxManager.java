/*
 * Loads, creates, edits and hands out hypeboxes, keeping each box's YAML file under the Hypeboxes
 * data folder in step with the in-memory register. Every file change is followed by initialize,
 * which parses the file into a HypeBox and registers it under the file name, or by reloadHypebox,
 * which drops the registered copy first. Static checks read back the NBT keys that HypeBox writes
 * onto its items to tell full boxes, halves and half generators apart. Reward entries are stored
 * under rewards.<name><amount> with a serialized item, a chance and a value.
 */
package net.selvalor.hypeboxes.struct;

import de.tr7zw.nbtapi.NBTItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.StringUtils;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.language.Config;
import net.selvalor.hypeboxes.language.Language;
import net.selvalor.hypeboxes.utils.ItemStackSerializer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HypeBoxManager {
	
	private final HypeboxesPlugin plugin;
	
	public HypeBoxManager(final HypeboxesPlugin instance) {
		this.plugin = instance;
	}
	
	/**
	 * True only when cosmicData holds both customItem and hypeboxID, the pair createHypeBox
	 * writes; null and air stacks are rejected before any NBT is read.
	 */
	public static boolean isHypebox(final ItemStack itemStack) {
		if (itemStack == null) {
            return false;
        }
        
        if (itemStack.getType() == Material.AIR) {
            return false;
        }
        
        final NBTItem nbtItem = new NBTItem(itemStack);
        
        if (!nbtItem.getOrCreateCompound("cosmicData").hasKey("customItem")) return false;	
        return nbtItem.getCompound("cosmicData").hasKey("hypeboxID");
	}
	
	/**
	 * Requires only the customItem key, then resolves hypeboxID through the register, so it yields
	 * null for ids not in the register as well as for null, air or untagged stacks.
	 */
	public static HypeBox getHypeBoxFromItemStack(final ItemStack itemStack) {
		if (itemStack == null) {
            return null;
        }
        
        if (itemStack.getType() == Material.AIR) {
            return null;
        }
        
        final NBTItem nbtItem = new NBTItem(itemStack);
        
        if (!nbtItem.getOrCreateCompound("cosmicData").hasKey("customItem")) return null;	
        return HypeboxesPlugin.getInstance().getHypeBoxRegister().getHypebox(Objects.requireNonNull(nbtItem.getCompound("cosmicData")).getString("hypeboxID"));
	}
	
	public static boolean isHypeboxHalfGenerator(final ItemStack itemStack) {
		if (itemStack == null) return false;        
        if (itemStack.getType() == Material.AIR) return false;        
        final NBTItem nbtItem = new NBTItem(itemStack);		
        return nbtItem.hasKey("leftOrRightHalf");
	}
	
	public static boolean isHypeboxHalf(final ItemStack itemStack) {
		if (itemStack == null) return false;        
        if (itemStack.getType() == Material.AIR) return false;        
        final NBTItem nbtItem = new NBTItem(itemStack);
        if (!nbtItem.hasKey("halfLootbox")) return false;
        
        return nbtItem.hasKey("side");
	}
	
	/**
	 * Non-hypebox stacks report false; for a hypebox the answer is the flag stamped on the item
	 * when it was built.
	 */
	public static boolean doesHypeboxBroadcast(final ItemStack itemStack) {
		if (!isHypebox(itemStack)) return false;        
        if (itemStack.getType() == Material.AIR) return false;        
        final NBTItem nbtItem = new NBTItem(itemStack);
        
        return nbtItem.getBoolean("broadcast");
	}
	
	/**
	 * Writes a fresh file holding only display settings and the broadcast flag; saving a new
	 * configuration over an existing file replaces its contents, rewards included.
	 */
	public void createDefaultConfig(String lootbox) {
        File file = new File(this.plugin.getDataFolder(), "Hypeboxes/" + lootbox + ".yml");

        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        YamlConfiguration configuration = new YamlConfiguration();
        final String[] colors = {"&a", "&b", "&c", "&d", "&e", "&2", "&3", "&4", "&5", "&6", "&9"};
        // Picks a random color prefix for the generated name from indices 1 to 9 of the array.
        final String color = colors[ThreadLocalRandom.current().nextInt(1, 10)];

        configuration.set("Item.Display.Name", "&f&ki&r " + color + "&l" + StringUtils.toNiceString(lootbox) + " &f&ki&r &f&lHypebox");
        configuration.set("Item.Display.Lore", (Config.HYPEBOX_LORE.getValuesAsList()));
        configuration.set("Item.Material", "" + Config.HYPEBOX_MATERIAL.getValue());
        configuration.set("Item.Glowing", true);
        
        configuration.set("Misc.Broadcast.Rewards", true);
        
        try {
            configuration.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies name, lore and type from the given item; an unnamed item leaves the box named after
     * its id. Having any enchantment counts as glowing.
     */
    public void createDefaultConfigFromItemStack(ItemStack item, String config) {
        File file = new File(this.plugin.getDataFolder(), "Hypeboxes/" + config + ".yml");

        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        ItemMeta itemMeta = item.getItemMeta();
        YamlConfiguration configuration = new YamlConfiguration();
        configuration.set("Item.Display.Name", itemMeta.hasDisplayName() ? itemMeta.getDisplayName() : StringUtils.toNiceString(config));
        configuration.set("Item.Display.Lore", itemMeta.getLore());
        
        configuration.set("Item.Material", item.getType().name());
        configuration.set("Item.Glowing", itemMeta.hasEnchants());

        configuration.set("Misc.Broadcast.Rewards", true);
        
        try {
            // As in createDefaultConfig, saving overwrites any file already present, dropping its
            // rewards.
            configuration.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * initialize is called directly because reloadHypebox only acts on boxes already registered.
     */
    public void createHypebox(String config) {
        createDefaultConfig(config);
        initialize(config);
    }
    
    public void createHypeboxFromItemStack(ItemStack itemStack, String config) {
        createDefaultConfigFromItemStack(itemStack, config);
        initialize(config);
    }
    
    public void deleteConfig(String config) {
    	
    	// Only the file is removed; a box already registered stays available until it is removed
    	// from the register.
    	final File file = new File(this.plugin.getDataFolder(), "Hypeboxes/" + config + ".yml");
    	
    	if (file.exists()) {
    		file.delete();
    	}
    }

    /**
     * Removes the registered copy and parses the file again under the same id; names that are not
     * registered only print a failure line.
     */
    public void reloadHypebox(String hypebox) {
        if (plugin.getHypeBoxRegister().isHypebox(hypebox)) {
        	plugin.getHypeBoxRegister().removeHypebox(hypebox);
            initialize(hypebox);
            return;
        }
        System.out.println("[-] Failure reloading hypebox, " + hypebox);
    }
    
    public void initializeAll() {
        final File folder = new File(this.plugin.getDataFolder(), "Hypeboxes");
        // Skips subfolders and files whose names start with '-', and strips .yml to get each id; a
        // missing folder makes listFiles return null, and requireNonNull then throws before any
        // box loads.
        Arrays.stream(Objects.requireNonNull(folder.listFiles())).filter(file -> !file.isDirectory()).filter(file -> !file.getName().startsWith("-")).forEach(file -> {
        	
            try {
                this.initialize(file.getName().replace(".yml", ""));
            } catch (NullPointerException e) {
                System.out.println("[CrankedLootboxes] Failed to register hypebox: " + file.getName().replace(".yml", ""));
            }
        });
    }
    
    public void initialize(String name) {
    	
        final File hypeboxFile = new File(this.plugin.getDataFolder(), "Hypeboxes/" + name + ".yml");
        final YamlConfiguration config = new YamlConfiguration();
        
        try {
            config.load(hypeboxFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        
        final String displayName = config.getString("Item.Display.Name");
        final List<String> lore = config.getStringList("Item.Display.Lore");
        final String item = config.getString("Item.Material");
        // Any material containing SKULL becomes SKULL_ITEM; e.g. "SKULL_ITEM:abc" gives SKULL_ITEM
        // with skull value "abc", while "DIAMOND" gives DIAMOND and "???".
        final Material material = item.contains("SKULL") ? Material.SKULL_ITEM : Material.valueOf(item.toUpperCase());
        final String skullValue = item.contains(":") ? item.split(":")[1] : "???";
        final boolean glowing = config.getBoolean("Item.Glowing");
        // A missing broadcast key counts as false.
        final boolean broadcastRewards = config.contains("Misc.Broadcast.Rewards") && config.getBoolean("Misc.Broadcast.Rewards");
        
        final List<HypeBoxReward> rewards = getRewards(config);
        
        // The id comes from the file name, so it matches the name used to load, reload and edit
        // the file.
        final HypeBox lootbox = new HypeBox(hypeboxFile.getName().replace(".yml", ""), displayName, lore, material, glowing, broadcastRewards, skullValue, rewards);
        this.plugin.getHypeBoxRegister().register(lootbox);
    }
	
    private List<HypeBoxReward> getRewards(final FileConfiguration config) {
    	
        final List<HypeBoxReward> rewards = new ArrayList<>();
        
        if (config.getConfigurationSection("rewards") != null) {
        	
            // getKeys(false) yields only the direct children, one per reward entry.
            config.getConfigurationSection("rewards").getKeys(false).forEach(key -> {

                ItemStack itemStack = null;
                
                try {
                    // Line breaks inside the stored string are removed before deserializing; on
                    // failure the stack trace is printed and the reward is still added with a null
                    // item.
                    itemStack = ItemStackSerializer.deserialize(config.getConfigurationSection("rewards." + key).getString("item").replace("\r\n", ""));
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
                
                final HypeBoxReward reward = new HypeBoxReward(itemStack, config.getConfigurationSection("rewards." + key).getDouble("chance"), config.getConfigurationSection("rewards." + key).getDouble("value"));
                rewards.add(reward);
            });
        }
        
        return rewards;
    }
    
    /**
     * The reward key is the color-stripped display name (the material name for an unnamed item)
     * followed by the stack amount, so one "Diamond Sword" becomes "Diamond Sword1" and three
     * unnamed diamonds "DIAMOND3". A key that already exists is rejected.
     */
    public void addItem(Player player, String config, double chance, double value) {
    	
        try {
            final File lootboxFile = new File(this.plugin.getDataFolder() + "/Hypeboxes/" + config + ".yml");

            // A missing file makes the call do nothing, with no message to the player.
            if (lootboxFile.exists()) {
                final YamlConfiguration lootboxConfig = YamlConfiguration.loadConfiguration(lootboxFile);
                
                final String displayName = getRewardName(player.getItemInHand());
                final String itemName = ChatColor.stripColor(displayName);
                final String base64 = ItemStackSerializer.serialize(player.getItemInHand());
                
                // getKeys(true) also lists nested paths such as X1.item, but only an exact match
                // on the reward key counts as a duplicate.
                if (lootboxConfig.contains("rewards") && lootboxConfig.getConfigurationSection("rewards").getKeys(true).contains(itemName + player.getItemInHand().getAmount())) {
                    player.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_ITEM_ALREADY_IN.getMessage().replace("%lootbox%", config));
                    player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
                } else {
                    final String configNode = itemName + player.getItemInHand().getAmount();
                    lootboxConfig.set("rewards." + configNode + ".item", base64);
                    lootboxConfig.set("rewards." + configNode + ".chance", chance);
                    lootboxConfig.set("rewards." + configNode + ".value", value);
                    
                    lootboxConfig.save(lootboxFile);
                    player.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_ADDITEM.getMessage().replace("%lootbox%", config).replace("%item%", displayName));
                    player.playSound(player.getLocation(), Sound.LEVEL_UP, 2.0f, 2.0f);
                    // Reloading lets the new reward take part in draws without a restart.
                    reloadHypebox(config);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void removeItemFromHypebox(Player player, ItemStack itemStack, String config) {
    	
        try {

            final File file = new File(this.plugin.getDataFolder() + "/Hypeboxes/" + config + ".yml");

            if (!file.exists()) {
                return;
            }

            final YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
            // The key is built the same way as in addItem, so the given stack must match the
            // stored item's name and amount.
            final String displayName = getRewardName(itemStack);
            final String itemName = ChatColor.stripColor(displayName);

            if (configuration.contains("rewards")) {

                if (configuration.getConfigurationSection("rewards").getKeys(true).contains(itemName + itemStack.getAmount())) {

                    // Setting the path to null removes the whole reward entry: item, chance and
                    // value.
                    configuration.set("rewards." + itemName + itemStack.getAmount(), null);
                    configuration.save(file);
                    player.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_REMOVE_ITEM.getMessage().replace("%lootbox%", config).replace("%item%", displayName));
                    player.playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 2.0F, 2.0F);
                    this.reloadHypebox(config);
                    return;
                }
                player.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_ITEM_NOT_FOUND.getMessage().replace("%lootbox%", config));
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0F, 2.0F);
                return;
            }

            // Reached when the file has no rewards section at all.
            player.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_ITEM_NOT_FOUND.getMessage().replace("%lootbox%", config));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0F, 2.0F);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The reward's display name, or its material name when it has none.
     */
    private static String getRewardName(final ItemStack itemStack) {
        final ItemMeta itemMeta = itemStack.getItemMeta();
        return itemMeta.hasDisplayName() ? itemMeta.getDisplayName() : itemStack.getType().name();
    }

    public void giveHypebox(Player player, HypeBox lootbox, int amount) {
        // Each call builds a fresh item from the current definition, with the requested stack
        // size.
        InventoryUtils.giveItemToPlayer(player, lootbox.createHypeBox(amount));
    }

    public void giveHypebox(Player player, HypeBox lootbox) {
        giveHypebox(player, lootbox, 1);
    }
    
    public ItemStack getHypebox(HypeBox lootbox) {
        return getHypebox(lootbox, 1);
    }

    public ItemStack getHypebox(HypeBox lootbox, int amount) {
        return lootbox.createHypeBox(amount);
    }
}
