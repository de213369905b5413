/*
 * Implements the /hypebox (alias /hb) command set: each subcommand checks the named box against
 * the plugin's register, replies with a prefixed language message and a sound, and hands the real
 * work to the manager, the register or a GUI inventory. Box definitions are YAML files under the
 * data folder's Hypeboxes directory. Disable and enable take a box out of use and back by adding
 * or removing a leading dash on its file name. Reload, delete and disable keep the in-memory
 * register in step with those files, while give and giveall deliver boxes through the manager.
 */
package net.selvalor.hypeboxes.commands;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.mattstudios.mf.annotations.Alias;
import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Completion;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.Optional;
import me.mattstudios.mf.annotations.Permission;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.annotations.WrongUsage;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.SoundUtils;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.inventory.AdminHypeboxInventory;
import net.selvalor.hypeboxes.inventory.HypeboxPreBattleInventory;
import net.selvalor.hypeboxes.language.Language;
import net.selvalor.hypeboxes.struct.HypeBox;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

@Command("hypebox")
@Alias("hb")
public class HypeBoxCommand extends CommandBase {

    private final HypeboxesPlugin plugin;

    public HypeBoxCommand(HypeboxesPlugin plugin) {
        this.plugin = plugin;
    }

    @Default
    public void defaultCommand(CommandSender commandSender) {
        Player player = (Player) commandSender;

        // Only holders of cranked.admin get a reply; anyone else gets no message and no sound.
        if(player.hasPermission("cranked.admin")) {

            sendAdminHelpMessage(player);
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2L, 2L);

            return;
        }


    }

    @SubCommand("help")
    @WrongUsage("&eUsage: /hb help")
    @Permission("cranked.admin")
    public void helpCommand(final CommandSender commandSender) {
        Player player = (Player) commandSender;

        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2L, 2L);
        sendAdminHelpMessage(player);
    }

    @SubCommand("create")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb create <name> [amount of rewards]")
    public void createCommand(final CommandSender commandSender, final String lootbox) {
        Player player = (Player) commandSender;

        // Names already in the register are refused before the manager is called.
        if(plugin.getHypeBoxRegister().isHypebox(lootbox)) {
            player.sendMessage(Language.PREFIX.getMessage() + Language.ALREADY_HYPEBOX.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // With nothing in hand (null or air), a plain hypebox is created. Otherwise the held item
        // becomes the base of the new box.
        if (player.getItemInHand() == null || player.getItemInHand().getType() == Material.AIR) {
            this.plugin.getHypeBoxManager().createHypebox(lootbox);
        } else {
            this.plugin.getHypeBoxManager().createHypeboxFromItemStack(player.getItemInHand(), lootbox);
        }

        player.sendMessage(Language.PREFIX.getMessage() + Language.CREATED_HYPEBOX.getMessage().replace("%lootbox%", lootbox));
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
        // Registers the #hypeboxes completion again once the new box exists.
        plugin.registerCommandCompletion();
    }

    @SubCommand("delete")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb delete <lootbox>")
    public void deleteCommand(final CommandSender commandSender, @Completion("#hypeboxes") final String lootbox) {
        Player player = (Player) commandSender;

        if (!plugin.getHypeBoxRegister().isHypebox(lootbox)) {
            player.sendMessage(Language.PREFIX.getMessage()
                    + Language.HYPEBOX_INVALID.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // The reply goes out first. Then the config is deleted and the box leaves the register, so
        // later lookups and tab completion stop seeing it.
        player.sendMessage(Language.PREFIX.getMessage()
                + Language.DELETED_HYPEBOX.getMessage().replace("%lootbox%", lootbox));

        player.playSound(player.getLocation(), Sound.LAVA_POP, 2, 2);
        plugin.getHypeBoxManager().deleteConfig(lootbox);
        plugin.getHypeBoxRegister().removeHypebox(lootbox);
    }

    @SubCommand("disable")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb disable <lootbox>")
    public void disableCommand(final CommandSender commandSender, @Completion("#hypeboxes") final String lootbox) {
        Player player = (Player) commandSender;

        if (!plugin.getHypeBoxRegister().isHypebox(lootbox)) {
            player.sendMessage(Language.PREFIX.getMessage()
                    + Language.HYPEBOX_INVALID.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // Disabling renames Hypeboxes/<name>.yml to Hypeboxes/-<name>.yml, e.g. crate.yml becomes
        // -crate.yml, and only then drops the box from the register. If the rename returns false,
        // the register is left as it is and no message is sent.
        File file = new File(plugin.getDataFolder() + "/Hypeboxes/" + lootbox + ".yml");
        if (file.renameTo(new File(plugin.getDataFolder() + "/Hypeboxes/-" + lootbox + ".yml"))) {
            plugin.getHypeBoxRegister().removeHypebox(lootbox);
            player.sendMessage(Language.PREFIX.getMessage()
                    + Language.HYPEBOX_DISABLED.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.BAT_TAKEOFF, 2, 2);
        }
    }

    @SubCommand("enable")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb enable <lootbox>")
    public void enableCommand(final CommandSender commandSender, @Completion("#hypeboxes") final String lootbox) {
        Player player = (Player) commandSender;

        // Enable only goes on when the name is not loaded; it then looks for the dashed file that
        // disable produced.
        if (plugin.getHypeBoxRegister().isHypebox(lootbox)) {
            player.sendMessage(Language.PREFIX.getMessage()
                    + Language.ALREADY_HYPEBOX.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }
        File file = new File(plugin.getDataFolder() + "/Hypeboxes/-" + lootbox + ".yml");
        // After -crate.yml is renamed back to crate.yml, initialize loads just that box into the
        // register. A failed rename leaves everything unchanged and sends no reply.
        if (file.renameTo(new File(plugin.getDataFolder() + "/Hypeboxes/" + lootbox + ".yml"))) {
            plugin.getHypeBoxManager().initialize(lootbox);
            player.sendMessage(Language.PREFIX.getMessage()
                    + Language.HYPEBOX_ENABLED.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
        }
    }

    @SubCommand("reload")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb reload [lootbox]")
    public void reloadCommand(final CommandSender commandSender, @Optional @Completion("#hypeboxes") final String lootbox) {
        Player player = (Player) commandSender;
        // Without an argument everything reloads: the register is cleared, all box files are
        // loaded again, and then the language files are reloaded.
        if (lootbox == null) {
            player.sendMessage(Language.PREFIX.getMessage() + Language.RELOADED_ALL.getMessage());
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
            plugin.getHypeBoxRegister().clearHypeboxMap();
            plugin.getHypeBoxManager().initializeAll();
            plugin.getFileHandler().load();
            return;
        }

        // A single reload removes the entry first and then initializes it from its file, so the
        // register holds only what initialize builds.
        if (plugin.getHypeBoxRegister().getLootboxes().containsKey(lootbox)) {
            player.sendMessage(Language.PREFIX.getMessage() + Language.RELOADED_SINGULAR.getMessage()
                    .replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
            plugin.getHypeBoxRegister().removeHypebox(lootbox);
            plugin.getHypeBoxManager().initialize(lootbox);
            return;
        }

        // Unlike the other replies, this one has no prefix.
        player.sendMessage(Language.HYPEBOX_INVALID.getMessage()
                .replace("%lootbox%", lootbox));
        player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
    }

    @SubCommand("list")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb list")
    public void listCommand(final CommandSender commandSender) {
        Player player = (Player) commandSender;

        AdminHypeboxInventory adminLootboxInventory = new AdminHypeboxInventory(player, this.plugin);
        adminLootboxInventory.getUI().open(player);

        player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2, 2);
    }

    @SubCommand("give")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb give <player> <lootbox> [amount]")
    public void giveCommand(final CommandSender commandSender, @Completion("#players") final Player player,
                            @Completion("#hypeboxes") final String lootbox, @Optional Integer amount) {
        // An omitted amount means one box.
        if (amount == null) {
            amount = 1;
        }

        if (!player.isOnline()) {
            player.sendMessage(Language.PREFIX.getMessage() + CC.translate("&cThat player is not online"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        if (!plugin.getHypeBoxRegister().isHypebox(lootbox)) {
            commandSender.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_INVALID.getMessage()
                    .replace("%lootbox%", lootbox));
            return;
        }

        // The sender is told the raw box name, while the receiver sees the box's colour-translated
        // display name.
        plugin.getHypeBoxManager().giveHypebox(player, plugin.getHypeBoxRegister().getHypebox(lootbox), amount);

        commandSender.sendMessage(Language.PREFIX.getMessage()
                + Language.HYPEBOX_GIVEN.getMessage().replace("%lootbox%", lootbox));

        player.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_RECEIVED.getMessage()
                .replace("%lootbox%", CC.translate(plugin.getHypeBoxRegister().getHypebox(lootbox).getDisplayName())));
    }

    @SubCommand("giveall")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb giveall <lootbox> [amount]")
    public void giveCommand(final CommandSender commandSender,
                            @Completion("#hypeboxes") final String lootbox, @Optional Integer amount) {

        if (amount == null) {
            amount = 1;
        }

        if (!plugin.getHypeBoxRegister().isHypebox(lootbox)) {
            commandSender.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_INVALID.getMessage()
                    .replace("%lootbox%", lootbox));
            SoundUtils.tryPlayErrorSound(commandSender);
            return;
        }

        commandSender.sendMessage(Language.PREFIX.getMessage()
                + Language.HYPEBOX_GIVEN.getMessage().replace("%lootbox%", lootbox));
        SoundUtils.tryPlaySuccessSound(commandSender);

        // one hypebox per IP address
        Map<String, Integer> ipMap = new HashMap<>();

        // Each online player is visited once. The sender, when a player, is skipped by UUID, and
        // so is any player whose address is already counted in ipMap. Example: with players A, B
        // and C, where B shares A's address, A gets the boxes and is recorded, B is skipped and C
        // gets them, so two players receive the amount.
        for (Player p : Bukkit.getOnlinePlayers()) {

            if (commandSender instanceof Player
                    && p.getUniqueId().toString().equals(((Player) commandSender).getUniqueId().toString())) {
                continue;
            }

            // The key is the InetAddress string of the player's connection, so players joining
            // from the same address share one entry.
            String ip = p.getAddress().getAddress().toString();
            if (ipMap.containsKey(ip) && ipMap.get(ip) > 0) {
                continue;
            }

            plugin.getHypeBoxManager().giveHypebox(p, plugin.getHypeBoxRegister().getHypebox(lootbox), amount);

            p.sendMessage(Language.PREFIX.getMessage() + Language.HYPEBOX_RECEIVED.getMessage()
                    .replace("%lootbox%", CC.translate(plugin.getHypeBoxRegister().getHypebox(lootbox).getDisplayName())));
            p.playSound(p.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);

            // Counts deliveries per address; any count above zero blocks later players from that
            // address.
            ipMap.put(ip, ipMap.getOrDefault(ip, 0) + 1);
        }
    }

    @SubCommand("addreward")
    @Alias({"additem", "addloot"})
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /hb addreward <lootbox> <chance> <value>")
    public void addItemCommand(final CommandSender commandSender,
                               @Completion("#hypeboxes") final String lootbox, final Double chance,
                               Double value) {
        // All checks on the box name, chance and value are left to the manager, which receives the
        // sender cast to a Player.
        plugin.getHypeBoxManager().addItem((Player) commandSender, lootbox, chance, value);
    }

    @SubCommand("removereward")
    @Alias({"removeitem", "removeloot"})
    @Permission("cranked.admin")
    public void removeItemCommand(final CommandSender commandSender, @Completion("#hypeboxes") final String lootbox) {
        Player player = (Player) commandSender;

        // The item held in hand is the one the manager is asked to remove from the named box.
        plugin.getHypeBoxManager().removeItemFromHypebox(player, player.getItemInHand(), lootbox);
    }

    @SubCommand("clearrewardsinallhypeboxes")
    @Permission("*")
    public void clear(final CommandSender commandSender) {

        // Players are turned away without a reply, even with the * permission; only non-player
        // senders such as the console go on.
        if (commandSender instanceof Player) {
            return;
        }

        // For every loaded box, the in-memory rewards are cleared and the rewards section is
        // removed from its YAML file. Boxes without a file are only cleared in memory. A failed
        // save is printed and the loop moves on to the next box.
        plugin.getHypeBoxRegister().getLootboxes().forEach((lootboxName, lootbox) -> {
            lootbox.getRewards().clear();
            File file = new File(plugin.getDataFolder() + "/Hypeboxes/" + lootboxName + ".yml");
            if (!file.exists()) {
                return;
            }

            YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
            yamlConfiguration.set("rewards", null);
            try {
                yamlConfiguration.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }

        });

        commandSender.sendMessage(CC.translate("&aSuccessfully cleared all lootbox rewards"));
    }

    @SubCommand("half")
    @Alias({"leftorright", "halfgen", "randomhalf"})
    @WrongUsage("/hb half <lootbox> [left/right]")
    @Permission("cranked.admin")
    public void giveHalf(final Player player, final String lootbox, @Optional String half) {
        if (!plugin.getHypeBoxRegister().isHypebox(lootbox)) {
            player.sendMessage(Language.PREFIX.getMessage()
                    + Language.HYPEBOX_INVALID.getMessage().replace("%lootbox%", lootbox));
            SoundUtils.tryPlayErrorSound(player);
            return;
        }

        HypeBox lootboxObject = plugin.getHypeBoxRegister().getHypebox(lootbox);

        // With no side given, the item comes from buildLeftOrRightHalf and no message is sent.
        if (half == null) {
            player.getInventory().addItem(lootboxObject.buildLeftOrRightHalf());
            return;
        }

        // Any side other than left, in any case, becomes right: LEFT gives left, while Up gives
        // right.
        half = half.toLowerCase(Locale.ROOT).equals("left") ? "left" : "right";

        player.getInventory().addItem(lootboxObject.buildHalf(half));
        player.sendMessage(CC.translate("&aGiven " + half + " half for " + lootbox));
    }

    @SubCommand("battle")
    public void battle(final Player player) {

        // This subcommand has no permission annotation, so any player can open the pre-battle
        // screen.
        HypeboxPreBattleInventory hypeboxPreBattleInventory = new HypeboxPreBattleInventory(player);
        hypeboxPreBattleInventory.getUI().open(player);

    }


    /**
     * Sends a block framed by blank lines with the bracket legend for optional and required
     * arguments, followed by the admin subcommands and their arguments.
     */
    private void sendAdminHelpMessage(Player player) {

        player.sendMessage("");
        player.sendMessage(CC.translate("&cAcme&fNetwork &8| &cHypeboxes"));
        player.sendMessage(CC.translate("&c[] &8- &fOptional Argument"));
        player.sendMessage(CC.translate("&4<> &8- &fRequired Argument"));
        player.sendMessage("");
        player.sendMessage(CC.translate(" &c* &f/hb create <name>"));
        player.sendMessage(CC.translate(" &c* &f/hb delete <name>"));
        player.sendMessage(CC.translate(" &c* &f/hb enable <name>"));
        player.sendMessage(CC.translate(" &c* &f/hb disable <name>"));
        player.sendMessage(CC.translate(" &c* &f/hb additem <name> <chance> <value>"));
        player.sendMessage(CC.translate(" &c* &f/hb removeitem <name>"));
        player.sendMessage(CC.translate(" &c* &f/hb reload [lootbox]"));
        player.sendMessage(CC.translate(" &c* &f/hb list"));
        player.sendMessage(CC.translate(" &c* &f/hb give <player> <lootbox> [amount]"));
        player.sendMessage(CC.translate(" &c* &f/hb giveall <lootbox> [amount]"));
        player.sendMessage("");
    }
}
