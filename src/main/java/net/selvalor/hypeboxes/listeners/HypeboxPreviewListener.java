/*
 * Opens a read-only preview of a hypebox's rewards when a player left-clicks, in the air or on a
 * block, while holding a hypebox item. The box ID comes from the item's NBT and is passed to the
 * preview GUI. The player then gets a chat notice with the box name and a chest sound.
 */
package net.selvalor.hypeboxes.listeners;

import de.tr7zw.nbtapi.NBTItem;

import net.selvalor.crankedutils.utils.StringUtils;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.inventory.PreviewLootboxInventory;
import net.selvalor.hypeboxes.language.Language;
import net.selvalor.hypeboxes.struct.HypeBoxManager;

import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class HypeboxPreviewListener implements Listener {

    private final HypeboxesPlugin plugin;

    public HypeboxPreviewListener(HypeboxesPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {

        // A missing item ends the handler before the hypebox check.
        if (event.getPlayer() == null) return;

        if (event.getItem() == null) return;

        if (event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR) {

            if (HypeBoxManager.isHypebox(event.getItem())) {

                // Cancelling stops the left click from also breaking or hitting a block.
                event.setCancelled(true);
                NBTItem nbtItem = new NBTItem(event.getItem());
                // getCompound is used here, not getOrCreateCompound, so this line relies on the
                // hypebox check above having confirmed that the compound exists.
                String name = nbtItem.getCompound("cosmicData").getString("hypeboxID");
                PreviewLootboxInventory previewLootInventory = new PreviewLootboxInventory(event.getPlayer(), name, plugin);
                previewLootInventory.getUI().open(event.getPlayer());
                // The %lootbox% placeholder in the language message is replaced with a formatted
                // form of the raw ID.
                event.getPlayer().sendMessage(Language.PREFIX.getMessage() + Language.PREVIEW_LOOT.getMessage().replace("%lootbox%", StringUtils.toNiceString(name)));
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.CHEST_OPEN, 1, 2);
            }

        }

    }

}
