/*
 * Starts one server for the test class when the class is first used and lets tests drive it with
 * console lines. Tests can also read its files, players, menus and inventories. Everything printed
 * goes into OUT, which run empties before each call, so a call returns only its own output.
 */
package net.selvalor.hypeboxes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import net.selvalor.hypeboxes.struct.HypeBox;
import net.selvalor.hypeboxes.struct.HypeBoxManager;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The stand-in server with the plug-in enabled from the class path, in a temporary folder, driven by
 * console lines. One a JVM: surefire forks one for each test class.
 */
final class TestServer {

    static final File FOLDER;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static final CraftServer SERVER;

    static {
        try {
            FOLDER = Files.createTempDirectory("hypeboxes").toFile();
            SERVER = new CraftServer(FOLDER, new PrintStream(OUT, true, "UTF-8"));
            SERVER.enable(TestServer.class.getClassLoader());
        } catch (Exception e) {
            // A failed start makes the class unusable, so every test of the class fails.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestServer() {
    }

    /** Runs the console lines and gives what they printed. */
    static String run(String... lines) {
        OUT.reset();
        for (String line : lines) {
            SERVER.run(line);
        }
        // Decoded as UTF-8, the charset the PrintStream writes, so signs such as § and » come back
        // intact.
        return new String(OUT.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    static File data(String path) {
        return new File(FOLDER, "plugins/Hypeboxes/" + path);
    }

    static File box(String name) {
        // box("-sleepy") gives the file of a disabled box.
        return data("Hypeboxes/" + name + ".yml");
    }

    static CraftPlayer player(String name) {
        return (CraftPlayer) Bukkit.getPlayer(name);
    }

    /** The open menu of the player. */
    static Inventory top(String name) {
        // getOpenView is null when no menu is open, so this then fails with a
        // NullPointerException.
        return player(name).getOpenView().getTopInventory();
    }

    /** How many boxes of that id the player holds in all. */
    static int boxes(String player, String id) {
        int amount = 0;
        for (ItemStack item : player(player).getInventory().getContents()) {
            HypeBox box = HypeBoxManager.getHypeBoxFromItemStack(item);
            // Adds up the stacks of every storage slot that holds that box, so stacks of 2 and 1
            // give 3.
            amount += box != null && box.getId().equals(id) ? item.getAmount() : 0;
        }
        return amount;
    }

    /** How many items of that material the player holds in all. */
    static int count(String name, org.bukkit.Material material) {
        int amount = 0;
        for (ItemStack item : player(name).getInventory().getContents()) {
            // Empty slots count nothing.
            amount += item != null && item.getType() == material ? item.getAmount() : 0;
        }
        return amount;
    }
}
