// Stand-in for the Bukkit 1.8 API (org.bukkit.command.CommandMap).
package org.bukkit.command;

public interface CommandMap {

    boolean register(String label, String fallbackPrefix, Command command);

    Command getCommand(String name);

    boolean dispatch(CommandSender sender, String commandLine);
}
