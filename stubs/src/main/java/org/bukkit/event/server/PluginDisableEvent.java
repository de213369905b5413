// Stand-in for the Bukkit 1.8 API (org.bukkit.event.server.PluginDisableEvent); the stand-in never
// disables a plug-in, but matt-framework listens for it.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.plugin.Plugin;

public class PluginDisableEvent extends Event {

    private final Plugin plugin;

    public PluginDisableEvent(Plugin plugin) {
        this.plugin = plugin;
    }

    public Plugin getPlugin() {
        return plugin;
    }
}
