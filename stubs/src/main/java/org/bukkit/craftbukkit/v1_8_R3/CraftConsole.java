// Stand-in for the server console (craftbukkit 1.8): holds every permission; what it receives is printed
// as "[console] text".
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.command.ConsoleCommandSender;

public class CraftConsole implements ConsoleCommandSender {

    private final CraftServer server;

    CraftConsole(CraftServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print(getName(), message);
    }

    @Override
    public String getName() {
        // Lowercase here; CraftBukkit's console sender is named "CONSOLE".
        return "console";
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }
}
