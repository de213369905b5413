/*
 * Lets a player watch another player's hypebox being opened. The UUID argument is looked up in the
 * plugin's map of openings. While that opening is active, its animation inventory is opened for
 * the caller.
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
import net.selvalor.hypeboxes.inventory.HypeBoxAnimationInventory;

import org.bukkit.entity.Player;

@Command("viewhypeboxopen")
public class ViewHypeboxOpenCommand extends CommandBase {

    private final HypeboxesPlugin plugin;

    public ViewHypeboxOpenCommand(HypeboxesPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * An ID that does not parse as a UUID, or has no matching opening, is ignored without any
     * reply.
     */
    @Default
    public void defaultCommand(final Player player, final String crateID) {
        // Parsing here only validates the text; the lookups below parse it again.
        try {
            UUID.fromString(crateID);
        } catch (IllegalArgumentException e) {
            return;
        }

        if (!plugin.getHypeboxesBeingOpened().containsKey(UUID.fromString(crateID))) {
            return;
        }

        HypeBoxAnimationInventory hypeBoxAnimationInventory = plugin.getHypeboxesBeingOpened().get(UUID.fromString(crateID));
        // An entry that is still in the map but no longer active gets a finished message and the
        // error sound rather than the inventory.
        if (!hypeBoxAnimationInventory.isActive()) {
            player.sendMessage(CC.translate("&d&lHype Boxes &8" + Arrow.arrow() + " &eThis hype box has finished being opened"));
            SoundUtils.tryPlayErrorSound(player);
            return;
        }

        plugin.getHypeboxesBeingOpened().get(UUID.fromString(crateID)).getUI().open(player);
    }

}
