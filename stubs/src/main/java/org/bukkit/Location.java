// Stand-in for the Bukkit 1.8 API (org.bukkit.Location): the stand-in keeps no places, so a place is only
// handed on to playSound and dropItemNaturally.
package org.bukkit;

/**
 * Holds no world or coordinates, unlike Bukkit's Location.
 */
public class Location {
}
