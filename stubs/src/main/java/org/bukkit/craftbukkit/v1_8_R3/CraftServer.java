// Stand-in for the Minecraft 1.8 server (craftbukkit): loads plug-in jars, keeps players, commands,
// events and the scheduler, and takes the console's actions one a line from standard input:
//   java -jar bukkit-standin-1.0-server.jar PLUGIN.jar...   (data in ./plugins/<name>/)
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class CraftServer implements Server {

    private final File folder;
    private final PrintStream out;
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final CraftConsole console = new CraftConsole(this);
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final CraftPluginManager pluginManager = new CraftPluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftItemFactory itemFactory = new CraftItemFactory();
    private final CraftWorld world = new CraftWorld(this);

    public CraftServer(File folder, PrintStream out) {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), System.out);
        for (String jar : args) {
            server.enable(new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, CraftServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }

    /** Loads the plug-in that the loader's plugin.yml names and enables it. */
    public JavaPlugin enable(ClassLoader loader) throws ReflectiveOperationException {
        JavaPlugin plugin = JavaPluginLoader.load(this, loader, new File(folder, "plugins"));
        plugin.getLogger().info("Enabling " + plugin.getName());
        plugin.onEnable();
        return plugin;
    }

    public void print(String name, String text) {
        out.println("[" + name + "] " + ChatColor.stripColor(text));
    }

    /** One console line: join, cmd, tab, hold, use, click, close, chatclick, tick or show. */
    public void run(String line) {
        String trimmed = line.contains("#") ? line.substring(0, line.indexOf('#')) : line;
        String[] words = trimmed.trim().split(" +", 3);
        if (words[0].isEmpty()) {
            return;
        }
        try {
            if (words[0].equals("tick")) {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    scheduler.tick();
                }
                return;
            }
            String rest = words.length > 2 ? words[2] : "";
            if (words[0].equals("join")) {
                join(words[1], rest);
                return;
            }
            CommandSender sender = words[1].equals("console") ? console : players.get(words[1]);
            if (sender == null) {
                out.println("No player " + words[1]);
                return;
            }
            act(words[0], sender, rest, trimmed);
        } catch (RuntimeException e) {
            out.println("Cannot do \"" + line + "\": " + e);
        }
    }

    private void join(String name, String rest) {
        String ip = rest.replace("admin", "").trim();
        InetAddress address;
        try {
            address = InetAddress.getByName(ip.isEmpty() ? "127.0.0.1" : ip);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        players.put(name, new CraftPlayer(this, name, rest.contains("admin"), new InetSocketAddress(address, 25565)));
    }

    private void act(String action, CommandSender sender, String rest, String line) {
        CraftPlayer player = sender instanceof CraftPlayer ? (CraftPlayer) sender : null;
        String[] args = rest.split(" ", -1);
        switch (action) {
            case "cmd":
                dispatch(sender, rest);
                break;
            case "tab":
                String[] parts = line.substring(line.indexOf('/') + 1).split(" ", -1);
                Command command = commandMap.getCommand(parts[0]);
                sender.sendMessage("tab: " + (command == null ? "" : String.join(", ",
                        command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length)))));
                break;
            case "hold":
                hold(player, rest.split(" ", 3));
                break;
            case "use":
                pluginManager.callEvent(new PlayerInteractEvent(player,
                        rest.trim().equals("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR, player.getItemInHand()));
                break;
            case "click":
                click(player, Integer.parseInt(args[0]), args.length > 1 ? args[1] : "left");
                break;
            case "close":
                player.closeInventory();
                break;
            case "chatclick":
                if (player.getLastClickCommand() != null) {
                    dispatch(player, player.getLastClickCommand());
                }
                break;
            case "show":
                InventoryView view = player.getOpenView();
                if (view != null) {
                    show(player, "view \"" + view.getTopInventory().getTitle() + "\"", view.getTopInventory());
                }
                show(player, "inventory", player.getInventory());
                break;
            default:
                out.println("Unknown action " + action);
        }
    }

    /** Runs a command line as the sender; an error in the command is reported as the server does. */
    public void dispatch(CommandSender sender, String commandLine) {
        try {
            if (!commandMap.dispatch(sender, commandLine.startsWith("/") ? commandLine.substring(1) : commandLine)) {
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
            }
        } catch (RuntimeException e) {
            sender.sendMessage(ChatColor.COLOR_CHAR + "cAn internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
    }

    private void hold(CraftPlayer player, String[] args) {
        Material material = Material.valueOf(args[0].toUpperCase());
        if (material == Material.AIR) {
            player.setItemInHand(null);
            return;
        }
        ItemStack stack = new ItemStack(material, args.length > 1 ? Integer.parseInt(args[1]) : 1);
        if (args.length > 2) {
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', args[2]));
            stack.setItemMeta(meta);
        }
        player.setItemInHand(stack);
    }

    private void click(CraftPlayer player, int rawSlot, String kind) {
        InventoryView view = player.getOpenView();
        if (view == null) {
            out.println("[" + player.getName() + "] has no inventory open");
            return;
        }
        ClickType click = ClickType.valueOf(kind.toUpperCase().replace('-', '_'));
        InventoryAction action = view.getItem(rawSlot) == null ? InventoryAction.NOTHING
                : click.isShiftClick() ? InventoryAction.MOVE_TO_OTHER_INVENTORY
                : click.isRightClick() ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        pluginManager.callEvent(new InventoryClickEvent(view, rawSlot, click, action));
    }

    private void show(CraftPlayer player, String heading, Inventory inventory) {
        out.println("[" + player.getName() + "] " + ChatColor.stripColor(heading));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                out.println("  " + slot + ": " + describe(item));
            }
        }
    }

    /** A stack as the console prints it: AMOUNTx MATERIAL "name". */
    static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getAmount() + "x " + item.getType()
                + (meta.hasDisplayName() ? " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"" : "");
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public String getBukkitVersion() {
        return "1.8.8-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    /** The player of that name, or else the one whose name starts with it. */
    @Override
    public Player getPlayer(String name) {
        for (CraftPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        // Among prefix matches the first player to join wins; CraftBukkit picks the one whose name
        // is closest in length to the given text.
        for (CraftPlayer player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    @Override
    public int broadcastMessage(String message) {
        players.values().forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    @Override
    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // No size check is made, unlike CraftBukkit, which rejects a size that is not a multiple
        // of 9.
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }
}
