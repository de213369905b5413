// Stand-in for the Bukkit 1.8 API (org.bukkit.event.Cancellable).
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
