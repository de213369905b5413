// Replacement for crankedutils (net.selvalor.crankedutils.utils.SoundUtils), written from its callers: a
// sound for a sender that is a player.
package net.selvalor.crankedutils.utils;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SoundUtils {

    private SoundUtils() {
    }

    private static void tryPlay(CommandSender sender, Sound sound) {
        if (sender instanceof Player) {
            ((Player) sender).playSound(((Player) sender).getLocation(), sound, 2, 2);
        }
    }

    public static void tryPlayErrorSound(CommandSender sender) {
        tryPlay(sender, Sound.ANVIL_LAND);
    }

    public static void tryPlaySuccessSound(CommandSender sender) {
        tryPlay(sender, Sound.SUCCESSFUL_HIT);
    }
}
