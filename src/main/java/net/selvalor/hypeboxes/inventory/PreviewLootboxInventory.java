/*
 * Shows a three-row, read-only preview of every reward in one named hypebox, with a filler border
 * around them. The constructor looks the box up by name, adds each reward's info display, and
 * gives each slot a click handler. The handlers act only for players with the admin permission,
 * and they act on the reward's stored item rather than the displayed one.
 */
package net.selvalor.hypeboxes.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.GuiUtil;
import net.selvalor.hypeboxes.HypeboxesPlugin;
import net.selvalor.hypeboxes.language.Language;
import net.selvalor.hypeboxes.struct.HypeBox;
import net.selvalor.hypeboxes.struct.HypeBoxReward;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PreviewLootboxInventory {

    private final Gui previewInventory = new Gui(3, "Preview Hypebox");

    public Gui getUI() {
        return previewInventory;
    }

    public PreviewLootboxInventory(Player player, String name, HypeboxesPlugin plugin) {

        // Cancelling every click by default stops anyone taking or moving the display items,
        // whatever their permissions.
        previewInventory.setDefaultClickAction((e) -> {

           e.setCancelled(true);

        });

        previewInventory.getFiller().fillBorder(new GuiItem(GuiUtil.createFillerItem()));

        HypeBox hypeBox = plugin.getHypeBoxRegister().getHypebox(name);

        for (HypeBoxReward reward : hypeBox.getRewards()) {

            // The raw reward item is captured here, so the handlers below remove and hand out this
            // item, not the info-decorated display copy.
            ItemStack item = reward.getItemStack();

            // Admins can remove a reward (shift + right click) or take a copy of it (left click)
            previewInventory.addItem(new GuiItem(reward.buildWithInfo(), (event -> {
                if (player.hasPermission("cranked.admin")) {
                    if (event.isShiftClick() && event.isRightClick()) {

                        // The slot is turned into a barrier copy of the reward in place, rather
                        // than the GUI being rebuilt, so the other slots keep their positions
                        // while the preview stays open.
                        plugin.getHypeBoxManager().removeItemFromHypebox(player, item, name);
                        ItemStack itemStack = item.clone();
                        itemStack.setType(Material.BARRIER);
                        previewInventory.updateItem(event.getSlot(), new GuiItem(itemStack));
                        player.playSound(player.getLocation(), Sound.ANVIL_BREAK, 2f, 2f);

                    }

                    // A shift-left click also passes this check, so it hands out the item too.
                    if (event.isLeftClick()) {

                        player.getInventory().addItem(item);
                        player.sendMessage(CC.translate(Language.PREFIX.getMessage() + "&a+ " + item.getItemMeta().getDisplayName()));
                        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);

                    }
                }
            })));

        }

    }

}
