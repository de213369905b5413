// Replacement for crankedutils (net.selvalor.crankedutils.utils.CC), written from its callers: '&' colour
// codes.
package net.selvalor.crankedutils.utils;

import org.bukkit.ChatColor;

public final class CC {

    private CC() {
    }

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
