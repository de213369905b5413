// Stand-in for an online player (craftbukkit 1.8): what it receives is printed as "[NAME] text"; it has
// its own inventory, an open view over it, and the last clickable message it was sent.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player, InventoryHolder {

    private final CraftServer server;
    private final String name;
    private final boolean admin;
    private final InetSocketAddress address;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private InventoryView view;
    private String lastClickCommand;

    public CraftPlayer(CraftServer server, String name, boolean admin, InetSocketAddress address) {
        this.server = server;
        this.name = name;
        this.admin = admin;
        this.address = address;
    }

    public InventoryView getOpenView() {
        return view;
    }

    public String getLastClickCommand() {
        return lastClickCommand;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        // Same as an offline-mode server; an online-mode one uses the account's UUID.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(name) == this;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission follows the admin flag alone; Bukkit grants non-ops a registered
        // permission whose default is true.
        return admin;
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public World getWorld() {
        return server.getWorld();
    }

    /**
     * Empty: no sound reaches anyone, where the server would send it to the player.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    /** Closes what is open first; the open event may refuse the new view. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView opening = new InventoryView(top, inventory, this);
        InventoryOpenEvent event = new InventoryOpenEvent(opening);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        view = opening;
        top.getViewers().add(this);
        server.print(name, "opens \"" + top.getTitle() + "\"");
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == null) {
            return;
        }
        InventoryView closing = view;
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        closing.getTopInventory().getViewers().remove(this);
        if (view == closing) {
            view = null;
        }
    }

    @Override
    public boolean isSleeping() {
        return false;
    }

    /**
     * Empty, unlike Bukkit, which resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                String click = "";
                for (BaseComponent component : components) {
                    ClickEvent event = clickOf(component);
                    if (event != null && click.isEmpty()) {
                        lastClickCommand = event.getValue();
                        click = " (click: " + lastClickCommand + ")";
                    }
                }
                server.print(name, ChatColor.stripColor(BaseComponent.toLegacyText(components)) + click);
            }
        };
    }

    private static ClickEvent clickOf(BaseComponent component) {
        if (component.getClickEvent() != null || component.getExtra() == null) {
            return component.getClickEvent();
        }
        for (BaseComponent extra : component.getExtra()) {
            ClickEvent event = clickOf(extra);
            if (event != null) {
                return event;
            }
        }
        return null;
    }
}
