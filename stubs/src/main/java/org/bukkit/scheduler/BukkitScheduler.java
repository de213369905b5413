// Stand-in for the Bukkit 1.8 API (org.bukkit.scheduler.BukkitScheduler), implemented by the stand-in
// CraftScheduler, which runs by ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    void cancelTask(int taskId);
}
