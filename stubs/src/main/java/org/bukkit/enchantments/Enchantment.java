// Stand-in for the Bukkit 1.8 API (org.bukkit.enchantments.Enchantment): the enchantment that makes an
// item glow.
package org.bukkit.enchantments;

public abstract class Enchantment {

    public static final Enchantment DURABILITY = new Enchantment("DURABILITY") {
    };

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
