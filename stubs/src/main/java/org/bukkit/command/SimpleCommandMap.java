// Stand-in for the Bukkit 1.8 API (org.bukkit.command.SimpleCommandMap): labels and aliases, plain and
// "prefix:"-qualified, in knownCommands, which matt-framework reads by reflection.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {

    protected final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public boolean register(String label, String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase().trim();
        for (String name : command.getAliases()) {
            knownCommands.putIfAbsent(name.toLowerCase(), command);
            knownCommands.put(prefix + ":" + name.toLowerCase(), command);
        }
        knownCommands.put(prefix + ":" + label.toLowerCase(), command);
        return knownCommands.putIfAbsent(label.toLowerCase(), command) == null;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    /** Runs "label args..." (without the slash); false when no command has that label. */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command command = getCommand(parts[0]);
        if (command == null) {
            return false;
        }
        // Unlike Bukkit, execute gets the label with its case as typed, not lowercased, and its
        // exceptions are not wrapped in CommandException.
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }
}
