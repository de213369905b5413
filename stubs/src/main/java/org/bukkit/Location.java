// Stand-in for the Bukkit 1.8 API (org.bukkit.Location): the stand-in has no world, so a place is only
// handed on to playSound.
package org.bukkit;

public class Location {
}
