// Stand-in for the Bukkit 1.8 API (org.bukkit.command.PluginIdentifiableCommand).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public interface PluginIdentifiableCommand {

    Plugin getPlugin();
}
