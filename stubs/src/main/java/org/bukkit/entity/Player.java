// Stand-in for the Bukkit 1.8 API (org.bukkit.entity.Player), implemented by the stand-in CraftPlayer.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;

public interface Player extends HumanEntity {

    InetSocketAddress getAddress();

    boolean isOnline();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void updateInventory();

    Spigot spigot();

    class Spigot {

        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
