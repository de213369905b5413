/*
 * Boots the hypebox plugin: onEnable loads the language files, builds the register and manager,
 * loads the box definitions, then wires up commands and listeners. The getters hand these shared
 * objects to the commands and listeners. The two UUID-keyed maps hold live openings and battles so
 * the view commands can reopen their inventories for other players. onEnable creates both maps, so
 * their getters return null until it has run.
 */
package net.selvalor.hypeboxes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.mattstudios.mf.base.CommandManager;

import net.selvalor.hypeboxes.commands.HypeBoxCommand;
import net.selvalor.hypeboxes.commands.ViewBattleOpenCommand;
import net.selvalor.hypeboxes.commands.ViewHypeboxOpenCommand;
import net.selvalor.hypeboxes.inventory.HypeBoxAnimationInventory;
import net.selvalor.hypeboxes.inventory.HypeboxBattleInventory;
import net.selvalor.hypeboxes.language.FileHandler;
import net.selvalor.hypeboxes.listeners.HypeboxOpenListener;
import net.selvalor.hypeboxes.listeners.HypeboxPreviewListener;
import net.selvalor.hypeboxes.struct.HypeBoxManager;
import net.selvalor.hypeboxes.struct.HypeBoxRegister;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class HypeboxesPlugin extends JavaPlugin {

    /**
     * Set at the start of onEnable, so getInstance returns null until the server has enabled the
     * plugin.
     */
    private static HypeboxesPlugin instance;

    private FileHandler fileHandler;
    private HypeBoxRegister hypeBoxRegister;
    private HypeBoxManager hypeBoxManager;

    private CommandManager commandManager;

    /**
     * Keyed by the UUID that ViewHypeboxOpenCommand parses from its argument; the getter returns
     * this same map, so callers add and remove entries on it directly.
     */
    private Map<UUID, HypeBoxAnimationInventory> hypeboxesBeingOpened;
    private Map<UUID, HypeboxBattleInventory> hypeboxBattles;

    @Override
    public void onEnable() {
        instance = this;

        fileHandler = new FileHandler(this);
        fileHandler.load();

        hypeBoxRegister = new HypeBoxRegister(this);
        this.hypeBoxManager = new HypeBoxManager(this);
        // The register is emptied before initializeAll so loading starts from no boxes.
        this.hypeBoxRegister.clearHypeboxMap();

        // check for an example
        this.hypeBoxManager.createDefaultConfig("-example");

        // Runs after the example config is created, so that file already exists when the
        // definitions are loaded; the example name carries the same leading dash that the disable
        // subcommand puts on file names.
        this.hypeBoxManager.initializeAll();

        // The command manager must exist before the completion below is registered and before any
        // command that refers to "#hypeboxes" is registered.
        commandManager = new CommandManager(this);
        registerCommandCompletion();

        commandManager.register(new HypeBoxCommand(this));
        commandManager.register(new ViewHypeboxOpenCommand(this));
        commandManager.register(new ViewBattleOpenCommand(this));

        hypeboxesBeingOpened = new HashMap<>();
        hypeboxBattles = new HashMap<>();

        registerListeners();
    }

    private void registerListeners() {

        PluginManager pluginManager = this.getServer().getPluginManager();

        pluginManager.registerEvents(new HypeboxOpenListener(this), this);
        pluginManager.registerEvents(new HypeboxPreviewListener(this), this);

    }

    public void registerCommandCompletion() {
        // The supplier reads the register's current IDs each time a completion is requested.
        this.commandManager.getCompletionHandler().register("#hypeboxes", input -> {
            return hypeBoxRegister.getHypeboxesAsIDs();
        });
    }

    public static HypeboxesPlugin getInstance() {
        return instance;
    }

    public FileHandler getFileHandler() {
        return fileHandler;
    }

    public HypeBoxRegister getHypeBoxRegister() {
        return hypeBoxRegister;
    }

    public HypeBoxManager getHypeBoxManager() {
        return hypeBoxManager;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public Map<UUID, HypeBoxAnimationInventory> getHypeboxesBeingOpened() {
        return hypeboxesBeingOpened;
    }

    public Map<UUID, HypeboxBattleInventory> getHypeboxBattles() {
        return hypeboxBattles;
    }
}
