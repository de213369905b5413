// Replacement for crankedutils (net.selvalor.crankedutils.utils.LuckpermUtils): LuckPerms, which would
// add a rank, is another server's service, so the display name is the player's name.
package net.selvalor.crankedutils.utils;

import org.bukkit.entity.Player;

public final class LuckpermUtils {

    private LuckpermUtils() {
    }

    public static String getDisplayName(Player player) {
        return player.getName();
    }
}
