// Stand-in for the Bukkit 1.8 API (org.bukkit.World): the stand-in has no worlds; matt-framework names
// the type among the parameters it can resolve.
package org.bukkit;

public interface World {
}
