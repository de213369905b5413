// Stand-in for the Bukkit 1.8 API (org.bukkit.Sound): the 1.8 sound names that are played.
package org.bukkit;

public enum Sound {
    ANVIL_BREAK, ANVIL_LAND, BAT_TAKEOFF, CHEST_OPEN, CHICKEN_EGG_POP, LAVA_POP, LEVEL_UP, NOTE_PLING,
    SUCCESSFUL_HIT
}
