/*
 * Lets a player watch a running hypebox battle by its UUID. The argument is parsed and looked up
 * in the plugin's battle map. While that battle is still active, its inventory is opened for the
 * caller.
 */
package net.selvalor.hypeboxes.commands;

import java.util.UUID;

import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.SoundUtils;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.inventory.HypeboxBattleInventory;

import org.bukkit.entity.Player;

@Command("viewbattleopen")
public class ViewBattleOpenCommand extends CommandBase {

    private final HypeboxesPlugin plugin;

    public ViewBattleOpenCommand(HypeboxesPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * An unknown ID, or one that does not parse as a UUID, is ignored without any reply.
     */
    @Default
    public void defaultCommand(final Player player, final String crateID) {
        // This first parse only validates the text; each lookup below parses it again.
        try {
            UUID.fromString(crateID);
        } catch (IllegalArgumentException e) {
            return;
        }

        if (!plugin.getHypeboxBattles().containsKey(UUID.fromString(crateID))) {
            return;
        }

        HypeboxBattleInventory hypeboxBattleInventory = plugin.getHypeboxBattles().get(UUID.fromString(crateID));
        // A battle that is in the map but no longer active gets a finished message and the error
        // sound instead of the inventory.
        if (!hypeboxBattleInventory.isActive()) {
            player.sendMessage(CC.translate("&4&lHypebox Battles &8" + Arrow.arrow() + " &eThis hype box battle has finished being opened"));
            SoundUtils.tryPlayErrorSound(player);
            return;
        }

        plugin.getHypeboxBattles().get(UUID.fromString(crateID)).getUI().open(player);
    }

}
