// Stand-in for the Bukkit 1.8 API (org.bukkit.Material): the 1.8 materials the plug-in, its menus and the
// console use, with their stack sizes.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, CHEST, ENDER_CHEST, HOPPER, BARRIER, STAINED_GLASS_PANE, PAPER, BOOK_AND_QUILL,
    SLIME_BALL, PRISMARINE_CRYSTALS, ARROW, COAL, IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, NETHER_STAR,
    GOLDEN_APPLE, SKULL_ITEM, TRIPWIRE_HOOK, EXP_BOTTLE, ENDER_PEARL(16), BEACON, DIAMOND_BLOCK,
    IRON_SWORD(1), DIAMOND_SWORD(1), DIAMOND_HELMET(1), DIAMOND_CHESTPLATE(1), DIAMOND_LEGGINGS(1),
    DIAMOND_BOOTS(1), DIAMOND_PICKAXE(1), BOW(1);

    private final int maxStack;

    Material() {
        this(64);
    }

    Material(int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit, accepts no numeric ids, collapses no whitespace runs and strips no
            // other punctuation.
            return valueOf(name.toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
